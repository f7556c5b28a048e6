/*
 * Reads the telemetry upload period from the configuration service and turns it into an integer
 * for the PH client layer. A missing or non-numeric property yields NO_SEND_INTERVAL_SPECIFIED
 * (-1), which the client layer treats as "use the library default".
 */
package com.vmware.vsphere.client.telemetry.impl;

import com.vmware.vise.util.client.configuration.ConfigurationService;
import com.vmware.vsphere.client.telemetry.TelemetryConfiguration;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PropertiesFileTelemetryConfiguration implements
      TelemetryConfiguration {

   private static final String TELEMETRY_ENABLED = "telemetry.enabled";
   private static final String TELEMETRY_SEND_INTERVAL_SECONDS = "telemetry.bufferUploadPeriodSeconds";

   private static final Log _logger = LogFactory
         .getLog(TelemetryConfiguration.class);

   private ConfigurationService _configurationService;

   public PropertiesFileTelemetryConfiguration(
         ConfigurationService configurationService) {
      _configurationService = configurationService;
   }

   /**
    * Gets the interval between sending telemetry data [in seconds] If the
    * parsing fails or the property wasn't specified -1 is returned and the
    * default value will be used by the lower layer.
    */
   @Override
   public int getBufferUploadPeriodSeconds() {

      // Starts at the sentinel, so the missing-property path and the parse-failure path both
      // return -1 without an extra branch.
      int uploadPeriodSeconds = TelemetryConfiguration.NO_SEND_INTERVAL_SPECIFIED;

      String periodString = _configurationService
            .getProperty(TELEMETRY_SEND_INTERVAL_SECONDS);

      if (periodString != null) {
         try {
            // Only a plain decimal integer parses: "300" gives 300, while "5m" or " 300" throws
            // and leaves -1. No range check is made, so zero or a negative number is returned as
            // it is.
            uploadPeriodSeconds = Integer.parseInt(periodString);
         } catch (NumberFormatException e) {
            _logger.error("Invalid value for property "
                  + TELEMETRY_SEND_INTERVAL_SECONDS + " is specified: "
                  + periodString + ". A PhClient default value will be used "
                  + "instead.");

         }
      }

      return uploadPeriodSeconds;
   }
}
