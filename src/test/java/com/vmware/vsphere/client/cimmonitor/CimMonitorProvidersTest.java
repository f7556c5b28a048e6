/*
 * Builds the vApp inventory, registers the data providers with a LookupService, then reads the
 * cimHostData property of host-1 and applies the CimMonitorSpec mutation to it. The health XML is
 * checked for several expected texts. After a RESET_EVENTS_LOG mutation, a second read must keep
 * the sensor but lose the log entry. Other cases vary the inventory text (a sensor without base
 * units, a registered vws.health service) or target an unknown host, each checking the error field
 * of the returned OperationResult.
 */
package com.vmware.vsphere.client.cimmonitor;

import static com.vmware.h5sc.WebClientFixtures.inventory;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.h5sc.WebClientServer;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.core.model.OperationResult;
import com.vmware.vise.data.query.DataServiceExtensionRegistry;
import com.vmware.vise.vim.lookup.LookupService;

import java.net.URI;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Hardware health of a host on a server (6.1 or later) without a health service: the document is
 * built from the host's sensors, hardware and event log; the mutation clears the log.
 */
class CimMonitorProvidersTest {
   private static final ManagedObjectReference HOST = new ManagedObjectReference("HostSystem", "host-1", "vc-1");
   private final DataServiceExtensionRegistry registry = new DataServiceExtensionRegistry();

   @BeforeEach
   void setUp() throws Exception {
      inventory("/webclient/vapp-inventory.json");
      WebClientServer.registerDataProviders(registry, new LookupService(URI.create("https://localhost/lookupservice/sdk")));
   }

   @AfterEach
   void tearDown() {
      System.clearProperty("vc.inventory");
   }

   @Test
   void healthDocumentFromTheHostAndEventLogReset() throws Exception {
      OperationResult health = (OperationResult) registry.getProperty(HOST, "cimHostData", null);
      assertNull(health.error);
      String xml = (String) health.result;
      // The failure message carries the whole document, to show which part is missing.
      for (String part : new String[] {"HardwareHealth", "esx-1", "Fan 1", "CPU temp", "Acme BIOS", "SVC-42",
            "Power supply lost redundancy"}) {
         assertTrue(xml.contains(part), part + " in " + xml);
      }

      OperationResult reset = (OperationResult) registry.applyMutation("apply", HOST, "CimMonitorSpec",
            new ObjectMapper().readTree("{\"operationId\": \"RESET_EVENTS_LOG\"}"));
      assertNull(reset.error);
      // Reading again after the reset sees the changed log, so the property is not served from the
      // earlier result.
      String after = (String) ((OperationResult) registry.getProperty(HOST, "cimHostData", null)).result;
      assertTrue(after.contains("Fan 1"));
      assertFalse(after.contains("Power supply lost redundancy"));
   }

   @Test
   void sensorWithoutBaseUnitsStillGivesTheHealthDocument() throws Exception {
      // Reloads the fixture with the sensor's baseUnits entry replaced by nothing, so that sensor
      // has no unit.
      inventory("/webclient/vapp-inventory.json", "\"baseUnits\": \"RPM\", ", "");
      OperationResult health = (OperationResult) registry.getProperty(HOST, "cimHostData", null);
      assertNull(health.error);
      assertTrue(((String) health.result).contains("Fan 1"));
   }

   @Test
   void hostDataOfAHealthServiceThatCannotBeSignedForIsAnError() throws Exception {
      // Inserts a vws.health service, with one https endpoint on localhost port 1, after the entry
      // whose serviceEndpoints list is empty.
      inventory("/webclient/vapp-inventory.json", "\"serviceEndpoints\": [] },", "\"serviceEndpoints\": [] }, "
            + "{\"serviceId\": \"vws-1\", \"nodeId\": \"node-1\", \"serviceType\": {\"product\": \"com.vmware.vws\", "
            + "\"type\": \"vws.health\"}, \"serviceEndpoints\": [{\"url\": \"https://localhost:1/vws\", "
            + "\"endpointType\": {\"protocol\": \"https\", \"type\": \"vws.health\"}}]},");
      OperationResult health = (OperationResult) registry.getProperty(HOST, "cimHostData", null);
      assertNotNull(health.error);
   }

   @Test
   void failedEventLogResetIsReportedAsError() throws Exception {
      // host-9 is not in the inventory, and the reset must report that in error instead of
      // throwing.
      ManagedObjectReference unknown = new ManagedObjectReference("HostSystem", "host-9", "vc-1");
      OperationResult reset = (OperationResult) registry.applyMutation("apply", unknown, "CimMonitorSpec",
            new ObjectMapper().readTree("{\"operationId\": \"RESET_EVENTS_LOG\"}"));
      assertNotNull(reset.error);
   }
}
