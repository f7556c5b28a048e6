// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.impl.vim.cluster;

import com.vmware.vim.binding.vim.cluster.ConfigSpecEx;

public class ConfigSpecExImpl extends ConfigSpecEx {
}
