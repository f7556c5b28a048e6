package com.vmware.vsphere.client.perfstats;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.ResultSet;

import java.util.List;
import java.util.Map;

/** The latest values of performance metrics of objects, for other parts of the client. */
public interface PerformanceManagerService {

   /** One item per object, one property per metric, named by the metric. */
   ResultSet getStats(Map<ManagedObjectReference, List<Metric>> requestedMetrics);
}
