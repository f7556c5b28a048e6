// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.lookup;

import com.vmware.vim.binding.vmodl.ManagedObject;

/** The entry object of the lookup service. */
public interface ServiceInstance extends ManagedObject {
   ServiceContent retrieveServiceContent();
}
