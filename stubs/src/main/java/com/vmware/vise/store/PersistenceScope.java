// Stand-in for the web client framework's user data store: whose data an entry is.
package com.vmware.vise.store;

public enum PersistenceScope {
   DEFAULT
}
