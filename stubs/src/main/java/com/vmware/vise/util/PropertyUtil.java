// Stand-in for the web client framework's property helpers (com.vmware.vise.util).
package com.vmware.vise.util;

import com.vmware.vise.util.client.configuration.ConfigurationService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class PropertyUtil {
   private PropertyUtil() {
   }

   /** Loads a properties resource through the class loader; null when it is absent or unreadable. */
   public static Properties loadProperties(ClassLoader loader, String name) {
      try (InputStream in = loader.getResourceAsStream(name)) {
         if (in == null) {
            return null;
         }
         Properties properties = new Properties();
         properties.load(in);
         return properties;
      } catch (IOException e) {
         return null;
      }
   }

   /** The value in the properties, else the system property of that name, else the default. */
   public static long getLongProperty(Properties properties, String name, long def) {
      String value = properties == null ? null : properties.getProperty(name);
      if (value == null) {
         value = System.getProperty(name);
      }
      return parseLong(value, def);
   }

   public static long getLongProperty(ConfigurationService config, String name, long def) {
      return parseLong(config.getProperty(name), def);
   }

   public static int getIntProperty(Properties properties, String name, int def) {
      return (int) getLongProperty(properties, name, def);
   }

   private static long parseLong(String value, long def) {
      try {
         return value == null ? def : Long.parseLong(value.trim());
      } catch (NumberFormatException e) {
         return def;
      }
   }
}
