// Stand-in for the web client framework's handle on a management server: its address, certificate
// thumbprint and service content, read from the inventory (the ServiceInstance object's serviceUrl,
// thumbprint, content, sessionCookie and sessionKey).
package com.vmware.vise.vim.commons.vcservice;

import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.UserSession;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.impl.Inventory;
import com.vmware.vise.vim.commons.ManagedObjectUtil;

public class VcService {
   private final String serverGuid;

   public VcService(String serverGuid) {
      this.serverGuid = serverGuid;
   }

   public String getServerGuid() {
      return serverGuid;
   }

   public String getServiceGuid() {
      return serverGuid;
   }

   /** The session with the server: its cookie is the ServiceInstance object's sessionCookie. */
   public ConnectionInfo getConnectionInfo() {
      return new ConnectionInfo(Inventory.get().object("ServiceInstance").path("sessionCookie").asText(null));
   }

   /** The session of the server (the ServiceInstance object's sessionKey). */
   public UserSession getUserSession() {
      return new UserSession(Inventory.get().object("ServiceInstance").path("sessionKey").asText(null), null);
   }

   public ManagedObject getManagedObject(ManagedObjectReference ref) {
      try {
         return ManagedObjectUtil.getManagedObject(ref);
      } catch (ClassNotFoundException e) {
         throw new IllegalArgumentException("No binding for " + ref, e);
      }
   }

   public static class ConnectionInfo {
      private final String sessionCookie;

      ConnectionInfo(String sessionCookie) {
         this.sessionCookie = sessionCookie;
      }

      public String getSessionCookie() {
         return sessionCookie;
      }
   }

   public String getServiceUrl() {
      return Inventory.get().object("ServiceInstance").path("serviceUrl").asText(null);
   }

   public String getThumbprint() {
      return Inventory.get().object("ServiceInstance").path("thumbprint").asText(null);
   }

   /** The servers of the session: the one of the inventory. */
   public ServiceEndpointEx[] getServiceEndPoints() {
      return new ServiceEndpointEx[] { new ServiceEndpointEx(serverGuid) };
   }

   public ServiceInstanceContent getServiceInstanceContent() {
      return Inventory.read(Inventory.get().object("ServiceInstance").path("content"), ServiceInstanceContent.class);
   }
}
