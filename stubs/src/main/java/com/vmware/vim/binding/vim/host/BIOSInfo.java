// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.host;

import com.vmware.vim.binding.vmodl.DynamicData;

public class BIOSInfo extends DynamicData {
   private String biosVersion;
   private String vendor;

   public String getBiosVersion() {
      return biosVersion;
   }

   public String getVendor() {
      return vendor;
   }
}
