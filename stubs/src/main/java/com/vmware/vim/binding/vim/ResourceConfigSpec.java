// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;

public class ResourceConfigSpec extends DynamicData {
   private ResourceAllocationInfo cpuAllocation;
   private ResourceAllocationInfo memoryAllocation;

   public void setCpuAllocation(ResourceAllocationInfo cpuAllocation) {
      this.cpuAllocation = cpuAllocation;
   }

   public void setMemoryAllocation(ResourceAllocationInfo memoryAllocation) {
      this.memoryAllocation = memoryAllocation;
   }
}
