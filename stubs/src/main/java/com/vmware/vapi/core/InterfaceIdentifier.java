// Stand-in for the vAPI runtime core, written from the project's callers.
package com.vmware.vapi.core;

/** The id of a service (interface), such as "com.vmware.appliance.ntp". */
public final class InterfaceIdentifier {
    private final String name;

    public InterfaceIdentifier(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object o) {
        return o instanceof InterfaceIdentifier && ((InterfaceIdentifier) o).name.equals(name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
