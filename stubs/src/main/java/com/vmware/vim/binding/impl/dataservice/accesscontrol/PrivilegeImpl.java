// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.impl.dataservice.accesscontrol;

import com.vmware.vim.binding.dataservice.accesscontrol.Privilege;

public class PrivilegeImpl extends Privilege {
}
