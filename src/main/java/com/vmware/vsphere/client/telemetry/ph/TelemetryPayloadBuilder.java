package com.vmware.vsphere.client.telemetry.ph;

import com.vmware.ph.client.api.commondataformat.Payload;
import com.vmware.vsphere.client.telemetry.ph.model.CommonPayloadProperties;

import java.util.Map;

public abstract class TelemetryPayloadBuilder {

   /**
    * Used for identification, when deciding which utility to use to collect
    * data thru PH
    */
   public abstract String getType();

   /**
    * Constructs the {@link Payload} out of the {@link Map} with information
    * specific to the current use case, outlined by the utility extending this
    * class.
    */
   public abstract Payload contructPayload(Map<String, Object> telemetryData);

   protected static final String TYPE = "type";
   protected static final String NGC_PREFIX = "ngc.";
   protected static final String USER_ID_KEY = "userName";
   protected static final String DATA_KEY = "data";
   protected static final String SESSION_ID_KEY = "sessionId";
   protected static final String TIMESTAMP_KEY = "timeStamp";

   protected static final CommonPayloadProperties constructCommonProperties(
         Map<String, Object> telemetryData) {

      // String concatenation turns a missing user or session into the text "null" rather than a
      // null value.
      String userId = "" + telemetryData.get(USER_ID_KEY);
      String sessionId = "" + telemetryData.get(SESSION_ID_KEY);
      // The timestamp must be a String holding a decimal long; a missing value or bad digits throw
      // NumberFormatException, and a non-String throws ClassCastException.
      Long timestamp = Long.parseLong((String) telemetryData.get(TIMESTAMP_KEY));

      return new CommonPayloadProperties(userId, sessionId, timestamp);
   }
}
