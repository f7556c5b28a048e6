// Stand-in for the web client framework's interface of objects with a uid (com.vmware.vise.util).
package com.vmware.vise.util;

public interface IUID {
   String getUid();

   void setUid(String uid);
}
