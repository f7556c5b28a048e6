// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.dvs;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;

/** The port of a distributed switch that a device is connected to. */
public class PortConnection extends DataObjectImpl {
   private static final long serialVersionUID = 1L;

   public String switchUuid;
   public String portgroupKey;
}
