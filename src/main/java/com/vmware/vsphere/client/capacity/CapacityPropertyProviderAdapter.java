/*
 * Serves CPU, memory and storage totals, used amounts and free amounts as a data service property
 * provider for datacenters, clusters, host systems and folders. getProperties splits the requested
 * references into clusters and all other objects. Cluster figures are read from each cluster's
 * resource usage summary. Other objects are answered by queries built by CapacityQueryBuilder and
 * sent to the injected DataService, and CapacityAggregator folds the returned result sets into one
 * item per object. Every result item starts from getZeroedResultItem, so each supported requested
 * property is present with zero when no data arrives for it. The DataService is the only instance
 * state and is set once in the constructor.
 */
package com.vmware.vsphere.client.capacity;

import com.vmware.vim.binding.vim.ClusterComputeResource;
import com.vmware.vim.binding.vim.cluster.ResourceUsageSummary;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.PropertySpec;
import com.vmware.vise.data.query.DataService;
import com.vmware.vise.data.query.DataServiceExtensionRegistry;
import com.vmware.vise.data.query.PropertyProviderAdapter;
import com.vmware.vise.data.query.PropertyRequestSpec;
import com.vmware.vise.data.query.PropertyValue;
import com.vmware.vise.data.query.QuerySpec;
import com.vmware.vise.data.query.RequestSpec;
import com.vmware.vise.data.query.Response;
import com.vmware.vise.data.query.ResultItem;
import com.vmware.vise.data.query.ResultSet;
import com.vmware.vise.data.query.TypeInfo;
import com.vmware.vise.util.StringUtil;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vsphere.client.capacity.data.util.CapacityObjectTypeConstants;
import com.vmware.vsphere.client.capacity.data.util.CapacityPropertyConstants;
import com.vmware.vsphere.client.capacity.util.CapacityAggregator;
import com.vmware.vsphere.client.capacity.util.CapacityQueryBuilder;
import com.vmware.vsphere.client.data.util.DataUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * PropertyProviderAdapter for capacity related properties of a set of objects.
 *
 */
public class CapacityPropertyProviderAdapter implements PropertyProviderAdapter {

   /**
    * Object types announced to the registry; getProvidedTypeInfos gives each of them the same full
    * list of supported properties.
    */
   private final static String[] SUPPORTED_OBJECT_TYPES = new String[] {
         CapacityObjectTypeConstants.DATACENTER, CapacityObjectTypeConstants.CLUSTER,
         CapacityObjectTypeConstants.HOST_SYSTEM, CapacityObjectTypeConstants.FOLDER };

   private static final int MB_TO_BYTE = 1024 * 1024;

   private static final Log _logger = LogFactory.getLog(CapacityPropertyProviderAdapter.class);

   private final DataService _dataService;

   /**
    * Constructor. Registers as PropertyProviderAdapter via {@link DataServiceExtensionRegistry}.
    * 
    * @param registry
    *           registry to use for registering the adapter
    * @param dataService
    *           dataService to use to delegate data requests
    */
   public CapacityPropertyProviderAdapter(DataServiceExtensionRegistry registry,
         DataService dataService) {
      // Assigned before registering, so the field is already set once the registry holds this
      // adapter.
      _dataService = dataService;
      registry.registerDataAdapter(this, getProvidedTypeInfos());
   }

