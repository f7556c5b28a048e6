// Stand-in for the web client framework's user data store: one stored entry.
package com.vmware.vise.store;

public class UserData {
   public enum ContentType {
      CONTENT_TYPE_BINARY
   }

   public ContentType contentType;
   public UserDataMetadata metadata;
   public Object value;
}
