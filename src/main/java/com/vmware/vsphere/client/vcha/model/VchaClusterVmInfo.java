package com.vmware.vsphere.client.vcha.model;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.core.model.data;

/**
 * Model that provides VM references for each of the
 * VCHA nodes
 */
@data
public class VchaClusterVmInfo extends DataObjectImpl {

   private static final long serialVersionUID = 1L;

   /**
    * One reference per node role. Nothing here requires the three to be set or to differ.
    */
   public ManagedObjectReference activeVm;
   public ManagedObjectReference passiveVm;
   public ManagedObjectReference witnessVm;

}
