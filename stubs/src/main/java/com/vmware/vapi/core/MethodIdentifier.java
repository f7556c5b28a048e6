// Stand-in for the vAPI runtime core, written from the project's callers.
package com.vmware.vapi.core;

/** An operation of a service. */
public final class MethodIdentifier {
    private final InterfaceIdentifier interfaceIdentifier;
    private final String name;

    public MethodIdentifier(InterfaceIdentifier interfaceIdentifier, String name) {
        this.interfaceIdentifier = interfaceIdentifier;
        this.name = name;
    }

    public InterfaceIdentifier getInterfaceIdentifier() {
        return interfaceIdentifier;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return interfaceIdentifier + "." + name;
    }
}
