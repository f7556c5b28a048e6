// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.cluster;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class AffinityRuleSpec extends RuleInfo {
   private ManagedObjectReference[] vm;

   public ManagedObjectReference[] getVm() {
      return vm;
   }
}
