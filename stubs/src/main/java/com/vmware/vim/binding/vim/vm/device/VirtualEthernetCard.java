// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.vm.device;

import com.vmware.vim.binding.vim.dvs.PortConnection;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/** A network adapter of a virtual machine. */
public class VirtualEthernetCard extends VirtualDevice {
   private static final long serialVersionUID = 1L;

   /** A standard network. */
   public static class NetworkBackingInfo extends BackingInfo {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference network;
   }

   /** A port of a distributed switch. */
   public static class DistributedVirtualPortBackingInfo extends BackingInfo {
      private static final long serialVersionUID = 1L;

      public PortConnection port;
   }

   /** A network of another network manager. */
   public static class OpaqueNetworkBackingInfo extends BackingInfo {
      private static final long serialVersionUID = 1L;

      public String opaqueNetworkId;
      public String opaqueNetworkType;
   }
}
