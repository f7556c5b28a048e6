package com.vmware.vsphere.client.telemetry;

public interface TelemetryConfiguration {

   /**
    * Gets the interval between sending telemetry data [in seconds].
    */
   public int getBufferUploadPeriodSeconds();

   /**
    * Sentinel for an unset or unparsable interval; callers skip overriding the default when they
    * see it.
    */
   static final int NO_SEND_INTERVAL_SPECIFIED = -1;
}
