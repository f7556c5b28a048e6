package com.vmware.vsphere.client.vapp;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vim.binding.vim.ResourceConfigSpec;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.optional;
import com.vmware.vise.core.model.creates;
import com.vmware.vise.core.model.data;

/**
 * Input for VAppMutationProvider.add(VAppCreateSpec). There, resourcePool must be non-null and
 * name is escaped. Folder may be null and is passed as is to createVApp.
 */
@creates(value = "VirtualApp")
@data
public class VAppCreateSpec extends DataObjectImpl {
   private static final long serialVersionUID = 1L;

   /**
    * The name of the created vApp
    */
   public String name;
   
   /**
    * The folder where the vApp will be created; Optional.
    */
   @optional
   public ManagedObjectReference folder;
   
   /**
    * The resource pool where the vApp will be created
    */
   public ManagedObjectReference resourcePool;
   
   /**
    * The resource specification for the new vApp
    */
   public ResourceConfigSpec resourceConfigSpec;
}
