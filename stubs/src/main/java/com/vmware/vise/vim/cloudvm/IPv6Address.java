// Stand-in for the web client framework's types of the appliance network settings (com.vmware.vise.vim.cloudvm).
package com.vmware.vise.vim.cloudvm;

public class IPv6Address {
   public String address;
   public int prefix;
   public Ipv6Origin origin;

   public enum Ipv6Origin {
      MANUAL, DHCP
   }
}
