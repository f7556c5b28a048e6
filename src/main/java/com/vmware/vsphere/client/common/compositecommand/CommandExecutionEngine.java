/*
 * Runs one tree of command specs. For each spec it asks the factory for a command, giving it the
 * command of the enclosing spec as its parent, runs that command, and then handles the spec's
 * dependents. The result is kept in the engine and read through getResult after execute.
 */
package com.vmware.vsphere.client.common.compositecommand;

import com.vmware.vise.core.model.OperationResult;
import com.vmware.vise.data.query.DataService;
import com.vmware.vise.vim.commons.MixedUtil;
import com.vmware.vsphere.client.common.compositecommand.api.spec.BaseCommandSpec;

/**
 * Runs a composite command: the root spec's command, then each dependent spec's command in
 * order, depth first. The first failure stops the run and is the result's error.
 */
public class CommandExecutionEngine {

   private final BaseCommandSpec _rootSpec;
   private final DataService _dataService;
   private final CommandFactory _commandFactory;
   private final OperationResult _result = new OperationResult();

   public CommandExecutionEngine(BaseCommandSpec rootSpec, DataService dataService,
         CommandFactory commandFactory) {
      _rootSpec = rootSpec;
      _dataService = dataService;
      _commandFactory = commandFactory;
   }

   public void execute() {
      // Set before anything runs, so the result names the root object even when the run fails.
      _result.entity = _rootSpec.mor;
      try {
         run(_rootSpec, null);
      } catch (Exception e) {
         // Any exception from the tree, including a spec with no command, ends up here as the
         // result's error after MixedUtil.getMethodFault converts it.
         _result.error = MixedUtil.getMethodFault(e);
      }
   }

   public OperationResult getResult() {
      return _result;
   }

   private void run(BaseCommandSpec spec, BaseCommand parent) throws Exception {
      // The root gets a null parent. Every other spec gets the command of the spec that lists it,
      // so a factory can fill in values from that command.
      BaseCommand command = _commandFactory.createCommand(spec, parent, _dataService);
      if (command == null) {
         throw new IllegalArgumentException("No command for " + spec.getClass().getSimpleName());
      }
      // A command runs before any of its dependents. With root A listing B and C, and B listing D,
      // the order is A, B, D, C.
      command.execute();
      if (spec.dependentSpecs != null) {
         for (BaseCommandSpec dependent : spec.dependentSpecs) {
            run(dependent, command);
         }
      }
   }
}
