// Stand-in for the lookup service's bindings, written from the project's callers.
package com.vmware.vim.binding.lookup.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

/** A failure of the lookup service. */
public class ServiceFault extends MethodFault {
   private static final long serialVersionUID = 1L;

   public ServiceFault(String message) {
      super(message);
   }
}
