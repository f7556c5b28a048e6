/*
 * Copies the server inventory resource into a temporary folder, points the inventory, outbox and
 * storage properties at it, and builds a CollectorAction from mutable settings and a
 * LookupService. The same action is called twice. Without consent nothing may be sent. With
 * consent, the daily and weekly collections arrive in the outbox, an audit file names the server,
 * and a schedule is written back into the inventory file.
 */
package com.vmware.vsphere.client.telemetry.cmc;

import static com.vmware.h5sc.WebClientFixtures.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.h5sc.WebClientServer;
import com.vmware.ph.phservice.CollectorOutcome;
import com.vmware.vise.util.client.configuration.ConfigurationService;
import com.vmware.vise.vim.lookup.LookupService;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The usage data collector: due collections of the management server's data go to phone-home. */
class UsageDataCollectorTest {
   private static final ObjectMapper JSON = new ObjectMapper();
   private Path dir;
   private final Properties settings = new Properties();

   @BeforeEach
   void setUp() throws Exception {
      dir = Files.createTempDirectory("cmc");
      // Works on a copy because the schedule is later read back from the inventory file. The
      // classpath resource stays untouched, and the copy gets an https serviceUrl.
      ObjectNode inventory = (ObjectNode) JSON.readTree(getClass().getResourceAsStream("/vc/inventory.json"));
      ((ObjectNode) inventory.path("objects").path("ServiceInstance")).put("serviceUrl", "https://localhost/sdk");
      JSON.writeValue(dir.resolve("inventory.json").toFile(), inventory);
      System.setProperty("vc.inventory", dir.resolve("inventory.json").toString());
      System.setProperty("ph.outbox.dir", dir.resolve("outbox").toString());
      System.setProperty("ph.storage.dir", dir.toString());
   }

   @AfterEach
   void tearDown() {
      System.clearProperty("vc.inventory");
      System.clearProperty("ph.outbox.dir");
      System.clearProperty("ph.storage.dir");
   }

   @Test
   void dueCollectionsSendTheServerDataOnlyWithConsent() throws Exception {
      settings.setProperty("dev.usageDataCollector.forceCollectAlways", "true");
      CollectorAction action = WebClientServer.createCollectorAction(new ConfigurationService(settings),
            new LookupService(URI.create("https://localhost/lookupservice/sdk")));

      // Settings change between calls of the one action, so consent is expected to be read on each
      // call.
      settings.setProperty("ceip.enabled", "false");
      assertEquals(CollectorOutcome.PASSED, action.call());
      assertTrue(sent(dir.resolve("outbox/ceip/vSphere.6_7")).isEmpty());

      settings.setProperty("ceip.enabled", "true");
      assertEquals(CollectorOutcome.PASSED, action.call());
      List<JsonNode> items = new ArrayList<>();
      sent(dir.resolve("outbox/ceip/vSphere.6_7")).forEach(batch -> batch.path("items").forEach(items::add));
      // Sorting makes the check independent of batch and item order, since DAILY sorts before
      // WEEKLY.
      assertEquals(List.of("DAILY", "WEEKLY"), items.stream().map(i -> attribute(i, "period"))
            .sorted().collect(Collectors.toList()));
      assertEquals("vc-uuid-1", items.get(0).path("id").asText());
      // The fixture's VirtualMachine count arrives as the text 2.
      assertEquals("2", attribute(items.get(0), "count.VirtualMachine"));
      assertTrue(Files.readString(dir.resolve("ceip/audit/cmc.audit")).contains("vc-uuid-1"));
      // a schedule was generated and kept by the server
      String schedule = JSON.readTree(dir.resolve("inventory.json").toFile()).path("ph").path("schedule").asText();
      // The schedule is a digit from 1 to 7, a space, then a two-digit hour and minute, such as 3
      // 04:15.
      assertTrue(schedule.matches("[1-7] \\d\\d:\\d\\d"), schedule);
   }

   /**
    * Returns the nested value.value text of the first attribute whose key matches, or null if none
    * does.
    */
   private static String attribute(JsonNode item, String key) {
      for (JsonNode a : item.path("attributes")) {
         if (a.path("key").asText().equals(key)) {
            return a.path("value").path("value").asText();
         }
      }
      return null;
   }
}
