/*
 * Defines the property names used by the capacity code: raw host and datastore property paths read
 * from the server, the computed capacity names returned to clients, and relation names.
 */
package com.vmware.vsphere.client.capacity.data.util;

import org.apache.commons.lang.ArrayUtils;

/**
 * Defines constant values for capacity related properties.
 *
 */
public class CapacityPropertyConstants {

   /**
    * Raw host properties as dotted paths into the host object. The capacity values returned to
    * callers are built from these paths rather than read under these names.
    */
   public final static String PROP_HOST_CPU_USED = "summary.quickStats.overallCpuUsage";
   public final static String PROP_HOST_CPU_CORE_TOTAL = "summary.hardware.cpuMhz";
   public final static String PROP_HOST_CPU_CORES_COUNT = "summary.hardware.numCpuCores";
   public final static String PROP_HOST_MEMORY_USED = "summary.quickStats.overallMemoryUsage";
   public final static String PROP_HOST_MEMORY_TOTAL = "hardware.memorySize";
   public final static String PROP_HOST_CONN_STATE = "connectionState";

   /**
    * Raw datastore properties, written as dotted paths in the same form as the host paths above.
    */
   public final static String PROP_DATASTORE_STORAGE_TOTAL = "summary.capacity";
   public final static String PROP_DATASTORE_STORAGE_FREE = "info.freeSpace";
   public final static String PROP_DATASTORE_ACCESSIBLE = "summary.accessible";
   public final static String PROP_DATASOTRE_URL = "info.url";

   /**
    * Names of the computed values carried by each result item. CapacityPropertyProviderAdapter
    * presets each of these to zero and then fills in any data it receives.
    */
   public final static String PROP_CPU_TOTAL = "totalCpuCapacity";
   public final static String PROP_CPU_USED = "usedCpuCapacity";
   public final static String PROP_CPU_FREE = "freeCpuCapacity";
   public final static String PROP_MEMORY_TOTAL = "totalMemoryCapacity";
   public final static String PROP_MEMORY_USED = "usedMemoryCapacity";
   public final static String PROP_MEMORY_FREE = "freeMemoryCapacity";
   public final static String PROP_STORAGE_TOTAL = "totalStorageCapacity";
   public final static String PROP_STORAGE_USED = "usedStorageCapacity";
   public final static String PROP_STORAGE_FREE = "freeStorageCapacity";

   public final static String[] SUPPORTED_COMPUTE_PROPERTIES = new String[] { PROP_CPU_TOTAL,
         PROP_CPU_FREE, PROP_CPU_USED, PROP_MEMORY_TOTAL, PROP_MEMORY_FREE, PROP_MEMORY_USED };

   public final static String[] SUPPORTED_STORAGE_PROPERTIES = new String[] { PROP_STORAGE_TOTAL,
         PROP_STORAGE_FREE, PROP_STORAGE_USED };

   /**
    * The compute names come first, then the storage names. The adapter announces this combined
    * array for every supported type and also filters incoming requests against it.
    */
   public final static String[] SUPPORTED_PROPERTIES = (String[]) ArrayUtils.addAll(
         SUPPORTED_COMPUTE_PROPERTIES, SUPPORTED_STORAGE_PROPERTIES);

   public final static String HOST_RELATION = "host";
   public final static String DATASTORE_RELATION = "datastore";
   public final static String FOLDER_DATASTORE_RELATION = "allDs";
}
