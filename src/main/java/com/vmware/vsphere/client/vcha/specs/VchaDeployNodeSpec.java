/*
 * Data object with the placement and network settings for deploying one node VM; VchaDeploySpec
 * holds three of these, one per node.
 */
package com.vmware.vsphere.client.vcha.specs;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vim.binding.vim.vm.customization.IPSettings;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.core.model.data;

@data
public class VchaDeployNodeSpec extends DataObjectImpl {

   private static final long serialVersionUID = 1L;

   public String vmName;
   public ManagedObjectReference vmFolder;
   public ManagedObjectReference host;
   public ManagedObjectReference resourcePool;
   public ManagedObjectReference datastore;
   /**
    * Each network reference pairs with the IP settings field of the same prefix below.
    */
   public ManagedObjectReference clusterNetwork;
   public ManagedObjectReference publicNetwork;
   public IPSettings clusterIpSettings;
   public IPSettings publicIpSettings;
   
}
