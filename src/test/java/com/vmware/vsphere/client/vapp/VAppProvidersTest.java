/*
 * Loads the vApp inventory, registers the data providers without a LookupService, and drives the
 * vApp mutations and properties through the registry as the data service would. One test walks a
 * new vApp through create, then powers and removes the existing vApp resgroup-v2. One sends a
 * create spec without a resource pool. One reads the IP pool and OVF section data of resgroup-v2.
 */
package com.vmware.vsphere.client.vapp;

import static com.vmware.h5sc.WebClientFixtures.inventory;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.h5sc.WebClientServer;
import com.vmware.vim.binding.vim.VirtualMachine.PowerState;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;
import com.vmware.vise.core.model.OperationResult;
import com.vmware.vise.data.query.DataServiceExtensionRegistry;
import com.vmware.vsphere.client.ippool.vapp.VAppIpPoolData;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The vApp mutations and properties, as the data service dispatches them, on the inventory. */
class VAppProvidersTest {
   private static final ObjectMapper JSON = new ObjectMapper();
   /**
    * Made without a server guid, like the references these tests compare against.
    */
   private static final ManagedObjectReference VAPP = new ManagedObjectReference("VirtualApp", "resgroup-v2");
   private final DataServiceExtensionRegistry registry = new DataServiceExtensionRegistry();

   @BeforeEach
   void setUp() throws Exception {
      inventory("/webclient/vapp-inventory.json");
      WebClientServer.registerDataProviders(registry, null);
   }

   @AfterEach
   void tearDown() {
      System.clearProperty("vc.inventory");
   }

   /**
    * Parses the spec JSON and casts the registry's answer; the target is null for add.
    */
   private OperationResult mutate(String operation, ManagedObjectReference target, String specType, String spec)
         throws Exception {
      return (OperationResult) registry.applyMutation(operation, target, specType, JSON.readTree(spec));
   }

   @Test
   void createPowerAndRemoveVApp() throws Exception {
      OperationResult created = mutate("add", null, "VAppCreateSpec",
            "{\"name\": \"db/tier\", \"resourcePool\": {\"type\": \"ResourcePool\", \"value\": \"resgroup-1\"}}");
      assertNull(created.error);
      // This is the new vApp's reference. Its name comes back with the slash of db/tier written as
      // %2f.
      ManagedObjectReference vApp = (ManagedObjectReference) created.result;
      // the name is escaped for the server, and the new vApp is found under its pool
      assertEquals("db%2ftier", registry.getProperty(vApp, "name", null));
      assertEquals(new ManagedObjectReference("ResourcePool", "resgroup-1"), registry.getProperty(vApp, "parent", null));

      // Powering on the vApp changes both its own state and that of its member vm-1.
      assertNull(mutate("apply", VAPP, "VAppPowerOperationSpec", "{\"operation\": \"powerOn\"}").error);
      assertEquals("started", registry.getProperty(VAPP, "summary.vAppState", null));
      ManagedObjectReference vm = new ManagedObjectReference("VirtualMachine", "vm-1");
      // vm-1 follows the vApp's power operations, so it belongs to resgroup-v2 in the fixture.
      assertEquals(PowerState.poweredOn, registry.getProperty(vm, "runtime.powerState", null));
      assertNull(mutate("apply", VAPP, "VAppPowerOperationSpec", "{\"operation\": \"suspend\"}").error);
      assertEquals(PowerState.suspended, registry.getProperty(vm, "runtime.powerState", null));

      // Removal answers with a task. A second remove of the same vApp then fails with
      // ManagedObjectNotFound in error, which shows the first removal took effect.
      OperationResult removed = mutate("remove", VAPP, "VAppRemovalSpec", "{\"deleteFromDisk\": true}");
      assertNotNull(removed.task);
      assertEquals(ManagedObjectNotFound.class, mutate("remove", VAPP, "VAppRemovalSpec", "{}").error.getClass());
   }

   @Test
   void missingSpecFailsWithoutServerCall() throws Exception {
      // The spec has a name but no resourcePool.
      OperationResult result = (OperationResult) registry.applyMutation("add", null, "VAppCreateSpec",
            JSON.readTree("{\"name\": \"x\"}"));
      assertTrue(result.error.getMessage().contains("Invalid entity"));
      // No entity is returned for a failed create.
      assertNull(result.entity);
   }

   @Test
   void ipPoolsAndOvfSectionsOfVApp() throws Exception {
      VAppIpPoolData pools = (VAppIpPoolData) registry.getProperty(VAPP, "ipPoolData", null);
      assertArrayEquals(new String[] {"VM Network"}, pools.networkNames);
      assertArrayEquals(new String[] {"web-pool"}, pools.ipPoolNames);
      String[] sections = (String[]) registry.getProperty(VAPP, "unrecognizedOvfSections", null);
      // Carriage returns are dropped so the comparison holds whichever line separator the section
      // was written with. The ovf namespace declaration stays on the section.
      assertEquals("<ovf:ProductSection xmlns:ovf=\"urn:ovf\">\n  <ovf:Info>Web tier</ovf:Info>\n</ovf:ProductSection>",
            sections[0].replace("\r", ""));
   }
}
