// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

/** A description with the key of the value it describes. */
public class ElementDescription extends Description {
   private String key;

   public String getKey() {
      return key;
   }
}
