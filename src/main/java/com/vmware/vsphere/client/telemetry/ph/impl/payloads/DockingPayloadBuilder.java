/*
 * Builds a docking layout payload from a "data" map that holds arrays of minimized node ids,
 * closed portlet ids and open portlet descriptions. contructPayload writes a metadata free-form
 * with timestamp, user and session, then builds one free-form record for each layout state, each
 * under its own random UUID. It finishes with a relation resource that refers to all four records
 * by type and id. The two id-only states share buildUnopenPortletsData, chosen by key, while open
 * portlets go through buildOpenPortletsData, which also records width and height. The data map is
 * not checked here, so a missing map or array surfaces as a NullPointerException inside the
 * helpers.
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * This class builds payloads with docking telemetry data. It is recommended that
 * an instance of this class is created and used to build payloads.
 */
public class DockingPayloadBuilder extends TelemetryPayloadBuilder {

   private final static String TYPE_DOCKING = "docking";

   // Property keys
   private static final String MINIMIZED_NODES = "minimizedNodes";
   /**
    * Keys of the data map: together with MINIMIZED_NODES, the first three hold arrays; the last
    * three are read from each open portlet map.
    */
   private static final String CLOSED_PORTLETS = "closedPortlets";
   private static final String OPEN_PORTLETS = "openPortlets";
   private static final String EXTENSION_ID = "extensionId";
   private static final String WIDTH = "width";
   private static final String HEIGHT = "height";

   private static final String FREEFORM_DOCKING_METADATA =
         "ngc.meta.docking";
   /**
    * Free-form type names, each used on its record and again in the matching RelatedResource, so
    * the pairs must stay identical.
    */
   private static final String FREEFORM_DOCKING_MINIMIZED_PORTLETS =
         "ngc.dockingminimizedNodes";
   private static final String FREEFORM_DOCKING_CLOSED_PORTLETS =
         "ngc.dockingclosedPortlets";
   private static final String FREEFORM_DOCKING_OPEN_PORTLETS =
         "ngc.dockingopenPortlets";
   private static final String DOCKING_RELATION_RESOURCE =
         "ngc.docking.relation";

   @Override
   public String getType() {
      return TYPE_DOCKING;
   }