   @Override
   public ResultSet getProperties(PropertyRequestSpec propertyRequest) {
      _logger.debug("Requesting capacity related properties: "
            + Arrays.toString(propertyRequest.properties) + " for "
            + Arrays.toString(propertyRequest.objects));

      // Clusters take a separate path because their figures come directly from the cluster's
      // resource usage summary, not from aggregated queries.
      List<ManagedObjectReference> clusters = new ArrayList<ManagedObjectReference>();
      List<ManagedObjectReference> allOtherObjects = new ArrayList<ManagedObjectReference>();
      ManagedObjectReference[] moRefs = DataUtil.extractObjectRefs(propertyRequest);

      List<ResultItem> resultSetItems = new ArrayList<ResultItem>();
      // Pre-sort the received data
      for (ManagedObjectReference moRef : moRefs) {
         // Matches on the simple class name, so a reference counts as a cluster only when its type
         // string is exactly that name.
         if (ClusterComputeResource.class.getSimpleName().equals(moRef.getType())) {
            clusters.add(moRef);
         } else {
            allOtherObjects.add(moRef);
         }
      }

      // Cluster items are computed first, so they are already in resultSetItems if the
      // single-object branch below returns early.
      if (!clusters.isEmpty()) {
         Map<ManagedObjectReference, ResourceUsageSummary> clusterResourceUsageData = getClusterResourceUsageData(clusters);
         resultSetItems.addAll(aggregateClusterResults(clusterResourceUsageData, propertyRequest));
      }

      if (!allOtherObjects.isEmpty()) {
         // With exactly one non-cluster object the method returns here and skips the batched query
         // and the empty-result logging below; any cluster items collected above are included in
         // this result.
         if (allOtherObjects.size() == 1) {
            // Retrieve a single object only.
            resultSetItems.addAll(Arrays.asList(
                  requestSingleObject(allOtherObjects.get(0), propertyRequest).items));
            ResultSet result = new ResultSet();
            result.items = resultSetItems.toArray(new ResultItem[0]);
            return result;
         }
         // Build the queries for the requested properties of all remaining objects.
         QuerySpec[] querySpecs = CapacityQueryBuilder.buildQueries(allOtherObjects,
               propertyRequest.properties);

         // Request all data at once
         RequestSpec requestSpec = new RequestSpec();
         requestSpec.querySpec = querySpecs;
         // A single getData call carries every query; each returned ResultSet is later matched
         // back to its object by its query name.
         ResultSet[] rawData = _dataService.getData(requestSpec).resultSet;

         // Aggregate the received data
         resultSetItems.addAll(aggregateResults(allOtherObjects, rawData, propertyRequest));
      }

      // When nothing was collected, a new ResultSet is returned without its items being set.
      if (resultSetItems.isEmpty()) {
         _logger.info("No results received after an attempt to retrieve "
               + Arrays.toString(propertyRequest.properties) + " for "
               + Arrays.toString(propertyRequest.objects));
         return new ResultSet();
      } else {
         ResultSet finalResult = new ResultSet();
         finalResult.items = resultSetItems.toArray(new ResultItem[0]);
         _logger.debug("Capacity related properties were successfully collected.");
         return finalResult;
      }
   }

   /**
    * Builds a host query and a datastore query for one object and folds all their results into a
    * single item. Either spec may be null; when both are null, the item list is empty and the data
    * service is not called.
    */
   private ResultSet requestSingleObject(ManagedObjectReference ref,
         PropertyRequestSpec propertyRequest) {

      PropertySpec[] properties = propertyRequest.properties;
      QuerySpec hostSpec = CapacityQueryBuilder.buildHostQuerySpec(ref, properties);
      QuerySpec datastoreSpec = CapacityQueryBuilder.buildDatastoreQuerySpec(ref, properties);

      if (hostSpec == null && datastoreSpec == null) {
         ResultSet result = new ResultSet();
         result.items = new ResultItem[0];
         return result;
      }

      // Go to the server only once
      QuerySpec[] querySpecs;
      if (hostSpec == null) {
         querySpecs = new QuerySpec[] { datastoreSpec };
      } else if (datastoreSpec == null) {
         querySpecs = new QuerySpec[] { hostSpec };
      } else {
         querySpecs = new QuerySpec[] { hostSpec, datastoreSpec };
      }

      RequestSpec requestSpec = new RequestSpec();
      requestSpec.querySpec = querySpecs;
      Response response = _dataService.getData(requestSpec);

      // Starting from zeroed values means a property stays 0 when neither query returns data for
      // it.
      ResultItem resultItem = getZeroedResultItem(propertyRequest, ref);

      // Every returned result set feeds the same item, so host and datastore figures end up
      // combined in one ResultItem.
      for (ResultSet rs : response.resultSet) {
         CapacityAggregator.aggregateData(rs, resultItem);
      }

      ResultSet result = new ResultSet();
      result.items = new ResultItem[] { resultItem };

      return result;

   }

