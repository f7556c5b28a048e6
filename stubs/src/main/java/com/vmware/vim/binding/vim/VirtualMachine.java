// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.vm.ConfigSpec;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public interface VirtualMachine extends ManagedEntity {
   ManagedObjectReference getResourcePool();

   ManagedObjectReference reconfigure(ConfigSpec spec);

   ManagedObjectReference powerOff();

   ManagedObjectReference destroy();

   enum PowerState {
      poweredOff, poweredOn, suspended
   }
}
