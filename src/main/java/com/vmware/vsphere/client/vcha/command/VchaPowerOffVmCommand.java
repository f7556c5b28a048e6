/*
 * Command that powers off the virtual machine named by the spec's formerVchaVm and returns the
 * server task that tracks the power-off.
 */
package com.vmware.vsphere.client.vcha.command;

import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vsphere.client.common.compositecommand.TaskCommand;
import com.vmware.vsphere.client.vcha.specs.VchaPowerOffVmCommandSpec;

/**
 * Power off the former VCHA VM.
 */
public class VchaPowerOffVmCommand extends TaskCommand {

   public VchaPowerOffVmCommand(VchaPowerOffVmCommandSpec spec) {
      setCommandSpec(spec);
   }

   @Override
   protected Task launch() throws Exception {
      VchaPowerOffVmCommandSpec spec =
            (VchaPowerOffVmCommandSpec) getCommandSpec();
      VirtualMachine vm =
            (VirtualMachine) ManagedObjectUtil.getManagedObject(spec.formerVchaVm);
      // powerOff returns as soon as the operation is started, giving a task reference; it is
      // wrapped as a Task so launch can hand back a live task object.
      ManagedObjectReference taskRef = vm.powerOff();
      Task result = (Task) ManagedObjectUtil.getManagedObject(taskRef);
      return result;
   }
}
