/*
 * Turns a non-empty array of browser plugin maps into a telemetry payload with three parts: a
 * metadata free-form record holding timestamp, user and session; a data free-form record that
 * flattens each plugin into its name, installed flag and version; and a relation resource that
 * points at both records by type and id. contructPayload reads the common properties first, then
 * checks the "data" option and flattens it through buildPluginsData, and finally passes all the
 * pieces to a PayloadBuilder. The relation resource is what ties the two records together, so its
 * references must reuse the exact type strings and ids given to those records.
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

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * This class builds payloads with browser plugin telemetry data. It is
 * recommended that an instance of this class is created and used to build
 * payloads.
 */
public class BrowserPluginsPayloadBuilder extends TelemetryPayloadBuilder {

   /**
    * Value returned by getType, naming the kind of telemetry this builder handles.
    */
   private final static String TYPE_BROWSER_PLUGINS = "browser-plugins";

   /**
    * Keys read from each plugin map; a missing key becomes the text "null" because each value is
    * joined to an empty string.
    */
   private static final String PLUGIN_NAME_KEY = "name";
   private static final String INSTALLED_KEY = "isInstalled";
   private static final String VERSION_KEY = "version";

   /**
    * Free-form type names, each used twice: once on the record and once in the matching
    * RelatedResource, so the two uses must stay identical.
    */
   private static final String FREEFORM_BROWSER_PLUGINS_DATA = //NOSONAR
         "ngc.browser-plugins";
   private static final String FREEFORM_BROWSER_PLUGINS_METADATA = //NOSONAR
         "ngc.meta.browser-plugins";
   private static final String BROWSER_PLUGINS_RELATION_RESOURCE =
         "ngc.browser-plugins.relation";

   @Override
   public String getType() {
      return TYPE_BROWSER_PLUGINS;
   }

   @Override
   public Payload contructPayload(Map<String, Object> options) {
      CommonPayloadProperties commonProperties =
            constructCommonProperties(options);
      // The metadata record takes its id from the common properties, while the data record gets a
      // fresh random UUID below.
      String metadataFreeFormId = commonProperties.getIdFreeForm();

      FreeFormData freeFormMetadata = new FreeFormData(
            FREEFORM_BROWSER_PLUGINS_METADATA, metadataFreeFormId,
            new AnyPrimitive(commonProperties.getTimestamp()),
            new AnyPrimitive(commonProperties.getUserId()),
            new AnyPrimitive(commonProperties.getSessionId()));

      // Test if data was passed and build the plugins data
      Object dataObject = options.get("data");
      // A missing or zero-length array is rejected before any work; a value that is not an
      // Object[] fails the cast with ClassCastException instead.
      if (dataObject == null ||
            ((Object[]) dataObject).length == 0) {
         throw new IllegalArgumentException("data object is missing");
      }

      AnyPrimitive[] broswerPluginsPrimitiveValues =
            buildPluginsData((Object[]) dataObject);
      String browserPluginsFreeFormId = UUID.randomUUID().toString();
      FreeFormData freeFormData = new FreeFormData(
            FREEFORM_BROWSER_PLUGINS_DATA, browserPluginsFreeFormId,
            broswerPluginsPrimitiveValues);

      // Create related resources
      RelatedResource metaDataFreeFormRef = new RelatedResource(//NOSONAR
            FREEFORM_BROWSER_PLUGINS_METADATA,
            metadataFreeFormId);
      RelatedResource dataFreeFormRef = new RelatedResource(// NOSONAR
            FREEFORM_BROWSER_PLUGINS_DATA,
            browserPluginsFreeFormId);
      RelatedResource[] relatedResources = new RelatedResource[] {
            metaDataFreeFormRef, dataFreeFormRef };

      // The relation id is the decimal text of a random double between 0 and 1.
      String builderRelationId = "" + Math.random();
      Resource builderRelation = new Resource(BROWSER_PLUGINS_RELATION_RESOURCE,
            builderRelationId, null, relatedResources);

      // Create payload
      PayloadBuilder builder = new PayloadBuilder();
      // Both free-form records are added first, then the relation resource that refers to them.
      builder.add(freeFormMetadata, freeFormData);
      builder.add(builderRelation);
      return builder.build();
   }

   /**
    * Builds the primitive values containing information for chosen
    * browser plugins
    */
   private AnyPrimitive[] buildPluginsData(Object[] plugins) {
      List<AnyPrimitive> pluginEntries = new LinkedList<AnyPrimitive>();
      for (Object plugin : plugins) {
         // Each element is cast to a map, so a non-map element throws ClassCastException and a
         // null element throws NullPointerException on get.
         Map<String, Object> pluginObject = (Map<String, Object>) plugin;

         String name = "" + pluginObject.get(PLUGIN_NAME_KEY);
         String isInstalled = "" + pluginObject.get(INSTALLED_KEY);
         String version = "" + pluginObject.get(VERSION_KEY);

         // Values go into one flat sequence of triples in the fixed order name, installed,
         // version; two plugins {name "a", isInstalled true, version "1"} and {name "b",
         // isInstalled false} give "a","true","1","b","false","null".
         pluginEntries.add(new AnyPrimitive(name));
         pluginEntries.add(new AnyPrimitive(isInstalled));
         pluginEntries.add(new AnyPrimitive(version));
      }

      // The sized array is filled by toArray, so the result has exactly three entries per plugin.
      AnyPrimitive[] primitives = new AnyPrimitive[pluginEntries.size()];
      primitives = pluginEntries.toArray(primitives);
      return primitives;
   }
}
