/*
 * Static helpers that work on one vApp looked up from its managed object reference. update sends a
 * new configuration spec to the vApp and reports the outcome in an OperationResult. getIpPoolData
 * reads the vApp's networks and passes them, with the caller's data service, to the IP pool
 * utility.
 */
package com.vmware.vsphere.client.vapp.impl;

import com.vmware.vim.binding.vim.VirtualApp;
import com.vmware.vim.binding.vim.vApp.VAppConfigSpec;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.core.model.OperationResult;
import com.vmware.vise.data.query.DataService;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vise.vim.commons.MixedUtil;
import com.vmware.vsphere.client.ippool.util.IpPoolUtil;
import com.vmware.vsphere.client.ippool.vapp.VAppIpPoolData;

/**
 * VirtualApp configuration operations and configuration information retrieval
 */
public class VAppConfig {


   /**
    * Update the vApp configuration
    */
   public static OperationResult update(ManagedObjectReference vAppRef, VAppConfigSpec spec)
   {
      // The entity is set before the try so that the result names the vApp even when the lookup or
      // the update fails.
      OperationResult result = new OperationResult();
      result.entity = vAppRef;
      try {
         VirtualApp vApp = (VirtualApp)ManagedObjectUtil.getManagedObject(vAppRef);
         vApp.updateVAppConfig(spec);
      } catch (Exception ex) {
         // Exceptions become a method fault on the result instead of being thrown. No task is
         // recorded, so a caller sees only entity and error.
         result.error = MixedUtil.getMethodFault(ex);
      }

      return result;
   }


   /**
    * Unlike update, this method lets lookup and query failures reach the caller as exceptions.
    */
   public static VAppIpPoolData getIpPoolData(ManagedObjectReference vAppRef, DataService dataService) throws Exception {
      VirtualApp vApp = (VirtualApp) ManagedObjectUtil.getManagedObject(vAppRef);
      ManagedObjectReference[] networks = vApp.getNetwork();
      return IpPoolUtil.getIpPoolData(networks, dataService);
   }
}
