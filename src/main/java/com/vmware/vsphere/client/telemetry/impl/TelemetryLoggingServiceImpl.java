package com.vmware.vsphere.client.telemetry.impl;

import com.vmware.vsphere.client.telemetry.ITelemetryLogger;
import com.vmware.vsphere.client.telemetry.TelemetryLoggingService;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TelemetryLoggingServiceImpl implements TelemetryLoggingService {

   private static final Log _logger = LogFactory
         .getLog(TelemetryLoggingServiceImpl.class);

   private final ITelemetryLogger _telemetryLogger;

   public TelemetryLoggingServiceImpl(ITelemetryLogger telemetryLogger) {
      _telemetryLogger = telemetryLogger;
   }

   @Override
   public boolean isEnabled() {
      return _telemetryLogger.isCeipEnabled();
   }

   /**
    * Sends a collection of telemetry data to the common data-collecting library
    * if library's sdk is enabled.
    *
    * @param telemetryData
    *           an {@code Array} holding a {@code Map} instances with keys of
    *           type {@code String} and values of type {@code Object}
    */
   @Override
   public void logTelemetry(Map<String, Object>[] telemetryData) {

      // A null array is dropped here, so the logger never receives a null batch.
      if (telemetryData == null) {
         _logger.debug("Null data has been recieved and will not be logged!");
         return;
      }

      // Each map is forwarded separately and in array order; a null element is passed on
      // unchanged.
      for (Map<String, Object> data : telemetryData) {
         _telemetryLogger.logTelemetryData(data);
      }
   }
}
