// Stand-in for the vAPI runtime type model, written from the project's callers.
package com.vmware.vapi.bindings.type;

/** An identifier of a resource; its value is a string. The resource type takes no part in conversion. */
public final class IdType implements Type {
    public IdType(String resourceType) {
    }

    public IdType() {
    }
}
