package com.vmware.vsphere.client.vcha.model;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vise.core.model.data;

/**
 * Model that holds Guest OS network state information.
 */
@data
public class VchaGuestOsNetworkInfo extends DataObjectImpl {

   private static final long serialVersionUID = 1L;
   
   // System error while querying the Guest OS network state
   public static final int SYSTEM_ERROR = 1;
   // Insufficient VM privileges on queried VM
   public static final int PRIVILEGE_ERROR = 2;
   // Possible values: 0 (Ok), 1 (System error), or 2 (Privilege error)
   public int errorCode = 0;
   // NIC information of the public network
   public VchaGuestOsNicInfo publicNetworkNic;
   // NIC information of the cluster network
   public VchaGuestOsNicInfo clusterNetworkNic;
   // True if other NICs are present.
   public boolean otherNicsPresent = false;
   // Information on other NICs
   public VchaGuestOsNicInfo[] otherNetworkNic;
   
   /**
    * Model constructor for VchaGuestOsNetworkInfo
    */
   public VchaGuestOsNetworkInfo() {

      // The constructor fills both NIC fields with default instances and the list of other NICs
      // with an empty array. Readers therefore meet null here only if a caller overwrites these
      // fields after construction.
      publicNetworkNic = new VchaGuestOsNicInfo();
      clusterNetworkNic = new VchaGuestOsNicInfo();
      otherNetworkNic = new VchaGuestOsNicInfo[0];
   }
}
