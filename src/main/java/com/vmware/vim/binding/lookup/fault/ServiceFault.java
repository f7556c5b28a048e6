/*
 * Base of the lookup faults here, adding nothing to MethodFault.
 */
package com.vmware.vim.binding.lookup.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class ServiceFault extends MethodFault {
   private static final long serialVersionUID = 1L;
}
