// Stand-in for the web client framework's data service query types.
package com.vmware.vise.data.query;

public enum Conjoiner {
   AND, OR
}
