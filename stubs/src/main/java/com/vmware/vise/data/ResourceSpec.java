// Stand-in for the web client framework's data service query types.
package com.vmware.vise.data;

/** The objects a query selects and the properties it asks for. */
public class ResourceSpec {
   public Constraint constraint;
   public PropertySpec[] propertySpecs;
}
