/*
 * Data object grouping a source VM reference with three per-node deployment specs, one each for
 * the active, passive and witness node.
 */
package com.vmware.vsphere.client.vcha.specs;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.core.model.data;

@data
public class VchaDeploySpec extends DataObjectImpl {

   private static final long serialVersionUID = 1L;

   public ManagedObjectReference sourceVm;

   public VchaDeployNodeSpec activeNodeSpec;
   public VchaDeployNodeSpec passiveNodeSpec;
   public VchaDeployNodeSpec witnessNodeSpec;

}
