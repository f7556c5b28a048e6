// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.vm.customization;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;

/** The IP settings of a guest network adapter. */
public class IPSettings extends DataObjectImpl {
   private static final long serialVersionUID = 1L;

   public IpGenerator ip;
   public String subnetMask;
   public String[] gateway;
   public IpV6AddressSpec ipV6Spec;
   public String[] dnsServerList;
   public String dnsDomain;

   public static class IpV6AddressSpec extends DataObjectImpl {
      private static final long serialVersionUID = 1L;

      public IpV6Generator[] ip;
      public String[] gateway;
   }
}
