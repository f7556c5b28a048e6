// Stand-in for the web client framework's configuration service: the settings of the web client
// server, each taken from the system property of the same name when one is set.
package com.vmware.vise.util.client.configuration;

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
}
