package com.vmware.vsphere.client.vcha.specs;

import com.vmware.vsphere.client.common.compositecommand.api.spec.BaseCommandSpec;

/**
 * CommandSpec used for the SetMode vCHA Command.
 */
public class VchaSetModeCommandSpec extends BaseCommandSpec {

   private static final long serialVersionUID = 1L;

   /**
    * Mode is a free string here, and no set of allowed values is checked.
    */
   public String clusterMode;
}
