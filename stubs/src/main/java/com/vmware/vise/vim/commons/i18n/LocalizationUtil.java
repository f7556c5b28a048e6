// Stand-in for the web client framework's localization of messages registered with services.
package com.vmware.vise.vim.commons.i18n;

public final class LocalizationUtil {
   private LocalizationUtil() {
   }

   /** A registered message is plain text here, so it stands as given. */
   public static String getLocalizedMessage(String message) {
      return message;
   }
}
