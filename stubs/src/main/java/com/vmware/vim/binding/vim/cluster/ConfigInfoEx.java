// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.cluster;

import com.vmware.vim.binding.vmodl.DynamicData;

/** The configuration of a cluster. */
public class ConfigInfoEx extends DynamicData {
   private DrsConfigInfo drsConfig;
   private RuleInfo[] rule;

   public DrsConfigInfo getDrsConfig() {
      return drsConfig;
   }

   public RuleInfo[] getRule() {
      return rule;
   }
}
