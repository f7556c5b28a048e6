// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public interface ResourcePool extends ManagedEntity {
   ManagedObjectReference createResourcePool(String name, ResourceConfigSpec spec);

   void updateConfig(String name, ResourceConfigSpec config);

   void moveInto(ManagedObjectReference[] list);

   ManagedObjectReference createVApp(String name, ResourceConfigSpec resSpec,
         com.vmware.vim.binding.vim.vApp.VAppConfigSpec configSpec, ManagedObjectReference vmFolder);
}
