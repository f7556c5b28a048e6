// Stand-in for the web client framework's configuration service: the settings of the web client
// server, each taken from the system property of the same name when one is set.
package com.vmware.vise.util.client.configuration;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigurationService {
   private final Properties _properties;

   public ConfigurationService(Properties properties) {
      _properties = properties != null ? properties : new Properties();
   }

   /** The value of the setting, or null when it is not set. */
   public String getProperty(String key) {
      return System.getProperty(key, _properties.getProperty(key));
   }

   /** All settings, each with its system property override applied. */
   public Configuration getConfiguration() {
      Configuration configuration = new Configuration();
      for (String key : _properties.stringPropertyNames()) {
         configuration.configParams.put(key, getProperty(key));
      }
      return configuration;
   }

   public static class Configuration {
      public final Map<String, String> configParams = new HashMap<>();
   }
}
