package com.vmware.vsphere.client.common.compositecommand;

import com.vmware.vise.data.query.DataService;
import com.vmware.vsphere.client.common.compositecommand.api.spec.BaseCommandSpec;

/**
 * Creates the command for each spec of a composite command.
 */
public abstract class CommandFactory {

   /**
    * The command for the spec, run after the parent command; null when the spec has none.
    */
   public abstract BaseCommand createCommand(BaseCommandSpec commandSpec,
         BaseCommand parentCommand, DataService dataService);

   /**
    * Completes the spec from the command it depends on: an unset object is that of the parent.
    * The values, when given, are not used.
    */
   protected void resolveCommandSpec(BaseCommandSpec commandSpec, BaseCommand parentCommand,
         Object values) {
      if (commandSpec.mor == null && parentCommand != null && parentCommand.getCommandSpec() != null) {
         commandSpec.mor = parentCommand.getCommandSpec().mor;
      }
   }
}
