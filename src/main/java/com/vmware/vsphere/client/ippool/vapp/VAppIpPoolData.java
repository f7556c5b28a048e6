package com.vmware.vsphere.client.ippool.vapp;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vise.core.model.data;

/**
 * The IP pools of a vApp's networks: for each network, its name and the name of the IP pool
 * associated with it (null when it has none).
 */
@data
public class VAppIpPoolData extends DataObjectImpl {
   private static final long serialVersionUID = 1L;

   public String[] networkNames;

   public String[] ipPoolNames;
}
