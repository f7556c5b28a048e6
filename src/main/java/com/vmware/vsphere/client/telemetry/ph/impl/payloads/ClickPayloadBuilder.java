/*
 * Builds a click telemetry payload from an options map whose "data" entry must be a map with a
 * non-empty "target" string. The click free-form record carries timestamp, user, session and a
 * random context id, and a separate context resource, stored under that same id, lists each data
 * entry as a key with its value as text. The shared context id is the only link between the two
 * parts.
 */
package com.vmware.vsphere.client.telemetry.ph.impl.payloads;

import com.vmware.ph.client.api.commondataformat.Payload;
import com.vmware.ph.client.api.commondataformat.PayloadBuilder;
import com.vmware.ph.client.api.commondataformat.types.FreeFormData;
import com.vmware.ph.client.api.commondataformat.types.Resource;
import com.vmware.ph.client.api.commondataformat.types.Resource.KeyValue;
import com.vmware.ph.client.api.commondataformat.types.nontoplevel.AnyPrimitive;
import com.vmware.vise.util.StringUtil;
import com.vmware.vsphere.client.telemetry.ph.TelemetryPayloadBuilder;
import com.vmware.vsphere.client.telemetry.ph.model.CommonPayloadProperties;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * This class builds payloads with click telemetry data. It is recommended that
 * an instance of this class is created and used to build payloads.
 */
public class ClickPayloadBuilder extends TelemetryPayloadBuilder {

   private static final String TYPE_CLICK = "click";

   private static final String TARGET_KEY = "target";

   private static final String FREEFORM_CLICK = "ngc.click";
   private static final String CLICK_CONTEXT_RESOURCE = "ngc.click.context";

   @Override
   public String getType() {
      return TYPE_CLICK;
   }

   @Override
   public Payload contructPayload(Map<String, Object> options) {
      CommonPayloadProperties commonProperties =
            constructCommonProperties(options);

      // A random double rendered as text; it is also used as the id of the click context resource
      // so the two parts can be matched.
      String contextId = "" + Math.random();
      FreeFormData freeFormClick =
            new FreeFormData(FREEFORM_CLICK, commonProperties.getIdFreeForm(),
                  new AnyPrimitive(commonProperties.getTimestamp()),
                  new AnyPrimitive(commonProperties.getUserId()),
                  new AnyPrimitive(commonProperties.getSessionId()),
                  new AnyPrimitive(contextId));

      // test if data was passed and it contains a target property
      Map<String, Object> dataMap =
            (Map<String, Object>) options.get("data");
      if (dataMap == null) {
         throw new IllegalArgumentException("data object is missing");
      }

      // The target is cast to String, so a non-string target throws ClassCastException rather than
      // the argument error.
      if (StringUtil.isNullOrEmpty((String) dataMap.get(TARGET_KEY))) {
         throw new IllegalArgumentException("target object is missing or empty");
      }

      // build click context
      List<KeyValue> clickContextValues = new LinkedList<>();
      // Every entry, target included, is copied; null keys are skipped, and values become text by
      // concatenation, so a null value is sent as "null" and 5 as "5".
      for (Entry<String, Object> entry : dataMap.entrySet()) {
         if(entry.getKey() != null) {
            clickContextValues.add(new KeyValue(entry.getKey(),
                  new AnyPrimitive("" + entry.getValue())));
         }
      }
      KeyValue[] keyValues =
            new KeyValue[clickContextValues.size()];
      keyValues = clickContextValues.toArray(keyValues);

      // No related resources are attached; the context is tied to the click record only by the
      // shared id.
      Resource clickContext = new Resource(CLICK_CONTEXT_RESOURCE, contextId,
            keyValues,
            null);

      PayloadBuilder builder = new PayloadBuilder();
      builder.add(freeFormClick);
      builder.add(clickContext);
      return builder.build();
   }

}
