package com.vmware.h5sc.config;

import java.util.List;

/**
 * Holds suite aware applications and suite aware applications which failed validation
 */
public class AppData {

   /**
    * Successfully registered, validated applications.
    */
   List<TabSpec> apps;

   /**
    * Successfully registered, invalid applications.
    */
   List<AppWithConfigError> appsWithError;


   /**
    * Returns the list itself, not a copy; it is null until a provider assigns it, and callers that
    * modify it modify this AppData.
    */
   public List<TabSpec> getApps() {
      return apps;
   }

   public List<AppWithConfigError> getAppsWithError() {
      return appsWithError;
   }

   /**
    * Package-private factory that providers use to record an app together with the reason it was
    * rejected.
    */
   static AppWithConfigError createAppWithError(TabSpec app, String error) {
      return new AppWithConfigError(app, error);
   }

   /**
    * Application which failed registration, along with error message.
    */
   public static class AppWithConfigError {

      /**
       * Invalid applications.
       */
      public TabSpec app;

      /**
       * Error occured during registration.
       */
      public String error;

      AppWithConfigError(TabSpec app, String error) {
         this.app = app;
         this.error = error;

      }

   }
}
