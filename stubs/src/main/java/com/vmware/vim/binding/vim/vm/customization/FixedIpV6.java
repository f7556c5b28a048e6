// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.vm.customization;

/** A fixed IPv6 address with its prefix length. */
public class FixedIpV6 extends IpV6Generator {
   private static final long serialVersionUID = 1L;

   public String ipAddress;
   public int subnetMask;

   public FixedIpV6() {
   }

   public FixedIpV6(String ipAddress, int subnetMask) {
      this.ipAddress = ipAddress;
      this.subnetMask = subnetMask;
   }
}
