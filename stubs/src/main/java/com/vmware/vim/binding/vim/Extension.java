// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;
import java.util.Calendar;

/** An extension registered with the server. */
public class Extension extends DynamicData {
   /**
    * Only key and server can be read back. The other properties have setters only, and some
    * properties of the real extension, such as its subject name and type, are missing.
    */
   private String key;
   private String company;
   private Description description;
   private String version;
   private Calendar lastHeartbeatTime;
   private ClientInfo[] client;
   private ServerInfo[] server;
   private EventTypeInfo[] eventList;
   private FaultTypeInfo[] faultList;
   private TaskTypeInfo[] taskList;
   private PrivilegeInfo[] privilegeList;
   private ResourceInfo[] resourceList;

   public String getKey() {
      return key;
   }

   public ServerInfo[] getServer() {
      return server;
   }

   public void setKey(String key) {
      this.key = key;
   }

   public void setCompany(String company) {
      this.company = company;
   }

   public void setDescription(Description description) {
      this.description = description;
   }

   public void setVersion(String version) {
      this.version = version;
   }

   public void setLastHeartbeatTime(Calendar lastHeartbeatTime) {
      this.lastHeartbeatTime = lastHeartbeatTime;
   }

   public void setClient(ClientInfo[] client) {
      this.client = client;
   }

   public void setServer(ServerInfo[] server) {
      this.server = server;
   }

   public void setEventList(EventTypeInfo[] eventList) {
      this.eventList = eventList;
   }

   public void setFaultList(FaultTypeInfo[] faultList) {
      this.faultList = faultList;
   }

   public void setTaskList(TaskTypeInfo[] taskList) {
      this.taskList = taskList;
   }

   public void setPrivilegeList(PrivilegeInfo[] privilegeList) {
      this.privilegeList = privilegeList;
   }

   public void setResourceList(ResourceInfo[] resourceList) {
      this.resourceList = resourceList;
   }

   /**
    * Only the URL has a getter here, while the real server info exposes every property.
    */
   public static class ServerInfo extends DynamicData {
      private String url;
      private Description description;
      private String company;
      private String type;
      private String[] adminEmail;
      private String serverThumbprint;

      public String getUrl() {
         return url;
      }

      public void setUrl(String url) {
         this.url = url;
      }

      public void setDescription(Description description) {
         this.description = description;
      }

      public void setCompany(String company) {
         this.company = company;
      }

      public void setType(String type) {
         this.type = type;
      }

      public void setAdminEmail(String[] adminEmail) {
         this.adminEmail = adminEmail;
      }

      public void setServerThumbprint(String serverThumbprint) {
         this.serverThumbprint = serverThumbprint;
      }
   }

   /**
    * Write-only here, unlike the real client info, which has getters as well as setters.
    */
   public static class ClientInfo extends DynamicData {
      private String version;
      private Description description;
      private String company;
      private String type;
      private String url;

      public void setVersion(String version) {
         this.version = version;
      }

      public void setDescription(Description description) {
         this.description = description;
      }

      public void setCompany(String company) {
         this.company = company;
      }

      public void setType(String type) {
         this.type = type;
      }

      public void setUrl(String url) {
         this.url = url;
      }
   }

   public static class TaskTypeInfo extends DynamicData {
      private String taskID;

      public void setTaskID(String taskID) {
         this.taskID = taskID;
      }
   }

   public static class PrivilegeInfo extends DynamicData {
      private String privID;
      private String privGroupName;

      public void setPrivID(String privID) {
         this.privID = privID;
      }

      public void setPrivGroupName(String privGroupName) {
         this.privGroupName = privGroupName;
      }
   }

   public static class EventTypeInfo extends DynamicData {
      private String eventID;

      public void setEventID(String eventID) {
         this.eventID = eventID;
      }
   }

   public static class FaultTypeInfo extends DynamicData {
      private String faultID;

      public void setFaultID(String faultID) {
         this.faultID = faultID;
      }
   }

   /**
    * Write-only here, unlike the real resource info, which has getters as well as setters.
    */
   public static class ResourceInfo extends DynamicData {
      private String locale;
      private String module;
      private KeyValue[] data;

      public void setLocale(String locale) {
         this.locale = locale;
      }

      public void setModule(String module) {
         this.module = module;
      }

      public void setData(KeyValue[] data) {
         this.data = data;
      }
   }
}
