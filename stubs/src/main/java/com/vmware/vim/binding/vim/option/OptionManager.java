// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.option;

import com.vmware.vim.binding.vmodl.ManagedObject;

public interface OptionManager extends ManagedObject {
   OptionValue[] getSetting();

   OptionValue[] queryView(String name);
}
