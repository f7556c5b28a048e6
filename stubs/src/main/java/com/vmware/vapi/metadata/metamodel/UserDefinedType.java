// Stand-in for the vAPI metadata (metamodel) bindings, written from the project's callers.
package com.vmware.vapi.metadata.metamodel;

/** A reference to a structure or enumeration by resource type and id. */
public class UserDefinedType {
    private String resourceType;
    private String resourceId;

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