   /**
    * Retrieves usage data for a list of clusters.
    */
   private static Map<ManagedObjectReference, ResourceUsageSummary> getClusterResourceUsageData(
         List<ManagedObjectReference> moRefs) {
      Map<ManagedObjectReference, ResourceUsageSummary> rawClusterData = new HashMap<ManagedObjectReference, ResourceUsageSummary>(
            moRefs.size());

      // A cluster whose managed object lookup or usage read throws is logged and left out of the
      // map, so it gets no result item at all rather than a zeroed one.
      for (ManagedObjectReference moRef : moRefs) {
         try {
            ClusterComputeResource cluster = (ClusterComputeResource) ManagedObjectUtil
                  .getManagedObject(moRef);
            ResourceUsageSummary clusterResourceUsage = cluster.getResourceUsage();
            rawClusterData.put(moRef, clusterResourceUsage);
         } catch (Exception e) {
            _logger.error("Unable to retrieve ClusterComputeResource for " + moRef, e);
         }
      }
      return rawClusterData;
   }

   /**
    * Returns an array of {@link TypeInfo} instances for the object types and corresponding
    * properties supported by this PropertyProviderAdapater.
    */
   private static TypeInfo[] getProvidedTypeInfos() {
      List<TypeInfo> typeInfos = new LinkedList<TypeInfo>();
      for (String objectType : SUPPORTED_OBJECT_TYPES) {
         TypeInfo typeInfo = new TypeInfo();
         typeInfo.type = objectType;
         // Every type info refers to the same properties array.
         typeInfo.properties = CapacityPropertyConstants.SUPPORTED_PROPERTIES;
         typeInfos.add(typeInfo);
      }
      return typeInfos.toArray(new TypeInfo[typeInfos.size()]);
   }

   /**
    * Produces one item per raw ResultSet, not one per target object. An object with no matching
    * ResultSet gets no item, and the item order follows the result sets.
    */
   private static List<ResultItem> aggregateResults(
         List<ManagedObjectReference> targetObjects,
         ResultSet[] rawResultSets, PropertyRequestSpec propertyRequest) {

      List<ResultItem> aggregatedItems = new ArrayList<ResultItem>(rawResultSets.length);

      for (ResultSet rawData : rawResultSets) {
         // When no target matches the query name, the ref is null and the item is built with a
         // null resource object.
         ManagedObjectReference targetObjectRef = findRefByQueryName(rawData, targetObjects);
         ResultItem resultItem = getZeroedResultItem(propertyRequest, targetObjectRef);
         // Aggregate the items of the ResultSet into ONE!
         CapacityAggregator.aggregateData(rawData, resultItem);
         aggregatedItems.add(resultItem);
      }

      return aggregatedItems;
   }

