// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.host;

import com.vmware.vim.binding.vmodl.DynamicData;

public class SystemInfo extends DynamicData {
   private String vendor;
   private String model;
   private String uuid;
   private SystemIdentificationInfo[] otherIdentifyingInfo;

   public String getVendor() {
      return vendor;
   }

   public String getModel() {
      return model;
   }

   public String getUuid() {
      return uuid;
   }

   public SystemIdentificationInfo[] getOtherIdentifyingInfo() {
      return otherIdentifyingInfo;
   }
}
