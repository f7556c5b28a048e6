/*
 * A command whose execute does nothing, so running its spec only runs the commands of its
 * dependents.
 */
package com.vmware.vsphere.client.common.compositecommand;

import com.vmware.vsphere.client.common.compositecommand.api.spec.DummyCommandSpec;

/**
 * A step that does nothing.
 */
public class DummyCommand extends BaseCommand {

   public DummyCommand(DummyCommandSpec spec) {
      setCommandSpec(spec);
   }

   @Override
   protected void execute() {
   }
}