   @Override
   public Payload contructPayload(Map<String, Object> options) {
      CommonPayloadProperties commonProperties =
            constructCommonProperties(options);

      // The metadata record reuses the id from the common properties; the three state records get
      // random UUIDs below.
      String metadataFreeFormId = commonProperties.getIdFreeForm();

      // First data object provides metadata for the user
      FreeFormData freeFormMetadata = new FreeFormData(
            FREEFORM_DOCKING_METADATA, metadataFreeFormId,
            new AnyPrimitive(commonProperties.getTimestamp()),
            new AnyPrimitive(commonProperties.getUserId()),
            new AnyPrimitive(commonProperties.getSessionId()));

      // Get the passed data to build the docking objects
      Map<String, Object> dataObject =
            (Map<String, Object>) options.get("data");

      // Build open, closed and minimized tabs data
      AnyPrimitive[] minimizedNodesPrimitiveValues =
            buildUnopenPortletsData(dataObject, MINIMIZED_NODES);
      // Each helper casts its entry to Object[] and walks it; an empty array yields a record with
      // no values rather than an error.
      AnyPrimitive[] closedPortletsPrimitiveValues =
            buildUnopenPortletsData(dataObject, CLOSED_PORTLETS);
      AnyPrimitive[] openPortletsPrimitiveValues =
            buildOpenPortletsData(dataObject);

      // Create data objects with unique Ids and related objects
      String minimizedNodesId = UUID.randomUUID().toString();
      FreeFormData minimizedNodesFreeForm = new FreeFormData(
            FREEFORM_DOCKING_MINIMIZED_PORTLETS, minimizedNodesId,
            minimizedNodesPrimitiveValues);

      String closedPortletsId = UUID.randomUUID().toString();
      FreeFormData closedPortletsFreeForm = new FreeFormData(
            FREEFORM_DOCKING_CLOSED_PORTLETS, closedPortletsId,
            closedPortletsPrimitiveValues);

      String openPortletsId = UUID.randomUUID().toString();
      FreeFormData openPortletsFreeForm = new FreeFormData(
            FREEFORM_DOCKING_OPEN_PORTLETS, openPortletsId,
            openPortletsPrimitiveValues);

      // Create related resources
      RelatedResource metaDataFreeFormRef = new RelatedResource(// NOSONAR
            FREEFORM_DOCKING_METADATA,
            metadataFreeFormId);

      RelatedResource minimizedNodeFreeFormRef = new RelatedResource(//NOSONAR
            FREEFORM_DOCKING_MINIMIZED_PORTLETS, minimizedNodesId);

      RelatedResource closedPortletsFreeFormRef = new RelatedResource(//NOSONAR
            FREEFORM_DOCKING_CLOSED_PORTLETS, closedPortletsId);

      RelatedResource openPortletsFreeFormRef = new RelatedResource(//NOSONAR
            FREEFORM_DOCKING_OPEN_PORTLETS, openPortletsId);

      RelatedResource[] relatedResources = new RelatedResource[] {
            metaDataFreeFormRef, minimizedNodeFreeFormRef,
            closedPortletsFreeFormRef, openPortletsFreeFormRef };

      // The relation id is the text of a random double.
      String dockingRelationId = String.valueOf(Math.random());
      Resource dockingRelation = new Resource(DOCKING_RELATION_RESOURCE,
            dockingRelationId, null, relatedResources);

      // Create payload
      PayloadBuilder builder = new PayloadBuilder();
      // All four free-form records are added before the relation that refers to them.
      builder.add(freeFormMetadata, minimizedNodesFreeForm,
            closedPortletsFreeForm, openPortletsFreeForm);
      builder.add(dockingRelation);
      return builder.build();
   }

   /**
    * Builds the primitive values containing information for opened docking tabs
    */
   private AnyPrimitive[] buildOpenPortletsData(
         Map<String, Object> dataObject) {

      // Capacity is three slots per portlet, because each open portlet contributes exactly three
      // values.
      List<AnyPrimitive> data = new ArrayList<AnyPrimitive>(
            ((Object[]) dataObject.get(OPEN_PORTLETS)).length * 3);
      for (Object object : (Object[]) dataObject.get(OPEN_PORTLETS)) {

         Map<String, Object> portletData = (Map<String, Object>) object;

         String extensionId = "" + portletData.get(EXTENSION_ID);
         // Width and height are unboxed to int, so they must be Integer values: a missing key
         // throws NullPointerException, and a Double such as 300.0 throws ClassCastException.
         int width = (int) portletData.get(WIDTH);
         int height = (int) portletData.get(HEIGHT);

         // Values form a flat sequence of triples extensionId, width, height; two portlets
         // ("x",300,200) and ("y",100,50) give x,300,200,y,100,50.
         data.add(new AnyPrimitive(extensionId));
         data.add(new AnyPrimitive(width));
         data.add(new AnyPrimitive(height));
      }

      AnyPrimitive[] primitives = new AnyPrimitive[data.size()];
      primitives = data.toArray(primitives);
      return primitives;
   }

   /**
    * Builds the primitive values containing information for
    * unopened panels
    *
    * available data: minimized portlets, closed portlets
    */
   private AnyPrimitive[] buildUnopenPortletsData(
         Map<String, Object> dataObject, String state) {

      // The state argument selects which array is read; each element is cast to String, so a
      // non-string id throws ClassCastException.
      List<AnyPrimitive> data = new LinkedList<AnyPrimitive>();
      for (Object extensionId : (Object[]) dataObject.get(state)) {
         data.add(new AnyPrimitive((String)extensionId));
      }

      AnyPrimitive[] primitives = new AnyPrimitive[data.size()];
      primitives = data.toArray(primitives);
      return primitives;
   }

}
