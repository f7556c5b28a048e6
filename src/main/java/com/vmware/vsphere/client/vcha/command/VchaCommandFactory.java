/*
 * Maps a composite-command specification to the command object that will run it. createCommand
 * tests the spec's runtime type against five known spec classes in turn and passes it to the
 * matching private overload. Each overload calls the inherited resolveCommandSpec with the parent
 * command before wrapping the spec in a new command. An unrecognised spec, or an exception thrown
 * while resolving or constructing, gives null instead of an error, so callers must check for null.
 */
package com.vmware.vsphere.client.vcha.command;

import com.vmware.vise.data.query.DataService;
import com.vmware.vsphere.client.common.compositecommand.BaseCommand;
import com.vmware.vsphere.client.common.compositecommand.CommandFactory;
import com.vmware.vsphere.client.common.compositecommand.DummyCommand;
import com.vmware.vsphere.client.common.compositecommand.api.spec.BaseCommandSpec;
import com.vmware.vsphere.client.common.compositecommand.api.spec.DummyCommandSpec;
import com.vmware.vsphere.client.vcha.specs.VchaDeleteVmCommandSpec;
import com.vmware.vsphere.client.vcha.specs.VchaPowerOffVmCommandSpec;
import com.vmware.vsphere.client.vcha.specs.VchaRemoveCommandSpec;
import com.vmware.vsphere.client.vcha.specs.VchaSetModeCommandSpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of composite command API creating commands for VCHA.
 */
public class VchaCommandFactory extends CommandFactory {

   private static final Log _logger = LogFactory.getLog(VchaCommandFactory.class);

   public BaseCommand createCommand(BaseCommandSpec commandSpec,
         BaseCommand parentCommand, DataService dataService) {
      try {
         if (commandSpec instanceof DummyCommandSpec) {
            return createConcreteCommand((DummyCommandSpec) commandSpec, parentCommand);
         } else if (commandSpec instanceof VchaSetModeCommandSpec) {
            return createConcreteCommand((VchaSetModeCommandSpec) commandSpec, parentCommand);
         } else if (commandSpec instanceof VchaRemoveCommandSpec) {
            return createConcreteCommand((VchaRemoveCommandSpec) commandSpec, parentCommand);
         } else if (commandSpec instanceof VchaPowerOffVmCommandSpec) {
            return createConcreteCommand((VchaPowerOffVmCommandSpec) commandSpec, parentCommand);
         } else if (commandSpec instanceof VchaDeleteVmCommandSpec) {
            return createConcreteCommand((VchaDeleteVmCommandSpec) commandSpec, parentCommand);
         } else {
            // A new spec class needs both a branch here and an overload below; otherwise it falls
            // through to this null and is ignored without any log entry.
            return null;
         }
      } catch (Exception e) {
         // Only the exception message is logged, not the stack trace, and the caller gets the same
         // null as for an unknown spec type.
         _logger.error(e.getMessage());
         return null;
      }
   }

   /**
    * Creates a concrete dummy command from a given specification.
    */
   private BaseCommand createConcreteCommand(DummyCommandSpec commandSpec, BaseCommand parentCommand) {
      // Resolution runs before construction, so the command is built from the spec after
      // resolveCommandSpec has processed it against the parent command.
      resolveCommandSpec(commandSpec, parentCommand, null);
      return new DummyCommand(commandSpec);
   }

   /**
    * The VCHA overloads below keep the same resolve-then-construct order and differ only in the
    * command class they create.
    */
   private BaseCommand createConcreteCommand(VchaSetModeCommandSpec commandSpec, BaseCommand parentCommand) {
      resolveCommandSpec(commandSpec, parentCommand, null);
      return new VchaSetModeCommand(commandSpec);
   }

   private BaseCommand createConcreteCommand(VchaRemoveCommandSpec commandSpec, BaseCommand parentCommand) {
      resolveCommandSpec(commandSpec, parentCommand, null);
      return new VchaRemoveCommand(commandSpec);
   }

   private BaseCommand createConcreteCommand(VchaPowerOffVmCommandSpec commandSpec, BaseCommand parentCommand) {
      resolveCommandSpec(commandSpec, parentCommand, null);
      return new VchaPowerOffVmCommand(commandSpec);
   }

   private BaseCommand createConcreteCommand(VchaDeleteVmCommandSpec commandSpec, BaseCommand parentCommand) {
      resolveCommandSpec(commandSpec, parentCommand, null);
      return new VchaDeleteVmCommand(commandSpec);
   }
}
