// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.impl.vim;

import com.vmware.vim.binding.vim.Extension;

public class ExtensionImpl extends Extension {
   public static class ServerInfoImpl extends Extension.ServerInfo {
   }

   public static class ClientInfoImpl extends Extension.ClientInfo {
   }

   public static class TaskTypeInfoImpl extends Extension.TaskTypeInfo {
   }

   public static class PrivilegeInfoImpl extends Extension.PrivilegeInfo {
   }

   public static class EventTypeInfoImpl extends Extension.EventTypeInfo {
   }

   public static class FaultTypeInfoImpl extends Extension.FaultTypeInfo {
   }

   public static class ResourceInfoImpl extends Extension.ResourceInfo {
   }
}
