// Stand-in for the web client framework's data service query types.
package com.vmware.vise.data.query;

public enum Comparator {
   EQUALS, NOT_EQUALS
}
