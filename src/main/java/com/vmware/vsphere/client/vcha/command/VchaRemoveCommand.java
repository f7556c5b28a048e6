/*
 * Command that tears down the VCHA configuration for the object in the spec's mor field. It gets
 * the failover cluster configurator for that reference through VchaUtil, asks it to destroy the
 * configuration, and returns the server task that tracks the removal.
 */
package com.vmware.vsphere.client.vcha.command;

import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vim.vcha.FailoverClusterConfigurator;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vsphere.client.common.compositecommand.TaskCommand;
import com.vmware.vsphere.client.vcha.specs.VchaRemoveCommandSpec;
import com.vmware.vsphere.client.vcha.util.VchaUtil;

/**
 * Destroy the VCHA configuration through the failover cluster configurator.
 */
public class VchaRemoveCommand extends TaskCommand {

   public VchaRemoveCommand(VchaRemoveCommandSpec spec) {
      setCommandSpec(spec);
   }

   @Override
   protected Task launch() throws Exception {
      VchaRemoveCommandSpec spec =
            (VchaRemoveCommandSpec) getCommandSpec();
      FailoverClusterConfigurator fcConfigurator = VchaUtil.getFailoverClusterConfigurator(spec.mor);
      // The destroy call returns a task reference rather than waiting for completion; it is
      // resolved to a Task below so launch returns a task object.
      ManagedObjectReference taskRef = fcConfigurator.destroy();
      Task result = (Task) ManagedObjectUtil.getManagedObject(taskRef);
      return result;
   }
}
