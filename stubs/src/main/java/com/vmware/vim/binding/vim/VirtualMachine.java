// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.vm.ConfigSpec;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public interface VirtualMachine extends ManagedEntity {
   ManagedObjectReference getResourcePool();

   ConfigInfo getConfig();

   RuntimeInfo getRuntime();

   Summary getSummary();

   ManagedObjectReference reconfigure(ConfigSpec spec);

   ManagedObjectReference powerOff();

   ManagedObjectReference destroy();

   enum PowerState {
      poweredOff, poweredOn, suspended
   }

   /**
    * Each nested data class keeps only the one or two properties its callers read, with no
    * setters. This is far fewer than the real virtual machine data objects carry.
    */
   class ConfigInfo extends DynamicData {
      private VirtualHardware hardware;

      public VirtualHardware getHardware() {
         return hardware;
      }
   }

   class VirtualHardware extends DynamicData {
      private VirtualDevice[] device;

      public VirtualDevice[] getDevice() {
         return device;
      }
   }

   class RuntimeInfo extends DynamicData {
      private PowerState powerState;

      public PowerState getPowerState() {
         return powerState;
      }
   }

   class Summary extends DynamicData {
      private StorageSummary storage;

      public StorageSummary getStorage() {
         return storage;
      }
   }

   class StorageSummary extends DynamicData {
      private Long committed;
      private Long uncommitted;

      public Long getCommitted() {
         return committed;
      }

      public Long getUncommitted() {
         return uncommitted;
      }
   }
}
