package com.vmware.vsphere.client.vapp;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vise.core.model.data;

/**
 * A null operation yields a result with neither task nor error.
 */
@data
public class VAppPowerOperationSpec extends DataObjectImpl {
   private static final long serialVersionUID = 1L;

   /**
    * Power operation to be applied on a vApp
    */
   public VAppPowerOperation operation;
   
}
