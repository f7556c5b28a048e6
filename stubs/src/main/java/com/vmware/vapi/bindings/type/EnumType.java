// Stand-in for the vAPI runtime type model, written from the project's callers.
package com.vmware.vapi.bindings.type;

/** An enumeration; its value is the string name of the constant. */
public final class EnumType implements Type {
    private final String name;
    private final Class<?> bindingClass;

    public EnumType(String name, Class<?> bindingClass) {
        this.name = name;
        this.bindingClass = bindingClass;
    }

    public String getName() {
        return name;
    }

    public Class<?> getBindingClass() {
        return bindingClass;
    }
}
