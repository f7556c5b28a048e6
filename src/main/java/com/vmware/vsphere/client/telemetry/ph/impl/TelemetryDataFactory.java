package com.vmware.vsphere.client.telemetry.ph.impl;

import com.vmware.ph.client.api.commondataformat.Payload;
import com.vmware.vsphere.client.telemetry.ph.TelemetryPayloadBuilder;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TelemetryDataFactory {

   /** Constant key for the data type **/
   private static final String TELEMETRY_DATA_TYPE_PROPERTY_NAME = "type";

   /** Constant key for the data Map **/
   private static final String TELEMETRY_DATA_PROPERTY_NAME = "data";

   /** Constants specific to custom data **/
   private static final String CUSTOM_TELEMETRY_TYPE_PROPERTY_NAME = "telemetryType";
   private static final String GENERIC_TYPE = "generic";
   private static final String CUSTOM_TELEMETRY_TYPE = "custom";

   /**
    * Static, so every factory instance registers into and reads from the same map.
    */
   private static Map<String, TelemetryPayloadBuilder> knownPayloadBuilders = new HashMap<String, TelemetryPayloadBuilder>();

   private final Log _logger = LogFactory.getLog(TelemetryDataFactory.class);

   public TelemetryDataFactory(TelemetryPayloadBuilder... payloadBuilders) {
      for (TelemetryPayloadBuilder builder : payloadBuilders) {
         addToFactory(builder);
      }
   }

   /**
    * Adds the passed {@link TelemetryPayloadBuilder} to the map of known
    * payload builders
    */
   public void addToFactory(TelemetryPayloadBuilder payloadBuilder) {
      String payloadType = payloadBuilder.getType();
      // The first builder registered for a type wins; later duplicates are logged and ignored.
      if (knownPayloadBuilders.get(payloadType) != null) {
         _logger.error(String.format(
               "Payload builder of type %s already exists", payloadType));
         return;
      }
      knownPayloadBuilders.put(payloadType, payloadBuilder);
   }

   /**
    * Constructs the payload, based on the information in the telemetryData and
    * passes the construction to specific classes extending
    * {@link TelemetryPayloadBuilder}
    *
    * @param telemetryData
    * @throws IllegalArgumentException
    */
   public static Payload constructPayload(Map<String, Object> telemetryData)
         throws IllegalArgumentException {

      // The "type" value must be a String or null; any other type throws ClassCastException.
      String telemetryDataType = (String) telemetryData
            .get(TELEMETRY_DATA_TYPE_PROPERTY_NAME);
      TelemetryPayloadBuilder payloadBuilder = null;

      // Example: {"type": "custom", "data": {"telemetryType": "x"}} selects the builder registered
      // as "x".
      if (CUSTOM_TELEMETRY_TYPE.equals(telemetryDataType)) {
         // Custom telemetry carries its actual type inside the data map.
         telemetryDataType = getCustomTelemetryType(telemetryData);
         payloadBuilder = knownPayloadBuilders.get(telemetryDataType);
      } else {
         payloadBuilder = knownPayloadBuilders.get(telemetryDataType);
      }

      // Fall back to the generic builder when no typed builder matches.
      if (payloadBuilder == null) {
         payloadBuilder = knownPayloadBuilders.get(GENERIC_TYPE);
      }

      return payloadBuilder.contructPayload(telemetryData);
   }

   /**
    * Pulls the type of the custom telemetry data.
    *
    * @param telemetryData
    * @return A String constant for the telemetry type, used as a key of the map
    *         of {@link TelemetryPayloadBuilder}s.
    * @throws IllegalArgumentException
    */
   private static String getCustomTelemetryType(
         Map<String, Object> telemetryData) throws IllegalArgumentException {
      if (telemetryData == null) {
         throw new IllegalArgumentException("telemetryData cannot be null");
      }

      Object data = telemetryData.get(TELEMETRY_DATA_PROPERTY_NAME);
      Object telemetryType = null;
      // A missing or non-Map "data" entry rejects custom telemetry with IllegalArgumentException.
      if (data instanceof Map) {
         telemetryType = ((Map) data)
               .get(CUSTOM_TELEMETRY_TYPE_PROPERTY_NAME);
      } else {
         throw new IllegalArgumentException("Unexpected data value type!");
      }

      // A missing telemetryType also fails here, since null is not an instance of String.
      if (!(telemetryType instanceof String)) {
         throw new IllegalArgumentException(
               "telemetryType should be of type String");
      }

      return (String) telemetryType;
   }
}
