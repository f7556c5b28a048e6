// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.impl.vim.vm;

import com.vmware.vim.binding.vim.vm.ConfigSpec;

public class ConfigSpecImpl extends ConfigSpec {
}
