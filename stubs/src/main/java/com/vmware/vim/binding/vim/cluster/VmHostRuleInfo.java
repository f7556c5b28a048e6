// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.cluster;

public class VmHostRuleInfo extends RuleInfo {
}
