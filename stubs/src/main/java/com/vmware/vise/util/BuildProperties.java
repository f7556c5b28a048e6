// Stand-in for the web client framework's build properties (com.vmware.vise.util).
package com.vmware.vise.util;

public final class BuildProperties {
   private BuildProperties() {
   }

   /** True for the HTML5 client build; the system property vise.h5Client=false turns it off. */
   public static boolean isH5Client() {
      return Boolean.parseBoolean(System.getProperty("vise.h5Client", "true"));
   }

   public static String getXsrfCookieName() {
      return "XSRF-TOKEN";
   }

   public static String getXsrfHeaderName() {
      return "X-XSRF-TOKEN";
   }
}
