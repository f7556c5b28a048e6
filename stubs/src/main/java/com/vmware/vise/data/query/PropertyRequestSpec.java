// Stand-in for the web client framework's data service: a request to an adapter for properties of objects.
package com.vmware.vise.data.query;

import com.vmware.vise.data.PropertySpec;

public class PropertyRequestSpec {
   public Object[] objects;
   public PropertySpec[] properties;
}
