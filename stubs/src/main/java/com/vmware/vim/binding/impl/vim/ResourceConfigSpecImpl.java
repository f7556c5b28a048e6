// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.impl.vim;

import com.vmware.vim.binding.vim.ResourceConfigSpec;

public class ResourceConfigSpecImpl extends ResourceConfigSpec {
}
