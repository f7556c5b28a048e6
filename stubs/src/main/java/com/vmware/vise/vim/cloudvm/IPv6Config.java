// Stand-in for the web client framework's types of the appliance network settings (com.vmware.vise.vim.cloudvm).
package com.vmware.vise.vim.cloudvm;

public class IPv6Config {
   public String nic;
   public IPv6Address[] addresses;
   public boolean dhcp;
   public boolean autoconf;
   public String defaultGateway;
}
