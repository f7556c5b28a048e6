// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.host;

import com.vmware.vim.binding.vmodl.DynamicData;

/** An entry of a host's system event log. */
public class SystemEventInfo extends DynamicData {
   private long selType;
   private String message;
   private String when;

   public long getSelType() {
      return selType;
   }

   public String getMessage() {
      return message;
   }

   public String getWhen() {
      return when;
   }
}
