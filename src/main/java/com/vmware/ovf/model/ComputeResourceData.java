package com.vmware.ovf.model;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Public fields with no defaults; the Boolean flag stays null until set, so unboxing it can throw.
 */
public class ComputeResourceData {
   /**
    * Boolean flag; true if DRS is enabled on a cluster
    */
   public Boolean isClusterDrsEnabled;
   /**
    * Environment browser from the compute resource
    */
   public ManagedObjectReference environmentBrowser;
   /**
    * Root resource pool of a compute resource
    */
   public ManagedObjectReference resourcePool;
}
