// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.api;

public enum LogicalOperator {
   AND, OR
}
