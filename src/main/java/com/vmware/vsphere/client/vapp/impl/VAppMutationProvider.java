package com.vmware.vsphere.client.vapp.impl;

import com.vmware.vim.binding.vim.ResourceConfigSpec;
import com.vmware.vim.binding.vim.ResourcePool;
import com.vmware.vim.binding.vim.VirtualApp;
import com.vmware.vim.binding.vim.vApp.EntityConfigInfo;
import com.vmware.vim.binding.vim.vApp.PropertySpec;
import com.vmware.vim.binding.vim.vApp.VAppConfigSpec;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.core.model.OperationResult;
import com.vmware.vise.data.mutation.MutationProvider;
import com.vmware.vise.data.query.DataService;
import com.vmware.vise.data.query.QueryUtil;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vise.vim.commons.MixedUtil;
import com.vmware.vsphere.client.vapp.VAppCloneSpec;
import com.vmware.vsphere.client.vapp.VAppCreateSpec;
import com.vmware.vsphere.client.vapp.VAppPowerOperationSpec;
import com.vmware.vsphere.client.vapp.VAppRemovalSpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Every operation reports failure through the error field of the returned OperationResult instead
 * of throwing.
 */
public class VAppMutationProvider implements MutationProvider {
   
   private static final Log _logger = LogFactory.getLog(VAppMutationProvider.class);

   /**
    * The data service which is used to check whether the vApp is searchable.
    */
   private DataService _dataService;

   public VAppMutationProvider(DataService dataService) {     
      this._dataService = dataService;
   }
   
   /**
    * Create a new vApp using the specify parameters.
    * 
    * @param spec the specify parameters to create the vApp.
    * @return OperationResult if the operation succeeded its <code>result</code> 
    * property will be the ManagedObjectReference of the new vApp. If the operation
    * failed the <code>error</code> property will be a MethodFault.
    */
   public OperationResult add(VAppCreateSpec spec) {
      
      OperationResult result = new OperationResult();

      // check that the spec and its target resource pool are not null
      if (spec == null) {
         _logger.error("VAppCreateSpec is null");
         // A null spec fails without any server call.
         result.error = MixedUtil.getInvalidEntityFault();
         return result;
      }
      
      if (spec.resourcePool == null) {
         _logger.error("Target resource pool is null");
         result.error = MixedUtil.getInvalidEntityFault();
         return result;
      }
      // Set before the remote calls so that even a failed result names the target resource pool.
      result.entity = spec.resourcePool;
      
      // the vAppConfigSpec is created with no properties and no entity configs
      VAppConfigSpec vAppConfigSpec = new VAppConfigSpec();
      // Empty arrays, not null, so the new vApp is created with no properties and no entity
      // configs.
      vAppConfigSpec.property = new PropertySpec[0];
      vAppConfigSpec.entityConfig = new EntityConfigInfo[0];
      
      // Declared outside the try so the catch block can log it. If the failure happens before
      // escaping, the logged name is this initial value, not spec.name.
      String name = "";
      try {
         // get the resource pool on which the vapp will get created
         ResourcePool resourcePool = (ResourcePool) ManagedObjectUtil.getManagedObject(spec.resourcePool);

         // escape vim entity name special characters
         name = MixedUtil.escapeVimEntityNameSpecialChars(spec.name);
         ManagedObjectReference newVApp = resourcePool.createVApp(name, 
               spec.resourceConfigSpec, vAppConfigSpec, spec.folder); 
         // Set before waiting. If the wait then throws, the caller gets both the new vApp
         // reference and an error, even though the vApp exists.
         result.result = newVApp;
         
         // wait until the data service can find the new vApp with its "parent" property
         QueryUtil.waitUntilSearchable(this._dataService, result.result, new String[] {"parent"});
      } catch (Exception ex) {
         _logger.error("Error creating vApp", ex);
         // Logs the exact createVApp arguments, including the escaped name, to help diagnose
         // server-side rejections.
         _logger.error(String.format("createVApp arguments:\nname=%s\nresourceConfigSpec=%s" +
               "\nvAppConfigSpec=%s\nfolder=%s", name, spec.resourceConfigSpec, 
               vAppConfigSpec, spec.folder));
         result.error = MixedUtil.getMethodFault(ex);
      }
      
      return result;
   }

