// Stand-in for the web client framework's feature switches: a switch is on when the setting
// feature.<NAME> (e.g. feature.PUSH_TELEMETRY) is true.
package com.vmware.vise.util.feature;

import com.vmware.vise.util.client.configuration.ConfigurationService;
import com.vmware.vise.util.feature.names.Feature;

public class FeatureStateService {
   private final ConfigurationService config;

   public FeatureStateService(ConfigurationService config) {
      this.config = config;
   }

   public boolean isEnabled(Feature feature) {
      return Boolean.parseBoolean(config.getProperty("feature." + feature.name()));
   }
}
