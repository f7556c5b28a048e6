/*
 * Loads the vApp inventory fixture, registers the web client's data providers in a fresh
 * DataServiceExtensionRegistry, and reads capacity properties of one cluster and one host through
 * it. The second test sends both objects in one PropertyRequestSpec to the capacity adapter. It
 * checks that the result keeps one item per object, in request order.
 */
package com.vmware.vsphere.client.capacity;

import static com.vmware.h5sc.WebClientFixtures.inventory;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vmware.h5sc.WebClientServer;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.PropertySpec;
import com.vmware.vise.data.query.DataServiceExtensionRegistry;
import com.vmware.vise.data.query.PropertyRequestSpec;
import com.vmware.vise.data.query.ResultSet;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Capacity of a cluster (its resource usage) and of a host (its hardware and datastores). */
class CapacityTest {
   private final DataServiceExtensionRegistry registry = new DataServiceExtensionRegistry();

   @BeforeEach
   void setUp() throws Exception {
      inventory("/webclient/vapp-inventory.json");
      WebClientServer.registerDataProviders(registry, null);
   }

   @AfterEach
   void tearDown() {
      // System properties are JVM-wide, so the inventory setting is cleared to keep it from
      // reaching other test classes.
      System.clearProperty("vc.inventory");
   }

   @Test
   void clusterAndHostCapacity() throws Exception {
      ManagedObjectReference cluster = new ManagedObjectReference("ClusterComputeResource", "domain-c1", "vc-1");
      // This expects an int literal while the host values below are longs. Under Object equality
      // an Integer never equals a Long, so the boxed type of each property matters.
      assertEquals(12000, registry.getProperty(cluster, "freeCpuCapacity", null));
      assertEquals(400L, registry.getProperty(cluster, "freeStorageCapacity", null));

      ManagedObjectReference host = new ManagedObjectReference("HostSystem", "host-1", "vc-1");
      // 8 cores of 2000 MHz
      assertEquals(16000L, registry.getProperty(host, "totalCpuCapacity", null));
      // Of the host's 16000 MHz total, 4000 MHz are in use.
      assertEquals(12000L, registry.getProperty(host, "freeCpuCapacity", null));
      // 64 GiB less 16384 MB used
      assertEquals(68719476736L - 16384L * 1024 * 1024, registry.getProperty(host, "freeMemoryCapacity", null));
      // the datastores of the host: 1000 + 5000, of which 600 + 0 used
      assertEquals(6000L, registry.getProperty(host, "totalStorageCapacity", null));
      assertEquals(600L, registry.getProperty(host, "usedStorageCapacity", null));
   }

   @Test
   void clusterAndHostInOneRequestBothGetAnItem() {
      ManagedObjectReference cluster = new ManagedObjectReference("ClusterComputeResource", "domain-c1", "vc-1");
      ManagedObjectReference host = new ManagedObjectReference("HostSystem", "host-1", "vc-1");
      PropertySpec spec = new PropertySpec();
      spec.propertyNames = new String[] {"freeCpuCapacity"};
      PropertyRequestSpec request = new PropertyRequestSpec();
      request.objects = new Object[] {cluster, host};
      request.properties = new PropertySpec[] {spec};
      // The same registry is passed in both roles that the adapter's constructor takes.
      ResultSet result = new CapacityPropertyProviderAdapter(registry, registry).getProperties(request);
      // Both objects must appear, in the order they were requested, even though they are of
      // different types.
      assertEquals(List.of(cluster, host),
            Arrays.stream(result.items).map(i -> i.resourceObject).collect(Collectors.toList()));
   }
}
