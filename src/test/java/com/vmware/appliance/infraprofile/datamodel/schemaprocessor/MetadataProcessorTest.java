/*
 * Checks that the MetadataProcessor singleton maps the inventory section to its five collected
 * entity types, with the Datacenter properties and traversal. It then feeds constructObject a
 * result map shaped like a property collector's output, with each type name mapped to a list of
 * property maps. The test checks the InventoryManagement it builds, including parent paths and the
 * empty lists for parts that have no entries.
 */
package com.vmware.appliance.infraprofile.datamodel.schemaprocessor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vmware.appliance.vcenter.settings.v1.config.components.inventory.InventoryManagement;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The inventory section's data model: the property mappings and the object built from collected properties. */
class MetadataProcessorTest {

   @Test
   @SuppressWarnings("unchecked")
   void inventoryMappingsAndObjectComeFromTheShippedMetadata() throws Exception {
      MetadataProcessor processor = MetadataProcessor.getInstance();
      // Mappings are keyed by type name, with each value a map holding "properties" and
      // "traversal" sets.
      Map<String, Object> mappings = processor.getMappings().get();
      Map<String, Object> inventory = (Map<String, Object>) mappings.get("InventoryManagement");
      assertEquals(new HashSet<>(Arrays.asList("Folder", "ResourcePool", "Datacenter", "ClusterComputeResource",
            "HostSystem")), inventory.get("properties"));
      Map<String, Object> datacenter = (Map<String, Object>) mappings.get("Datacenter");
      assertEquals(new HashSet<>(Arrays.asList("name", "parent")), datacenter.get("properties"));
      assertEquals(Collections.singleton("Datacenter:hostFolder"), datacenter.get("traversal"));

      // What the collector gives for one datacenter, one cluster and a host in it.
      Map<String, Object> results = new LinkedHashMap<>();
      // Parents are given as paths ending in a slash, and the built objects keep them as given.
      results.put("Datacenter", List.of(Map.of("name", "DC", "parent", "/Datacenters/")));
      results.put("ClusterComputeResource", List.of(Map.of("name", "Cluster", "parent", "/Datacenters/DC/host/")));
      results.put("HostSystem", List.of(Map.of("name", "esx1", "parent", "/Datacenters/DC/host/Cluster/")));
      InventoryManagement im = processor.<InventoryManagement>constructObject(results, InventoryManagement.class,
            InventoryManagement._getClassType(), true).get();
      assertEquals("DC", im.getDatacenters().get(0).getName());
      assertEquals("/Datacenters/", im.getDatacenters().get(0).getParentPath());
      // The host's parent is the cluster, so the datacenter gets an empty standalone-host list
      // rather than null.
      assertEquals(Collections.emptyList(), im.getDatacenters().get(0).getStandaloneHosts());
      assertEquals("/Datacenters/DC/host/", im.getClusters().get(0).getParentPath());
      assertEquals("esx1", im.getHosts().get(0).getName());
      // The host is listed once, even though it sits below the cluster.
      assertEquals(1, im.getHosts().size());
   }
}
