// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.vm.device;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vim.binding.vim.Description;

/** A device of a virtual machine. */
public class VirtualDevice extends DataObjectImpl {
   private static final long serialVersionUID = 1L;

   public Description deviceInfo;
   public BackingInfo backing;

   /** What backs the device on the host. */
   public static class BackingInfo extends DataObjectImpl {
      private static final long serialVersionUID = 1L;
   }
}
