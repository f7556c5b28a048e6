// Stand-in for the web client framework's user data store: the key of an entry.
package com.vmware.vise.store;

public class UserDataMetadata {
   public String uid;
}
