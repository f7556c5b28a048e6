/*
 * Sums host and datastore capacity figures from a query result into the matching properties of one
 * result item. aggregateData sends each raw item to a host or datastore routine by its object
 * type; these read the needed properties and add totals, usage and free amounts into a shared
 * AggregatedInfoMap under capacity keys. The sums are then copied into the container's properties
 * that have the same names.
 */
package com.vmware.vsphere.client.capacity.util;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.PropertyValue;
import com.vmware.vise.data.query.ResultItem;
import com.vmware.vise.data.query.ResultSet;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vsphere.client.capacity.data.util.CapacityObjectTypeConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Helper class for aggregation of capacity information
 * for datacenters, clusters, etc.
 */
public class CapacityAggregator {

   /**
    * Applied twice to turn the host memory usage figure from megabytes into bytes.
    */
   private static final int BYTES_MULTIPLIER = 1024;

   /**
    * Aggregate aggregatable properties (like compute and storage properties)
    * into the {@link ResultItem} responsible for non-aggregatable properties
    * ("new properties").
    *
    * @param rawData ResultSet with hosts/datastores
    * @param resultsContainer ResultItem with aggregated data only
    */
   public static void aggregateData(ResultSet rawData, ResultItem resultsContainer) {
      AggregatedInfoMap aggregatedInfoMap = new AggregatedInfoMap();

      // Each item's resourceObject must be a ManagedObjectReference; items that are neither hosts
      // nor datastores add nothing.
      for (ResultItem item : rawData.items) {
         ManagedObjectReference rawDataRef = (ManagedObjectReference) item.resourceObject;
         if (ManagedObjectUtil.isOfType(rawDataRef, CapacityObjectTypeConstants.HOST_SYSTEM)) {
            aggregateHostData(aggregatedInfoMap, item);
         } else if (ManagedObjectUtil.isOfType(rawDataRef, CapacityObjectTypeConstants.DATASTORE)){
            aggregateDatastoreData(aggregatedInfoMap, item);
         }
      }

      // Only keys that received at least one value are written, so container properties with no
      // matching data keep their prior value, and sums with no container property of that name are
      // dropped.
      Set<String> propertyNames = aggregatedInfoMap.getPropertyNames();
      for (String propertyName : propertyNames) {
         PropertyValue propertyValue = findPropertyByName(resultsContainer.properties, propertyName);
         if (propertyValue != null) {
            propertyValue.value = aggregatedInfoMap.getAggregatedValue(propertyName);
         }
      }
   }

   private static void aggregateHostData(AggregatedInfoMap map, ResultItem item) {
      // Minus one marks a figure the item did not supply, and each derived sum below needs its
      // inputs to be present.
      short cpuCoreCount = 0;
      long cpuFrequency = -1;
      long cpuHostUsage = -1;
      long memoryHostTotal = -1;
      long memoryHostUsage = -1;
      for (PropertyValue pv : item.properties) {
         if(pv.propertyName.equals("summary.hardware.numCpuCores")) {
            // Each cast needs the value boxed as exactly that type; another type or a null value
            // throws.
            cpuCoreCount = (Short) pv.value;
         } else if (pv.propertyName.equals("summary.hardware.cpuMhz")) {
            cpuFrequency = (Integer) pv.value;
         } else if (pv.propertyName.equals("summary.quickStats.overallCpuUsage")) {
            cpuHostUsage = (Integer) pv.value;
         } else if (pv.propertyName.equals("hardware.memorySize")) {
            memoryHostTotal = (Long) pv.value;
         } else if (pv.propertyName.equals("summary.quickStats.overallMemoryUsage")) {
            memoryHostUsage = (int) pv.value;
         }
      }

      if(cpuFrequency != -1) {
         // Core count times MHz, computed as a long: 8 cores at 2400 MHz gives 19200.
         long totalHostCpu = cpuCoreCount * cpuFrequency;
         map.accumulate("totalCpuCapacity", totalHostCpu);
      }
      if(cpuHostUsage != -1) {
         map.accumulate("usedCpuCapacity", cpuHostUsage);
      }
      if(cpuFrequency != -1 && cpuHostUsage != -1) {
         long totalHostCpu = cpuCoreCount * cpuFrequency;
         // With 19200 total and 5000 used, 14200 is added as free CPU.
         map.accumulate("freeCpuCapacity", totalHostCpu - cpuHostUsage);
      }
      if(memoryHostTotal != -1) {
         map.accumulate("totalMemoryCapacity", memoryHostTotal);
      }
      if(memoryHostUsage != -1) {
         // The usage variable is a long, so 2048 MB becomes 2147483648 bytes without int overflow.
         long usedMemoryB = memoryHostUsage * BYTES_MULTIPLIER * BYTES_MULTIPLIER;
         map.accumulate("usedMemoryCapacity", usedMemoryB);
      }
      if(memoryHostTotal != -1 && memoryHostUsage != -1) {
         long usedMemoryB = memoryHostUsage * BYTES_MULTIPLIER * BYTES_MULTIPLIER;
         // Subtracts usage in bytes from the memory size, so both must be in bytes.
         map.accumulate("freeMemoryCapacity", memoryHostTotal - usedMemoryB);
      }
   }

   private static void aggregateDatastoreData(AggregatedInfoMap map, ResultItem item) {
      long datastoreTotalStorage = -1;
      long datastoreFreeStorage = -1;
      for (PropertyValue pv : item.properties) {
         if (pv.propertyName.equals("summary.capacity")) {
            datastoreTotalStorage = (Long) pv.value;
         } else if (pv.propertyName.equals("info.freeSpace")) {
            datastoreFreeStorage = (Long) pv.value;
         }
      }
      // A datastore adds its total and free space separately, and adds a used figure only when
      // both are present.
      if(datastoreTotalStorage != -1) {
         map.accumulate("totalStorageCapacity", datastoreTotalStorage);
      }
      if(datastoreFreeStorage != -1) {
         map.accumulate("freeStorageCapacity", datastoreFreeStorage);
      }
      if(datastoreFreeStorage != -1 && datastoreTotalStorage != -1) {
         // With a 500 capacity and 120 free, 380 is added as used.
         long storageUsed = datastoreTotalStorage - datastoreFreeStorage;
         map.accumulate("usedStorageCapacity", storageUsed);
      }
   }

   /**
    * Returns the first property whose name matches, or null when none does or the name is null.
    */
   private static PropertyValue findPropertyByName(PropertyValue[] props, String propertyName) {
      if (propertyName == null) {
         return null;
      }

      for (PropertyValue pv : props) {
         if (propertyName.equals(pv.propertyName)) {
            return pv;
         }
      }

      return null;
   }

   /**
    * Holds one running sum per capacity key; a key appears only after its first accumulate call.
    */
   static class AggregatedInfoMap {
      private Map<String, Long> aggregatedValuesMap = new HashMap<String, Long>();

      public void accumulate(String propKey, long valueToAdd) {
         Long value = aggregatedValuesMap.get(propKey);
         if(value == null) {
            // The first value for a key starts its sum, and later values are added to it.
            value = valueToAdd;
         } else {
            value += valueToAdd;
         }
         aggregatedValuesMap.put(propKey, value);
      }

      public Long getAggregatedValue(String propertyName) {
         return aggregatedValuesMap.get(propertyName);
      }

      public Set<String> getPropertyNames() {
         // Returns the map's own key view, so it reflects every key added so far.
         return aggregatedValuesMap.keySet();
      }
   }
}
