// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;

public class SharesInfo extends DynamicData {
   private Level level;
   private int shares;

   public void setLevel(Level level) {
      this.level = level;
   }

   public void setShares(int shares) {
      this.shares = shares;
   }

   public enum Level {
      low, normal, high, custom
   }
}
