// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;

public class UserSession extends DynamicData {
   private String key;
   private String userName;

   public String getKey() {
      return key;
   }

   public String getUserName() {
      return userName;
   }

   public UserSession(String key, String userName) {
      this.key = key;
      this.userName = userName;
   }
}
