// Stand-in for the vAPI runtime type model, written from the project's callers.
package com.vmware.vapi.bindings.type;

public final class SecretType implements Type {
    public boolean equals(Object o) {
        return o instanceof SecretType;
    }

    public int hashCode() {
        return SecretType.class.hashCode();
    }
}
