/*
 * Builds a client plugins payload from an options map whose "data" entry is a non-empty Object[]
 * of plugin maps. contructPayload records timestamp, user and session in a metadata free-form,
 * turns each plugin into a row of five typed values through constructPluginsList, and stores the
 * rows in a second free-form under a random UUID. A relation resource then refers to both records
 * by their type names and ids. Each plugin stays a separate AnyPrimitive[] row rather than being
 * flattened into one sequence.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * This class builds payloads with client plugin telemetry data. It is
 * recommended that an instance of this class is created and used to build
 * payloads.
 */
public class ClientPluginsPayloadBuilder extends TelemetryPayloadBuilder {

   /**
    * Value returned by getType, naming the kind of telemetry this builder handles.
    */
   private final static String TYPE_CLIENT_PLUGINS = "client-plugins";

   private static final String VENDOR_KEY = "vendor";
   private static final String ID_KEY = "id";
   private static final String NAME_KEY = "name";
   private static final String VERSION_KEY = "version";
   private static final String ENABLED_KEY = "enabled";

   /**
    * Free-form type names; each one appears both on its record and in the RelatedResource that
    * points to it, so the two must match.
    */
   private static final String FREEFORM_CLIENT_PLUGINS_METADATA =
         "ngc.meta.client-plugins";
   private static final String FREEFORM_CLIENT_PLUGINS =
         "ngc.client-plugins";

   private static final String PLUGIN_TABLES_RELATION_RESOURCE =
         "ngc.client-plugins.relation";

   @Override
   public String getType() {
      return TYPE_CLIENT_PLUGINS;
   }

   @Override
   public Payload contructPayload(Map<String, Object> options) {
      CommonPayloadProperties commonProperties =
            constructCommonProperties(options);
      // The metadata id comes from the common properties; the plugin record gets its own random
      // UUID below.
      String metadataFreeFormId = commonProperties.getIdFreeForm();

      FreeFormData freeFormMetadata = new FreeFormData(
            FREEFORM_CLIENT_PLUGINS_METADATA, metadataFreeFormId,
            new AnyPrimitive(commonProperties.getTimestamp()),
            new AnyPrimitive(commonProperties.getUserId()),
            new AnyPrimitive(commonProperties.getSessionId()));

      // test if data was passed and build the plugin data
      Object dataObject = options.get("data");
      // A missing or empty array is rejected up front; a value that is not an Object[] fails the
      // cast with ClassCastException.
      if (dataObject == null || ((Object[]) dataObject).length == 0) {
         throw new IllegalArgumentException("data object is missing or empty");
      }
      List<AnyPrimitive[]> pluginDataList = constructPluginsList((Object[]) dataObject);

      String clientPluginsFreeFormId = UUID.randomUUID().toString();
      // The list of rows is passed as a whole, so each plugin keeps its own row inside the record.
      FreeFormData clientPluginsMetadata = new FreeFormData(
            FREEFORM_CLIENT_PLUGINS, clientPluginsFreeFormId, pluginDataList);

      // Create related resources
      RelatedResource metaDataFreeFormRef = new RelatedResource(//NOSONAR
            FREEFORM_CLIENT_PLUGINS_METADATA,
            metadataFreeFormId);
      RelatedResource dataFreeFormRef = new RelatedResource(// NOSONAR
            FREEFORM_CLIENT_PLUGINS,
            clientPluginsFreeFormId);
      RelatedResource[] relatedResources = new RelatedResource[] {
            metaDataFreeFormRef, dataFreeFormRef };

      // The relation id is the text of a random double.
      String builderRelationId = "" + Math.random();
      // An empty KeyValue array is passed rather than null, so the relation carries no properties,
      // only the two references.
      Resource builderRelation = new Resource(PLUGIN_TABLES_RELATION_RESOURCE,
            builderRelationId, new Resource.KeyValue[0], relatedResources);

      // Create payload
      PayloadBuilder builder = new PayloadBuilder();
      // Both free-form records are added first, then the relation that references them.
      builder.add(freeFormMetadata, clientPluginsMetadata);
      builder.add(builderRelation);
      return builder.build();
   }

   /**
    * Converts each plugin map into one row in the fixed order id, vendor, name, version, enabled;
    * null elements are skipped, so three elements with one null give two rows.
    */
   private List<AnyPrimitive[]> constructPluginsList(Object[] plugins) {
      List<AnyPrimitive[]> pluginsListData = new ArrayList<>();

      for (Object plugin : plugins) {
         Map<String, Object> pluginObject = (Map<String, Object>) plugin;

         if (pluginObject != null) {
            // save the information for a single plugin
            ArrayList<AnyPrimitive> pluginDataArray = new ArrayList<>(5);

            // String fields are cast, so a non-string value throws ClassCastException, while a
            // missing key passes null into AnyPrimitive.
            String pluginId = (String) pluginObject.get(ID_KEY);
            pluginDataArray.add(new AnyPrimitive(pluginId));

            String vendor = (String) pluginObject.get(VENDOR_KEY);
            pluginDataArray.add(new AnyPrimitive(vendor));

            String name = (String) pluginObject.get(NAME_KEY);
            pluginDataArray.add(new AnyPrimitive(name));

            String version = (String) pluginObject.get(VERSION_KEY);
            pluginDataArray.add(new AnyPrimitive(version));

            // The enabled value is unboxed to boolean, so a missing key throws
            // NullPointerException and a non-Boolean value throws ClassCastException.
            boolean isEnabled = (boolean) pluginObject.get(ENABLED_KEY);
            pluginDataArray.add(new AnyPrimitive(isEnabled));

            // add the plugin data to the final data
            pluginsListData.add(pluginDataArray.toArray(new AnyPrimitive[pluginDataArray.size()]));
         }
      }

      return pluginsListData;
   }
}
