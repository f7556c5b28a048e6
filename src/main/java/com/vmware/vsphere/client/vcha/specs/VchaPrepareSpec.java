/*
 * Data object wrapping a single network field, typed by the cluster network spec class nested in
 * FailoverClusterConfigurator.
 */
package com.vmware.vsphere.client.vcha.specs;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vim.binding.vim.vcha.FailoverClusterConfigurator;
import com.vmware.vise.core.model.data;

/**
 * Spec used for the Prepare vCenter HA Command.
 */
@data
public class VchaPrepareSpec extends DataObjectImpl {

   private static final long serialVersionUID = 1L;

   public FailoverClusterConfigurator.VchaClusterNetworkSpec networkSpec;

}
