// Stand-in for the web client framework's data service: the properties an adapter provides for a type.
package com.vmware.vise.data.query;

public class TypeInfo {
   public String type;
   public String[] properties;
}
