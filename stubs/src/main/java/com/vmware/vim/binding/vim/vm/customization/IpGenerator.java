// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.vm.customization;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;

/** How a guest network adapter gets its IPv4 address. */
public abstract class IpGenerator extends DataObjectImpl {
   private static final long serialVersionUID = 1L;
}
