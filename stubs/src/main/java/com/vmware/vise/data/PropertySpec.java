// Stand-in for the web client framework's data service query types.
package com.vmware.vise.data;

public class PropertySpec {
   public String type;
   public String[] propertyNames;
   public ParameterSpec[] parameters;
}
