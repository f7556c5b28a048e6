// Stand-in for the web client framework's localization helpers.
package com.vmware.vise.util.i18n;

import com.vmware.vise.util.session.SessionUtil;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

public final class ResourceUtil {
   private ResourceUtil() {
   }

   /** The locale of the request on this thread, else the default locale. */
   public static Locale getLocale() {
      HttpServletRequest request = SessionUtil.getHttpRequest();
      return request != null ? getLocale(request) : Locale.getDefault();
   }

   /** The locale the request asks for (Accept-Language), else the server's. */
   public static Locale getLocale(HttpServletRequest request) {
      return request.getLocale();
   }

   /** The string of the bundle in the current locale; the key itself when there is none. */
   public static String getString(String bundle, String key, ClassLoader loader) {
      try {
         return ResourceBundle.getBundle(bundle, getLocale(), loader).getString(key);
      } catch (MissingResourceException e) {
         return key;
      }
   }

   public static String getString(String bundle, String key, String[] args, ClassLoader loader) {
      return MessageFormat.format(getString(bundle, key, loader), (Object[]) args);
   }
}
