// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;

public class AboutInfo extends DynamicData {
   private String version;
   private String build;
   private String instanceUuid;
   public String osType;

   public String getVersion() {
      return version;
   }

   public String getBuild() {
      return build;
   }

   public String getInstanceUuid() {
      return instanceUuid;
   }
}
