package com.vmware.vsphere.client.telemetry;

import java.util.Map;

/**
 * Defines the API that PH wrappers should implement.
 */
public interface ITelemetryLogger {

   /**
    * Sends the data provided to the data-collecting library instance.
    *
    * @param telemetryData
    *           - data that will be sent to PH
    */
   void logTelemetryData(Map<String, Object> telemetryData);

   /**
    * Returns whether the CEIP is enabled or disabled. When enabled, telemetry
    * data can be sent to PH.
    */
   boolean isCeipEnabled();
}
