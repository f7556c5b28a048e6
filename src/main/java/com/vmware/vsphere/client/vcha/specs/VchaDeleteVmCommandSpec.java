/*
 * Command spec carrying a single VM reference; as a BaseCommandSpec it can be appended to another
 * spec's dependentSpecs array.
 */
package com.vmware.vsphere.client.vcha.specs;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vsphere.client.common.compositecommand.api.spec.BaseCommandSpec;

/**
 * CommandSpec used for the deleteVm vCHA Command.
 */
public class VchaDeleteVmCommandSpec extends BaseCommandSpec {

   private static final long serialVersionUID = 1L;

   public ManagedObjectReference formerVchaVm;

}
