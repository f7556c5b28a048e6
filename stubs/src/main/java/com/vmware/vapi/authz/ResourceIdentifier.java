// Stand-in for the vAPI runtime authorization API, written from the project's callers.
package com.vmware.vapi.authz;

import java.util.Objects;

/** What a privilege check is about: an operation or a resource, by id. */
public final class ResourceIdentifier {
    private final String id;
    private final boolean operation;

    public ResourceIdentifier(String id, boolean operation) {
        this.id = id;
        this.operation = operation;
    }

    public String getId() {
        return id;
    }

    public boolean isOperation() {
        return operation;
    }

    public boolean equals(Object o) {
        return o instanceof ResourceIdentifier && ((ResourceIdentifier) o).id.equals(id)
                && ((ResourceIdentifier) o).operation == operation;
    }

    public int hashCode() {
        return Objects.hash(id, operation);
    }
}
