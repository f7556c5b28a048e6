// Stand-in for the web client framework's data service query types.
package com.vmware.vise.data.query;

public class ResultSet {
   public String queryName;
   public ResultItem[] items;
   public Exception error;
}
