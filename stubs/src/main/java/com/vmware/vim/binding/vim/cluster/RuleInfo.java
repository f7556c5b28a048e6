// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.cluster;

import com.vmware.vim.binding.vmodl.DynamicData;

/** A placement rule of a cluster. */
public class RuleInfo extends DynamicData {
   private String name;
}
