// Stand-in for the web client framework's types of the appliance network settings (com.vmware.vise.vim.cloudvm).
package com.vmware.vise.vim.cloudvm;

public class IPv4Config {
   public String nic;
   public Ipv4Mode mode;
   public String address;
   public int prefix;
   public String defaultGateway;

   public enum Ipv4Mode {
      UNCONFIGURED, DHCP, STATIC
   }
}
