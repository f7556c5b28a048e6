/*
 * Command that switches the VCHA cluster to the mode carried in the spec. It looks up the failover
 * cluster manager for the spec's mor through VchaUtil and returns the server task created by
 * setClusterMode.
 */
package com.vmware.vsphere.client.vcha.command;

import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vim.vcha.FailoverClusterManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vsphere.client.common.compositecommand.TaskCommand;
import com.vmware.vsphere.client.vcha.specs.VchaSetModeCommandSpec;
import com.vmware.vsphere.client.vcha.util.VchaUtil;

/**
 * Change the VCHA cluster mode.
 */
public class VchaSetModeCommand extends TaskCommand {

   public VchaSetModeCommand(VchaSetModeCommandSpec spec) {
      setCommandSpec(spec);
   }

   @Override
   protected Task launch() throws Exception {

      VchaSetModeCommandSpec spec =
            (VchaSetModeCommandSpec) getCommandSpec();
      FailoverClusterManager fcManager = VchaUtil.getFailoverClusterManager(spec.mor);
      // spec.clusterMode is passed through unchanged; the call returns a task reference, which the
      // next line resolves to a Task object.
      ManagedObjectReference taskRef = fcManager.setClusterMode(spec.clusterMode);
      Task result = (Task) ManagedObjectUtil.getManagedObject(taskRef);
      return result;
   }
}
