/*
 * Command that destroys the virtual machine named by the spec's formerVchaVm and returns the
 * server task tracking that deletion.
 */
package com.vmware.vsphere.client.vcha.command;

import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vsphere.client.common.compositecommand.TaskCommand;
import com.vmware.vsphere.client.vcha.specs.VchaDeleteVmCommandSpec;

/**
 * Destroy the former VCHA VM.
 */
public class VchaDeleteVmCommand extends TaskCommand {

   public VchaDeleteVmCommand(VchaDeleteVmCommandSpec spec) {
      setCommandSpec(spec);
   }

   @Override
   protected Task launch() throws Exception {
      // The cast relies on the constructor having stored a VchaDeleteVmCommandSpec; any other spec
      // type would throw ClassCastException here.
      VchaDeleteVmCommandSpec spec = (VchaDeleteVmCommandSpec) getCommandSpec();
      VirtualMachine vm = (VirtualMachine) ManagedObjectUtil.getManagedObject(spec.formerVchaVm);
      // destroy only starts the deletion and returns a task reference, which is turned into a Task
      // object so launch can return it.
      ManagedObjectReference taskRef = vm.destroy();
      Task result = (Task) ManagedObjectUtil.getManagedObject(taskRef);
      return result;
   }
}
