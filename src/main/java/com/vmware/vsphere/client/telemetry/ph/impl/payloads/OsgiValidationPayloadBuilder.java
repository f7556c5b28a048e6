/*
 * Builds a one-record payload for an OSGi validation warning: six fixed keys are read from the
 * "data" map, and their values are stored as strings, in key order, in a single free-form under a
 * random UUID. No common user or session properties are gathered, and the payload has no relation
 * resource.
 */
package com.vmware.vsphere.client.telemetry.ph.impl.payloads;

import com.vmware.ph.client.api.commondataformat.Payload;
import com.vmware.ph.client.api.commondataformat.PayloadBuilder;
import com.vmware.ph.client.api.commondataformat.types.FreeFormData;
import com.vmware.ph.client.api.commondataformat.types.nontoplevel.AnyPrimitive;
import com.vmware.vsphere.client.telemetry.ph.TelemetryPayloadBuilder;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * This class builds payloads with osgi validation telemetry data. It is
 * recommended that an instance of this class is created and used to build
 * payloads.
 */
public class OsgiValidationPayloadBuilder extends TelemetryPayloadBuilder {

   private final static String TYPE_OSGI_VALIDATION = "osgivalidation";

   private static final String FREEFORM_OSGI_VALIDATION =
         "ngc.osgivalidation";

   /**
    * The order of this array sets the order of values in the record, so reordering it changes the
    * record layout.
    */
   private static final String[] PLUGIN_WARNING_KEY_LIST = new String[] {
         "pluginPackageId", "validationCheck", "sourceType", "sourceId",
         "targetType", "targetIds" };

   @Override
   public String getType() {
      return TYPE_OSGI_VALIDATION;
   }

   @Override
   public Payload contructPayload(Map<String, Object> options) {
      Map<String, Object> dataObject =
            (Map<String, Object>) options.get("data");

      // Only a null map is rejected; an empty map still produces a record.
      if (dataObject == null) {
         throw new IllegalArgumentException("data object is missing");
      }
      AnyPrimitive[] data = constructFormData(dataObject);

      FreeFormData freeForm = new FreeFormData(FREEFORM_OSGI_VALIDATION,
            UUID.randomUUID().toString(), data);

      PayloadBuilder builder = new PayloadBuilder();
      builder.add(freeForm);
      return builder.build();
   }

   /**
    * Keys missing from the map become the text "null" through String.valueOf, so the record always
    * holds six values; a map with only pluginPackageId "p1" gives "p1" followed by five "null".
    */
   private AnyPrimitive[] constructFormData(Map<String, Object> options) {
      ArrayList<AnyPrimitive> elementProperties = new ArrayList<>();
      for (String propertyKey : PLUGIN_WARNING_KEY_LIST) {
         String propertyValue = String.valueOf(options.get(propertyKey));// NOSONAR
         elementProperties.add(new AnyPrimitive(propertyValue));
      }
      return elementProperties.toArray(new AnyPrimitive[0]);
   }

}
