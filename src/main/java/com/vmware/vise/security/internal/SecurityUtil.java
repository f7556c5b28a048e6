package com.vmware.vise.security.internal;

import com.vmware.vise.util.i18n.ResourceUtil;

public class SecurityUtil {
   public static final String SESSION_TICKET = "sessionTicket";
   
   private static final String RESOURCE_BUNDLE_NAME = "SecurityCommon";

   /**
    * Obtains a localized string that belongs in the bundle for the current module using the
    * current locale. The method does not allow the formatting of the localized message.
    * 
    * @param key a non-null identifier of the string to localize
    * 
    * @return a localized string that belongs to the {@code ResourceBundle} for the current module
    * 
    */
   public static String getLocalizedString(String key) {
      // The class's own loader resolves the bundle from this module's classpath, not the caller's.
      return ResourceUtil.getString(RESOURCE_BUNDLE_NAME, key, SecurityUtil.class.getClassLoader());
   }
   
   /**
    * Obtains a localized string that belongs in the bundle for the current module with the name
    * specified in parameter {@code key} using the current locale. The method formats the 
    * localized message so that it contains the parameters passed as {@code args}.
    * 
    * @param key a non-null identifier of the string to localize
    * @param args a non-null list of arguments that will be substituted in the message
    * 
    * @return a localized string that belongs to the {@code ResourceBundle} for the current module
    * 
    */
   public static String getLocalizedString(String key, String[] args) {
      // The args fill the message placeholders; the bundle and loader match the one-argument
      // overload.
      return ResourceUtil.getString(RESOURCE_BUNDLE_NAME, key, args, SecurityUtil.class.getClassLoader());
   }
}
