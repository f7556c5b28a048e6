// Stand-in for the web client framework's data service query types.
package com.vmware.vise.data.query;

import com.vmware.vise.data.ResourceSpec;

public class QuerySpec {
   public String name;
   public ResourceSpec resourceSpec;
}
