package com.vmware.vsphere.client.vcha.specs;

import com.vmware.vsphere.client.common.compositecommand.api.spec.BaseCommandSpec;

/**
 * CommandSpec used for the Remove vCenter HA Command.
 */
public class VchaRemoveCommandSpec extends BaseCommandSpec {

   /**
    * Declares no fields of its own, only what BaseCommandSpec provides.
    */
   private static final long serialVersionUID = 1L;

}
