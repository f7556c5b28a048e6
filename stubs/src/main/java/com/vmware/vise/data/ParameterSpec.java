// Stand-in for the web client framework's data service query types.
package com.vmware.vise.data;

/** A value handed to the provider of a property along with the query. */
public class ParameterSpec {
   public String propertyName;
   public Object parameter;
}
