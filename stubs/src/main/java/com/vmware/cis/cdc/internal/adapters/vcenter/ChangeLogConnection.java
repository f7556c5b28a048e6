// Stand-in for the change-log client library, written from the project's callers.
package com.vmware.cis.cdc.internal.adapters.vcenter;

/** A change-log reader of a session; its connection is what the session closes. */
public interface ChangeLogConnection {
   AutoCloseable getConnection();
}
