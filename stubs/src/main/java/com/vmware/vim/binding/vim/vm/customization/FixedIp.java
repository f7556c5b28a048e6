// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.vm.customization;

/** A fixed IPv4 address. */
public class FixedIp extends IpGenerator {
   private static final long serialVersionUID = 1L;

   public String ipAddress;

   public FixedIp() {
   }

   public FixedIp(String ipAddress) {
      this.ipAddress = ipAddress;
   }
}
