package com.vmware.vsphere.client.common.compositecommand;

import com.vmware.vsphere.client.common.compositecommand.api.spec.BaseCommandSpec;

/**
 * One step of a composite command, built from its spec.
 */
public abstract class BaseCommand {

   private BaseCommandSpec _commandSpec;

   public BaseCommandSpec getCommandSpec() {
      return _commandSpec;
   }

   public void setCommandSpec(BaseCommandSpec commandSpec) {
      _commandSpec = commandSpec;
   }

   /**
    * Runs the step; returns when it has finished.
    */
   protected abstract void execute() throws Exception;
}
