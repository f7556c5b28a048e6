/*
 * Command spec carrying a single VM reference; as a BaseCommandSpec it can be chained through
 * another spec's dependentSpecs array.
 */
package com.vmware.vsphere.client.vcha.specs;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vsphere.client.common.compositecommand.api.spec.BaseCommandSpec;

/**
 * CommandSpec used for the powerOffVm vCHA Command.
 */
public class VchaPowerOffVmCommandSpec extends BaseCommandSpec {

   private static final long serialVersionUID = 1L;

   public ManagedObjectReference formerVchaVm;
}
