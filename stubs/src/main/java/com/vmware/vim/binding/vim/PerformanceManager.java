// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/** The performance counters of a server and the statistics it keeps of its objects. */
public interface PerformanceManager extends ManagedObject {
   CounterInfo[] getPerfCounter();

   EntityMetricBase[] queryStats(QuerySpec[] querySpec);

   /**
    * Keeps only a counter's key and name info, without the group, unit, rollup type and level that
    * the real counter info carries.
    */
   class CounterInfo extends DynamicData {
      private int key;
      private ElementDescription nameInfo;

      public int getKey() {
         return key;
      }

      public ElementDescription getNameInfo() {
         return nameInfo;
      }
   }

   class MetricId extends DynamicData {
      private int counterId;
      private String instance;

      private MetricId() {
      }

      public MetricId(int counterId, String instance) {
         this.counterId = counterId;
         this.instance = instance;
      }

      public int getCounterId() {
         return counterId;
      }

      public String getInstance() {
         return instance;
      }
   }

   /**
    * Lacks the start time, end time, sample count and format of the real query spec, and the
    * interval can be set but not read back.
    */
   class QuerySpec extends DynamicData {
      private ManagedObjectReference entity;
      private Integer intervalId;
      private MetricId[] metricId;

      public ManagedObjectReference getEntity() {
         return entity;
      }

      public void setEntity(ManagedObjectReference entity) {
         this.entity = entity;
      }

      public void setIntervalId(Integer intervalId) {
         this.intervalId = intervalId;
      }

      public MetricId[] getMetricId() {
         return metricId;
      }

      public void setMetricId(MetricId[] metricId) {
         this.metricId = metricId;
      }
   }

   class EntityMetricBase extends DynamicData {
      private ManagedObjectReference entity;

      public EntityMetricBase(ManagedObjectReference entity) {
         this.entity = entity;
      }

      public ManagedObjectReference getEntity() {
         return entity;
      }
   }

   /**
    * Has no sample info, unlike the real entity metric.
    */
   class EntityMetric extends EntityMetricBase {
      private MetricSeries[] value;

      public EntityMetric(ManagedObjectReference entity, MetricSeries[] value) {
         super(entity);
         this.value = value;
      }

      public MetricSeries[] getValue() {
         return value;
      }
   }

   class MetricSeries extends DynamicData {
      private MetricId id;

      public MetricSeries(MetricId id) {
         this.id = id;
      }

      public MetricId getId() {
         return id;
      }
   }

   class IntSeries extends MetricSeries {
      public long[] value;

      public IntSeries(MetricId id, long[] value) {
         super(id);
         this.value = value;
      }
   }
}
