// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.vApp;

import com.vmware.vim.binding.vmodl.DynamicData;

/** An OVF section the server keeps but does not understand, as XML text. */
public class OvfSectionInfo extends DynamicData {
   private String contents;

   public String getContents() {
      return contents;
   }
}
