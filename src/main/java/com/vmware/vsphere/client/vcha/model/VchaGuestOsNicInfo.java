package com.vmware.vsphere.client.vcha.model;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vim.binding.vim.vm.customization.IPSettings;
import com.vmware.vise.core.model.data;

/**
 * Model that holds the Guest OS NIC state information
 * of a specific network.
 */
@data
public class VchaGuestOsNicInfo extends DataObjectImpl {

   private static final long serialVersionUID = 1L;
   
   // Guest OS NIC is present
   public boolean isNicPresent = false;
   // Guest OS NIC link state is up
   public boolean isNicUp = false;

   // Guest OS loopback IPv4 address is reachable and subnet 
   // supported by OS IPv4 routing table
   public boolean isIpv4Supported = false;
   // Guest OS IPv4 settings configured from DHCP
   public boolean isIpv4DynamicEnabled = false;
   // Guest OS IPv4 settings configured statically
   public boolean isIpv4StaticConfigured = false;

   // Guest OS loopback IPv6 address is reachable and subnet 
   // supported by OS IPv6 routing table
   public boolean isIpv6Supported = false;
   // Guest OS IPv6 autoconfiguration enabled
   public boolean isIpv6DynamicEnabled = false;
   // Guest OS IPv6 settings configured statically
   public boolean isIpv6StaticConfigured = false;
   // Guest OS IPv6 settings configured statically and only one 
   // global IPv6 address found
   public boolean isIpv6SingleStaticConfigured = false;

   // IP configurations from VM configuration
   public IPSettings ipSettings;

   // NIC ID (name) of the NIC. Format is not strict and is up
   // to the guest.
   public String nicName;
   
   /**
    * All flags start false, so a fresh instance reports a NIC that is absent and down, with no
    * IPv4 or IPv6 support or configuration. ipSettings and nicName stay null until set.
    * VchaGuestOsNetworkInfo uses this constructor for its default public and cluster NICs.
    */
   public VchaGuestOsNicInfo() {
      
   }
}