   private static List<ResultItem> aggregateClusterResults(
         Map<ManagedObjectReference, ResourceUsageSummary> clusterUsagesMap,
         PropertyRequestSpec propertyRequest) {

      List<ResultItem> clustersData = new ArrayList<ResultItem>(clusterUsagesMap.size());

      // Free amounts are derived as capacity minus used. For example, 10000 MHz of capacity with
      // 3500 MHz used gives 6500 MHz free. Memory and storage values are taken from the summary's
      // MB getters without any conversion.
      for (Map.Entry<ManagedObjectReference, ResourceUsageSummary> e : clusterUsagesMap.entrySet()) {
         ResourceUsageSummary clusterData = e.getValue();
         ResultItem resultItem = getZeroedResultItem(propertyRequest, e.getKey());
         // Only properties already present in the zeroed item are filled, so names that were not
         // requested are never added, and a supported name not handled below keeps 0.
         for (PropertyValue property : resultItem.properties) {
            if (CapacityPropertyConstants.PROP_CPU_TOTAL.equals(property.propertyName)) {
               property.value = clusterData.getCpuCapacityMHz();
            } else if (CapacityPropertyConstants.PROP_CPU_USED.equals(property.propertyName)) {
               property.value = clusterData.getCpuUsedMHz();
            } else if (CapacityPropertyConstants.PROP_CPU_FREE.equals(property.propertyName)) {
               property.value = clusterData.getCpuCapacityMHz() - clusterData.getCpuUsedMHz();
            } else if (CapacityPropertyConstants.PROP_MEMORY_TOTAL.equals(property.propertyName)) {
               property.value = clusterData.getMemCapacityMB();
            } else if (CapacityPropertyConstants.PROP_MEMORY_USED.equals(property.propertyName)) {
               property.value = clusterData.getMemUsedMB();
            } else if (CapacityPropertyConstants.PROP_MEMORY_FREE.equals(property.propertyName)) {
               property.value = clusterData.getMemCapacityMB() - clusterData.getMemUsedMB();
            } else if (CapacityPropertyConstants.PROP_STORAGE_TOTAL.equals(property.propertyName)) {
               property.value = clusterData.getStorageCapacityMB();
            } else if (CapacityPropertyConstants.PROP_STORAGE_USED.equals(property.propertyName)) {
               property.value = clusterData.getStorageUsedMB();
            } else if (CapacityPropertyConstants.PROP_STORAGE_FREE.equals(property.propertyName)) {
               property.value = clusterData.getStorageCapacityMB() - clusterData
                     .getStorageUsedMB();
            }
         }
         clustersData.add(resultItem);
      }
      return clustersData;
   }

   private static ManagedObjectReference findRefByQueryName(ResultSet resultSet,
         List<ManagedObjectReference> targetObjects) {
      String queryName = resultSet.queryName;
      if (StringUtil.isNullOrEmpty(queryName)) {
         _logger.warn("Query without a name!");
         return null;
      }
      // Takes the text after the first colon as the reference id; for example, "q:obj-7" gives
      // "obj-7". Without a colon, indexOf returns -1 and the whole name is used. A name ending in
      // a colon gives an empty id, so the method returns null.
      int separatorIndex = queryName.indexOf(":");
      String refId = queryName.substring(separatorIndex + 1);
      if (StringUtil.isNullOrEmpty(refId)) {
         _logger.warn("Query name without a moRef Id specified - " + queryName);
         return null;
      }
      for (ManagedObjectReference targetObject : targetObjects) {
         // Matching uses the reference's toString, so the id in the query name must equal that
         // string form exactly.
         if (refId.equals(targetObject.toString())) {
            return targetObject;
         }
      }

      // no match found
      _logger.warn("Query's moRef was not found - " + queryName);
      return null;
   }

   /**
    * Builds an item holding only the requested properties that DataUtil reports as supported for
    * this object, each preset to 0L and kept in the order DataUtil returns them.
    */
   private static ResultItem getZeroedResultItem(PropertyRequestSpec propertyRequest,
         ManagedObjectReference moRef) {
      String[] requestedProps = DataUtil.extractSupportedProperties(propertyRequest.properties,
            CapacityPropertyConstants.SUPPORTED_PROPERTIES, moRef);
      ResultItem resultItem = new ResultItem();
      resultItem.resourceObject = moRef;
      resultItem.properties = new PropertyValue[requestedProps.length];

      // prefill the properties, for the items, where no data exists
      for (int i = 0; i < requestedProps.length; i++) {
         String requestedPropName = requestedProps[i];
         PropertyValue propVal = new PropertyValue();
         propVal.propertyName = requestedPropName;
         propVal.value = 0L;
         resultItem.properties[i] = propVal;
      }
      return resultItem;
   }
}
