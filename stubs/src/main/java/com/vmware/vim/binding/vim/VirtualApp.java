// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.vApp.CloneSpec;
import com.vmware.vim.binding.vim.vApp.VAppConfigInfo;
import com.vmware.vim.binding.vim.vApp.VAppConfigSpec;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/** A resource pool with vApp settings; its changing calls return tasks. */
public interface VirtualApp extends ResourcePool {
   ManagedObjectReference[] getNetwork();

   VAppConfigInfo getVAppConfig();

   void updateVAppConfig(VAppConfigSpec spec);

   ManagedObjectReference clone(String name, ManagedObjectReference target, CloneSpec spec);

   ManagedObjectReference powerOn();

   ManagedObjectReference powerOff(boolean force);

   ManagedObjectReference suspend();

   ManagedObjectReference destroy();

   ManagedObjectReference unregister();
}
