// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.cluster;

import com.vmware.vim.binding.vmodl.DynamicData;

/**
 * Only four DRS settings are kept here, while the library's class also carries the list of
 * advanced DRS options, which has no field in this stub.
 */
public class DrsConfigInfo extends DynamicData {
   private Boolean enabled;
   private DrsBehavior defaultVmBehavior;
   private Integer vmotionRate;
   private Boolean enableVmBehaviorOverrides;

   public Boolean getEnabled() {
      return enabled;
   }

   public void setEnabled(Boolean enabled) {
      this.enabled = enabled;
   }

   public DrsBehavior getDefaultVmBehavior() {
      return defaultVmBehavior;
   }

   public void setDefaultVmBehavior(DrsBehavior defaultVmBehavior) {
      this.defaultVmBehavior = defaultVmBehavior;
   }

   public Integer getVmotionRate() {
      return vmotionRate;
   }

   public void setVmotionRate(Integer vmotionRate) {
      this.vmotionRate = vmotionRate;
   }

   public Boolean getEnableVmBehaviorOverrides() {
      return enableVmBehaviorOverrides;
   }

   public void setEnableVmBehaviorOverrides(Boolean enableVmBehaviorOverrides) {
      this.enableVmBehaviorOverrides = enableVmBehaviorOverrides;
   }

   public enum DrsBehavior {
      manual, partiallyAutomated, fullyAutomated
   }
}
