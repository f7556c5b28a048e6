/*
 * Converts an arbitrary nested "data" map and a "type" option into a payload whose record types
 * come from that type; for example, type "wizard" yields "ngc.meta.wizard", "ngc.wizard" and
 * "ngc.wizard.relation". contructPayload builds a metadata record, then walks the data map
 * recursively through processDynamicObject, processObjectArray and processProperty. These methods
 * share the submodels and relatedResources lists passed down to them, and collect nested records
 * and their references in them. Each nested map or array under a map key becomes its own record,
 * which the relation resource references by the key prefixed with "relation-". The current type is
 * held in dataType, which processProperty reads, so it must be set before the walk starts.
 */
package com.vmware.vsphere.client.telemetry.ph.impl.payloads;

import com.vmware.ph.client.api.commondataformat.Payload;
import com.vmware.ph.client.api.commondataformat.PayloadBuilder;
import com.vmware.ph.client.api.commondataformat.types.FreeFormData;
import com.vmware.ph.client.api.commondataformat.types.Resource;
import com.vmware.ph.client.api.commondataformat.types.nontoplevel.AnyPrimitive;
import com.vmware.ph.client.api.commondataformat.types.nontoplevel.RelatedResource;
import com.vmware.vsphere.client.telemetry.ph.TelemetryPayloadBuilder;
import com.vmware.vsphere.client.telemetry.ph.model.CommonPayloadProperties;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * This class builds generic payloads.
 **/
public class GenericPayloadBuilder extends TelemetryPayloadBuilder {

   private final static String TYPE_GENERIC = "generic";

   private static final String RELATION_SUFFIX = ".relation";
   private static final String METADATA_PREFIX = "meta.";
   private static final String PROPERTY_RELATION_PREFIX = "relation-";

   /**
    * Set by each contructPayload call before the data is walked; processProperty uses it to name
    * nested records.
    */
   private String dataType;

   @Override
   public String getType() {
      return TYPE_GENERIC;
   }

   @Override
   public Payload contructPayload(Map<String, Object> options) {
      CommonPayloadProperties commonProperties =
            constructCommonProperties(options);

      // The cast is to HashMap, so any other Map implementation throws ClassCastException here.
      HashMap<String, Object> dataObject =
            (HashMap<String, Object>) options.get("data");
      if (dataObject == null) {
         throw new IllegalArgumentException("Data object is missing");
      }

      // A missing type is treated as an empty string, so both are rejected by this check.
      dataType = options.get("type") == null ? "" : "" + options.get("type");
      if (dataType.length() == 0) {
         throw new IllegalArgumentException(
               "Cannot log telemetry data, no data type provided");
      }

      String metadataFreeFormId = commonProperties.getIdFreeForm();

      // build the metadata
      FreeFormData metaData = new FreeFormData("ngc." + METADATA_PREFIX +
            dataType, metadataFreeFormId,
            new AnyPrimitive(commonProperties.getTimestamp()),
            new AnyPrimitive(commonProperties.getUserId()),
            new AnyPrimitive(commonProperties.getSessionId()));

      // The top-level data record gets a fresh UUID, while the metadata record reuses the
      // common-properties id.
      String dataFreeFormId = UUID.randomUUID().toString();
      List<FreeFormData> submodels = new LinkedList<>();
      List<RelatedResource> relatedResources = new LinkedList<>();
      // The walk fills submodels and relatedResources as side effects and returns the top-level
      // values.
      List<AnyPrimitive> properties =
            processDynamicObject(dataObject, submodels, relatedResources);

      FreeFormData dataObj = new FreeFormData("ngc." + dataType,
            dataFreeFormId, properties.toArray(new AnyPrimitive[properties.size()]));
      // References to the metadata and top-level records are appended after any nested references
      // added during the walk.
      relatedResources.add(new RelatedResource("ngc." + METADATA_PREFIX + dataType, metadataFreeFormId));
      relatedResources.add(new RelatedResource("ngc." + dataType, dataFreeFormId));

      String relationId = String.valueOf(Math.random());
      Resource dataTypeRelationObj = new Resource("ngc." + dataType +
            RELATION_SUFFIX, relationId, null,
            relatedResources.toArray(new RelatedResource[relatedResources.size()]));

      // build the payload
      PayloadBuilder builder = new PayloadBuilder();
      builder.add(metaData, dataObj);
      builder.add(dataTypeRelationObj);
      // Nested records follow the relation, inner ones before outer ones, because each record is
      // added only after its own contents have been walked.
      for (FreeFormData submodel : submodels) {
         builder.add(submodel);
      }
      return builder.build();
   }

   /**
    * Returns one value per map entry: the key prefixed with "relation-" for a nested map or array,
    * otherwise the value as text. For example, {a:1, b:{c:2}} gives "1" and "relation-b", plus a
    * nested record holding "2"; the order follows the map's iteration order.
    */
   private List<AnyPrimitive> processDynamicObject(
         Map<String, Object> dataObject, List<FreeFormData> submodels,
         List<RelatedResource> relatedResources) {
      List<AnyPrimitive> relProperties = new LinkedList<>();

      for (Map.Entry<String, Object> entry : dataObject.entrySet()) {
         // the property id is extended to indicate that it is js relation
         AnyPrimitive relProp = processProperty(PROPERTY_RELATION_PREFIX + entry.getKey(),
               entry.getValue(), submodels, relatedResources);
         relProperties.add(relProp);
      }

      return relProperties;
   }

   /**
    * Every element is passed with a null property id, so a map inside an array is still walked and
    * its keyed children still produce records, but the element itself becomes its own string form
    * rather than a reference.
    */
   private List<AnyPrimitive> processObjectArray(Object[] objects,
         List<FreeFormData> submodels, List<RelatedResource> relatedResources) {
      List<AnyPrimitive> relProperties = new LinkedList<>();

      for (Object obj : objects) {
         AnyPrimitive relProp =
               processProperty(null, obj, submodels, relatedResources);
         relProperties.add(relProp);
      }
      return relProperties;
   }

   private AnyPrimitive processProperty(String propId, Object value,
         List<FreeFormData> submodels, List<RelatedResource> relatedResources) {

      List<AnyPrimitive> list = null;
      // A UUID is drawn for every property, including plain values that never use it.
      String compDataFreeFormId = UUID.randomUUID().toString();

      AnyPrimitive relationProp;
      if (value instanceof Map) {
         list = processDynamicObject((Map<String, Object>) value, submodels,
               relatedResources);
      } else if (value instanceof Object[]) {
         list = processObjectArray((Object[]) value, submodels,
               relatedResources);
      }

      // A record and a reference are made only for a keyed map or array; the reference uses the
      // prefixed key as its type, while the record's type is "ngc." plus dataType.
      if (list != null && propId != null) {
         FreeFormData compDataObj = new FreeFormData("ngc." + dataType,
               compDataFreeFormId,
               list.toArray(new AnyPrimitive[list.size()]));
         relatedResources.add(new RelatedResource(propId, compDataFreeFormId));
         submodels.add(compDataObj);
         relationProp = new AnyPrimitive(propId);
      } else {
         // Plain values, and unkeyed maps or arrays, become their text; null becomes "null".
         relationProp = new AnyPrimitive("" + value);
      }

      return relationProp;
   }

}
