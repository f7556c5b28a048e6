// Stand-in for the web client framework's types of the appliance network settings (com.vmware.vise.vim.cloudvm).
package com.vmware.vise.vim.cloudvm;

public class NetworkInterfaceInfo {
   public String name;
   public NetworkInterfaceStatus status;

   public enum NetworkInterfaceStatus {
      UP, DOWN
   }
}
