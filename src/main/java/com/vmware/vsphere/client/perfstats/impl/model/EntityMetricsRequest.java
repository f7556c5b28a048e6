package com.vmware.vsphere.client.perfstats.impl.model;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vsphere.client.perfstats.Metric;

import java.util.List;

/**
 * Used to combine a list of metrics and a managed object reference
 */
public class EntityMetricsRequest {
   public final ManagedObjectReference entity;
   public final List<Metric> metrics;

   /**
    * Keeps the given list itself, so later changes to it show through here.
    */
   public EntityMetricsRequest(ManagedObjectReference entity, List<Metric> metrics) {
      this.entity = entity;
      this.metrics = metrics;
   }
}
