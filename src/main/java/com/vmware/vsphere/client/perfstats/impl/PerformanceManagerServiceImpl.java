/*
 * Fetches performance statistics for a map of entities to metrics and returns them as one
 * ResultSet. getStats groups the entities by the server GUID of each reference. For each group it
 * asks QueryBuilder for one QuerySpec per entity and runs queryStats on that server's
 * PerformanceManager. toResultItems then turns each returned EntityMetric into a ResultItem. Each
 * item maps counter names to series that filterLatestValidValue has cut down to a single value.
 * Servers whose PerformanceManager lookup gives null are skipped, so their entities add no items.
 */
package com.vmware.vsphere.client.perfstats.impl;

import com.vmware.vim.binding.vim.PerformanceManager;
import com.vmware.vim.binding.vim.PerformanceManager.EntityMetric;
import com.vmware.vim.binding.vim.PerformanceManager.EntityMetricBase;
import com.vmware.vim.binding.vim.PerformanceManager.IntSeries;
import com.vmware.vim.binding.vim.PerformanceManager.MetricSeries;
import com.vmware.vim.binding.vim.PerformanceManager.QuerySpec;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.PropertyValue;
import com.vmware.vise.data.query.ResultItem;
import com.vmware.vise.data.query.ResultSet;
import com.vmware.vise.util.ArrayUtil;
import com.vmware.vsphere.client.data.util.DataUtil;
import com.vmware.vsphere.client.perfstats.Metric;
import com.vmware.vsphere.client.perfstats.PerformanceManagerService;
import com.vmware.vsphere.client.perfstats.impl.model.EntityMetricsRequest;
import com.vmware.vsphere.client.perfstats.impl.model.VcMetricsRequest;
import com.vmware.vsphere.client.perfstats.impl.util.CounterInfoUtil;
import com.vmware.vsphere.client.perfstats.impl.util.PerfUtil;
import com.vmware.vsphere.client.perfstats.impl.util.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerformanceManagerServiceImpl implements PerformanceManagerService {

   @Override
   public ResultSet getStats(Map<ManagedObjectReference, List<Metric>> requestedMetrics) {
      // Split into groups per VC
      List<VcMetricsRequest> vcRequests = groupRequestsByVc(requestedMetrics);
      // Items are appended group by group. Group order is the HashMap order from
      // groupRequestsByVc, not the order of the input map.
      List<ResultItem> resultsForAllVcs = new ArrayList<>();

      for (VcMetricsRequest vcRequest : vcRequests) {
         // PerfUtil returns null when resolving the manager throws.
         PerformanceManager perfManager = PerfUtil.getPerfManager(vcRequest.vcUid);
         if (perfManager == null) {
            continue;
         }

         QuerySpec[] querySpecs = QueryBuilder.buildQuerySpecs(vcRequest);
         // One call per server covers all of that server's entities, one QuerySpec each.
         EntityMetricBase[] entityMetrics = perfManager.queryStats(querySpecs);
         // The vcUid is passed so counter ids are resolved against this server's cached names.
         List<ResultItem> resultForVc = toResultItems(entityMetrics, vcRequest.vcUid);

         resultsForAllVcs.addAll(resultForVc);
      }

      return DataUtil.toResultSet(resultsForAllVcs);
   }

   /**
    * Builds one VcMetricsRequest per distinct server GUID. For example, entities A and B on server
    * X and C on server Y give two requests, holding two and one entity requests.
    */
   private static List<VcMetricsRequest> groupRequestsByVc(
         Map<ManagedObjectReference, List<Metric>> requestedMetrics) {
      Map<String, VcMetricsRequest> vcIdToVcRequestMap = new HashMap<>();

      for (ManagedObjectReference entity : requestedMetrics.keySet()) {
         VcMetricsRequest vcRequest = vcIdToVcRequestMap.get(entity.getServerGuid());
         if (vcRequest == null) {
            String vcUid = entity.getServerGuid();
            // The list must be mutable because entity requests are appended to it below.
            vcRequest = new VcMetricsRequest(vcUid, new ArrayList<EntityMetricsRequest>());
            vcIdToVcRequestMap.put(vcUid, vcRequest);
         }

         EntityMetricsRequest entityRequest = new EntityMetricsRequest(entity,
               requestedMetrics.get(entity));
         vcRequest.entityRequests.add(entityRequest);
      }

      return new ArrayList<VcMetricsRequest>(vcIdToVcRequestMap.values());
   }

   /**
    * A null or empty array yields an empty list. The casts below require every element to be an
    * EntityMetric and every series an IntSeries; any other subtype throws ClassCastException.
    */
   private static List<ResultItem> toResultItems(EntityMetricBase[] entityMetrics, String vcUid) {
      if (ArrayUtil.isNullOrEmpty(entityMetrics)) {
         return new ArrayList<>();
      }

      List<ResultItem> resultItemsToReturn = new ArrayList<ResultItem>();
      // Needed only when a counter id is not yet in the SessionUtil cache.
      PerformanceManager perfManager = PerfUtil.getPerfManager(vcUid);

      for (EntityMetricBase entityMetric : entityMetrics) {
         MetricSeries[] returnedMetrics = ((EntityMetric) entityMetric).getValue();

         // One result item will correspond to the result of one EntityMetric value. This value
         // will be the input for putting properties in the result item
         List<PropertyValue> props = new ArrayList<>();

         for (MetricSeries metricSeries : returnedMetrics) {
            IntSeries metricValue = (IntSeries) metricSeries;
            PropertyValue pv = new PropertyValue();

            // Extract counter name and value
            int counterId = metricValue.getId().getCounterId();
            // The name is null if neither the cache nor the server knows this counter id.
            pv.propertyName = CounterInfoUtil.getNameById(perfManager, vcUid, counterId);

            // We are interested in the latest valid data
            filterLatestValidValue(metricValue);
            // The series was changed in place just above, so the stored value holds a one-element
            // array.
            pv.value = metricValue;

            props.add(pv);
         }

         ResultItem resultItem = new ResultItem();
         resultItem.properties = props.toArray(new PropertyValue[props.size()]);
         // Items are keyed by the entity reference the server returned.
         resultItem.resourceObject = ((EntityMetric) entityMetric).getEntity();

         resultItemsToReturn.add(resultItem);
      }

      return resultItemsToReturn;
   }

   /**
    * Scans from the end of the array and keeps the first value that is neither -1 nor 0. For
    * example, [5, 7, -1, 0] becomes [7]. An empty array, or one holding only -1 and 0, becomes
    * [0]. The series' array is replaced, so every other sample is dropped.
    */
   private static void filterLatestValidValue(IntSeries metricValue) {
      long[] values = metricValue.value;
      // Stays 0 when no sample qualifies.
      long[] latestValidValue = new long[] { 0 };

      for (int i = values.length - 1; i >= 0; i--) {
         if (values[i] != -1 && values[i] != 0) {
            latestValidValue[0] = values[i];
            break;
         }
      }

      metricValue.value = latestValidValue;
   }
}
