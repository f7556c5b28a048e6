package com.vmware.vsphere.client.vapp;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vim.binding.vim.vApp.CloneSpec;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.core.model.creates;
import com.vmware.vise.core.model.data;

/**
 * Input for VAppMutationProvider.add(VAppCloneSpec). Only source is checked for null there. The
 * name is escaped before the clone call.
 */
@creates(value = "VirtualApp")
@data
public class VAppCloneSpec extends DataObjectImpl {
   private static final long serialVersionUID = 1L;

   /**
    * The vApp to be cloned
    */
   public ManagedObjectReference source;

   /**
    * The name of the target vApp
    */
   public String name;

   /**
    * The target where to clone the vApp
    */
   public ManagedObjectReference target;

   /**
    * The clone specification
    */
   public CloneSpec cloneSpec;
}
