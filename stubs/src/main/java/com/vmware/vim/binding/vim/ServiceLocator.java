// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;

/** Where a management server is and the credential to reach it with. */
public class ServiceLocator extends DataObjectImpl {
   private static final long serialVersionUID = 1L;

   public String instanceUuid;
   public String url;
   public Object credential;
}
