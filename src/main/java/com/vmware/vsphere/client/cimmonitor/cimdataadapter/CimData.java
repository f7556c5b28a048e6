package com.vmware.vsphere.client.cimmonitor.cimdataadapter;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Provider for data exposed from different system. The data itself is not
 * modified to the user - just transformed in order to be available through the
 * client framework components.
 */
public interface CimData {
   /**
    * This method will return a list of property values for the provided input managed object 
    * reference computed as a JSON object.
    * 
    * @param host
    *           ManagedObjectReference
    * @return String
    */
   String getData(ManagedObjectReference host);
}
