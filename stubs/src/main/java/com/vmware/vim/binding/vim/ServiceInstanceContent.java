// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/** The references to the server's managers and its about information. */
public class ServiceInstanceContent extends DynamicData {
   /**
    * Holds only the manager references the callers use, and nothing has a setter, whereas the real
    * content carries many more managers, all settable.
    */
   private ManagedObjectReference rootFolder;
   private ManagedObjectReference propertyCollector;
   private ManagedObjectReference viewManager;
   public ManagedObjectReference setting;
   private ManagedObjectReference sessionManager;
   private ManagedObjectReference authorizationManager;
   private ManagedObjectReference extensionManager;
   private ManagedObjectReference searchIndex;
   private ManagedObjectReference eventManager;
   private ManagedObjectReference alarmManager;
   private ManagedObjectReference tenantManager;
   private ManagedObjectReference ioFilterManager;
   private ManagedObjectReference ovfManager;
   private ManagedObjectReference perfManager;
   public AboutInfo about;
   /**
    * These two failover cluster references have no getters, unlike the real content.
    */
   public ManagedObjectReference failoverClusterManager;
   public ManagedObjectReference failoverClusterConfigurator;

   public ManagedObjectReference getRootFolder() {
      return rootFolder;
   }

   public ManagedObjectReference getPropertyCollector() {
      return propertyCollector;
   }

   public ManagedObjectReference getViewManager() {
      return viewManager;
   }

   public ManagedObjectReference getSetting() {
      return setting;
   }

   public ManagedObjectReference getSessionManager() {
      return sessionManager;
   }

   public ManagedObjectReference getAuthorizationManager() {
      return authorizationManager;
   }

   public ManagedObjectReference getExtensionManager() {
      return extensionManager;
   }

   public ManagedObjectReference getSearchIndex() {
      return searchIndex;
   }

   public ManagedObjectReference getEventManager() {
      return eventManager;
   }

   public ManagedObjectReference getAlarmManager() {
      return alarmManager;
   }

   public ManagedObjectReference getTenantManager() {
      return tenantManager;
   }

   public ManagedObjectReference getIoFilterManager() {
      return ioFilterManager;
   }

   public ManagedObjectReference getPerfManager() {
      return perfManager;
   }

   public ManagedObjectReference getOvfManager() {
      return ovfManager;
   }

   public AboutInfo getAbout() {
      return about;
   }
}