   /**
    * Clone a vApp with the given parameters.
    * 
    * @param spec the specify parameters to clone the vApp.
    * @return OperationResult if the operation succeeded its <code>task</code> 
    * property will be the ManagedObjectReference of the clone task. If the operation
    * failed the <code>error</code> property will be a MethodFault.
    */
   public OperationResult add(VAppCloneSpec spec) {
      
      OperationResult result = new OperationResult();

      // check that the spec and its source vApp are not null
      if (spec == null) {
         _logger.error("VAppCloneSpec is null");
         result.error = MixedUtil.getInvalidEntityFault();
         return result;
      }
      
      if (spec.source == null) {
         _logger.error("Source vApp is null");
         result.error = MixedUtil.getInvalidEntityFault();
         return result;
      }
      result.entity = spec.source;

      try {
         // get the vApp which will be cloned
         VirtualApp vApp = (VirtualApp) ManagedObjectUtil.getManagedObject(spec.source);
         
         // escape vim entity name special characters
         String name = MixedUtil.escapeVimEntityNameSpecialChars(spec.name);
         // Returns as soon as the clone task is started. The caller must track the task, because
         // result.result is never set here.
         ManagedObjectReference task = vApp.clone(name, spec.target, spec.cloneSpec); 
         result.task = task;
      } catch (Exception ex) {
         _logger.error("Error cloning vApp", ex);
         result.error = MixedUtil.getMethodFault(ex);
      }
      
      return result;
   }

   /**
    * Power operation on vApp. Applies the specified action to the vApp.
    * 
    * @param vAppRef
    *           vApp managed object reference on which the operation will be applied.
    * @param spec
    *           the specified vApp power operation spec.
    * @return OperationResult the result of the power operation.
    **/
   public OperationResult apply(ManagedObjectReference vAppRef, VAppPowerOperationSpec spec) {
      return VAppPowerOperations.applyPowerOperation(vAppRef, spec);
   }
   
   /**
    * Applies the given config to the vApp.
    * 
    * @param vAppRef
    *           vApp managed object reference on which the operation will be applied.
    * @param spec
    *           the specified vApp config spec.
    * @return OperationResult the result of the config update.
    */
   public OperationResult apply(ManagedObjectReference vAppRef, VAppConfigSpec spec) {
      return VAppConfig.update(vAppRef, spec);
   }
   
   /**
    * Reconfigures vApp resource settings
    * 
    * @param vAppRef
    *           vApp managed object reference on which the operation will be applied.
    * @param spec
    *           the specify resource config spec.
    * @return OperationResult its <code>entity</code> property will be the ManagedObjectReference of the
    *         vApp. If the operation failed the <code>error</code> property will be a MethodFault.
    */
   public OperationResult apply(ManagedObjectReference vAppRef, ResourceConfigSpec spec) {
      
      OperationResult result = new OperationResult();
      result.entity = vAppRef;
      
      try {
         // get the vApp on which resource config spec will get applied 
         VirtualApp vApp = (VirtualApp) ManagedObjectUtil.getManagedObject(vAppRef);
         // The null name leaves the vApp name unchanged, so only the resource settings are
         // updated.
         vApp.updateConfig(null, spec);
      } catch (Exception ex) {
         // Unlike add, this path does not log the failure. The fault is only returned.
         result.error = MixedUtil.getMethodFault(ex);
      }
      
      return result;
   }
   
   /**
    * Remove a vApp.
    * 
    * @param vAppRef
    *          the vApp managed object reference which will be removed.
    * @param spec
    *          the specify vApp removal spec.
    * @return OperationResult the task returned by the destroy/unregister operation else the 
    *          <code>error</code> property will be a MethodFault.
    **/
   public OperationResult remove(ManagedObjectReference vAppRef, VAppRemovalSpec spec) {
      
      OperationResult opResult = new OperationResult();
      opResult.entity = vAppRef;
      
      // spec is not null-checked. A null spec or vAppRef fails inside the try and is returned as a
      // MethodFault, not thrown.
      try {
         // get the vApp which will be removed/deleted
         VirtualApp vApp = (VirtualApp) ManagedObjectUtil.getManagedObject(vAppRef);
         
         // if delete from disk is true then destroy the vApp else unregister it
         if (spec.deleteFromDisk != null && spec.deleteFromDisk) {
            ManagedObjectReference task = vApp.destroy();
            opResult.task = task;
         } else {
            ManagedObjectReference task = vApp.unregister();
            opResult.task = task;
         }
      } catch (Exception e) {
         opResult.error = MixedUtil.getMethodFault(e);
      }
      
      return opResult;
   }
}
