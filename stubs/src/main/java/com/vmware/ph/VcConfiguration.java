// Stand-in for the phone-home library: reads an advanced setting of the management server (its
// OptionManager "setting" list).
package com.vmware.ph;

import com.vmware.vim.binding.vim.option.OptionManager;
import com.vmware.vim.binding.vim.option.OptionValue;
import com.vmware.vise.vim.commons.vcservice.VcService;

public class VcConfiguration {
   private final VcService vcService;

   public VcConfiguration(VcService vcService) {
      this.vcService = vcService;
   }

   /** The value of the setting with the key, or null when the server has none. */
   public Object getVcConfigObject(String key) {
      OptionManager options = (OptionManager) vcService.getManagedObject(
            vcService.getServiceInstanceContent().getSetting());
      for (OptionValue option : options.getSetting()) {
         if (key.equals(option.getKey())) {
            return option.getValue();
         }
      }
      return null;
   }
}
