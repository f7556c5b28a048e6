/*
 * Builds QuerySpec objects from a VcMetricsRequest: one per entity request, in list order. Each
 * metric name becomes a counter id through CounterInfoUtil and is paired with the metric's
 * instance. Every spec requests interval id 20.
 */
package com.vmware.vsphere.client.perfstats.impl.util;

import com.vmware.vim.binding.vim.PerformanceManager;
import com.vmware.vim.binding.vim.PerformanceManager.MetricId;
import com.vmware.vim.binding.vim.PerformanceManager.QuerySpec;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vsphere.client.perfstats.Metric;
import com.vmware.vsphere.client.perfstats.impl.model.EntityMetricsRequest;
import com.vmware.vsphere.client.perfstats.impl.model.VcMetricsRequest;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder {

   public static QuerySpec[] buildQuerySpecs(VcMetricsRequest vcRequest) {
      List<QuerySpec> queries = new ArrayList<QuerySpec>();
      for (EntityMetricsRequest request : vcRequest.entityRequests) {
         // The manager is looked up again for each entity. If it is null, cached names still
         // resolve, and uncached ones become -1.
         PerformanceManager perfManager = PerfUtil.getPerfManager(vcRequest.vcUid);
         queries.add(buildQuery(perfManager, request.entity, request.metrics));
      }
      return queries.toArray(new QuerySpec[queries.size()]);
   }

   private static QuerySpec buildQuery(PerformanceManager perfManager, ManagedObjectReference moRef,
         List<Metric> metrics) {
      List<MetricId> metricIds = new ArrayList<MetricId>();
      for (Metric metric : metrics) {
         // The cache key is the entity's server GUID, the same value groupRequestsByVc used as
         // vcUid.
         int counterId = CounterInfoUtil.getIdByName(perfManager, moRef.getServerGuid(),
               metric.name);
         // Unknown names are not skipped; they produce a MetricId with counter id -1.
         metricIds.add(new MetricId(counterId, metric.instance));
      }

      QuerySpec querySpec = new QuerySpec();
      querySpec.setEntity(moRef);
      // 20-second real-time sampling interval
      querySpec.setIntervalId(20);

      // MetricIds keep the order of the metrics list.
      querySpec.setMetricId(metricIds.toArray(new MetricId[metricIds.size()]));
      return querySpec;
   }
}
