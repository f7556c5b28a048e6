package com.vmware.vsphere.client.telemetry;

import com.vmware.vise.core.model.service;

import java.util.Map;

/**
 * The OSGi listener checks isEnabled before calling logTelemetry; the shown logTelemetry forwards
 * each map without a CEIP check of its own.
 */
@service
public interface TelemetryLoggingService {

   /**
    * Sends a collection of telemetry data to the common data-collecting library
    * if library's sdk is enabled.
    *
    * @param telemetryData
    *           an {@code Array} holding a {@code Map} instances with keys of
    *           type {@code String} and values of type {@code Object}
    */
   void logTelemetry(Map<String, Object>[] telemetryData);

   /**
    * Returns whether the CEIP is enabled or disabled. When enabled, telemetry
    * data can be sent to PH.
    */
   boolean isEnabled();
}
