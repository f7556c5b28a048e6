// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.host;

import com.vmware.vim.binding.vmodl.DynamicData;

public class HardwareInfo extends DynamicData {
   private SystemInfo systemInfo;
   private BIOSInfo biosInfo;
   private Long memorySize;

   public Long getMemorySize() {
      return memorySize;
   }

   public SystemInfo getSystemInfo() {
      return systemInfo;
   }

   public BIOSInfo getBiosInfo() {
      return biosInfo;
   }
}
