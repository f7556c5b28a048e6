// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.cluster;

import com.vmware.vim.binding.vmodl.DynamicData;

/** The capacity and use of a cluster's CPU (MHz), memory and storage (MB). */
public class ResourceUsageSummary extends DynamicData {
   private int cpuUsedMHz;
   private int cpuCapacityMHz;
   private int memUsedMB;
   private int memCapacityMB;
   private long storageUsedMB;
   private long storageCapacityMB;

   public int getCpuUsedMHz() {
      return cpuUsedMHz;
   }

   public int getCpuCapacityMHz() {
      return cpuCapacityMHz;
   }

   public int getMemUsedMB() {
      return memUsedMB;
   }

   public int getMemCapacityMB() {
      return memCapacityMB;
   }

   public long getStorageUsedMB() {
      return storageUsedMB;
   }

   public long getStorageCapacityMB() {
      return storageCapacityMB;
   }
}
