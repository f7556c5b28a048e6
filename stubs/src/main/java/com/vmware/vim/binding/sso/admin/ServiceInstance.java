// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.sso.admin;

import com.vmware.vim.binding.vmodl.ManagedObject;

/** The entry object of the sign-on administration service. */
public interface ServiceInstance extends ManagedObject {
   ServiceContent retrieveServiceContent();
}
