// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.host;

import com.vmware.vim.binding.vmodl.DynamicData;

public class Summary extends DynamicData {
   private HardwareSummary hardware;

   public HardwareSummary getHardware() {
      return hardware;
   }

   public static class HardwareSummary extends DynamicData {
      private Integer cpuMhz;

      public Integer getCpuMhz() {
         return cpuMhz;
      }
   }
}
