// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.host;

import com.vmware.vim.binding.vmodl.DynamicData;

public class Summary extends DynamicData {
   private HardwareSummary hardware;
   private QuickStats quickStats;

   /**
    * Nothing sets any field here, so every getter returns null, unlike the bindings, which carry
    * host data.
    */
   public HardwareSummary getHardware() {
      return hardware;
   }

   public QuickStats getQuickStats() {
      return quickStats;
   }

   public static class QuickStats extends DynamicData {
      private Integer overallCpuUsage;
      private Integer overallMemoryUsage;

      public Integer getOverallCpuUsage() {
         return overallCpuUsage;
      }

      public Integer getOverallMemoryUsage() {
         return overallMemoryUsage;
      }
   }

   public static class HardwareSummary extends DynamicData {
      private Integer cpuMhz;
      private Short numCpuCores;

      public Integer getCpuMhz() {
         return cpuMhz;
      }

      public Short getNumCpuCores() {
         return numCpuCores;
      }
   }
}
