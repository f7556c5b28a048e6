/*
 * Builds a plugin folder "sample" in a temp dir, holding a signpost file and a jar compiled at
 * start. It starts the web client server on a free port with settings from webclient.properties,
 * and calls its registered services over AMF at /messagebroker/amf. Telemetry is checked through
 * what WebClientFixtures.sent reads from the outbox's ceip/ngc.6_5 folder. Tests that send
 * telemetry therefore depend on ceip.enabled in the shared settings, which the consent test
 * switches off and back on. The jar imports a package that no bundle exports; the last test
 * expects this to surface as an osgivalidation telemetry payload.
 */
package com.vmware.h5sc;

import static com.vmware.h5sc.WebClientFixtures.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.util.PropertyUtil;
import com.vmware.vise.util.client.configuration.ConfigurationService;
import com.vmware.vise.util.service.ServiceRegistry;
import com.vmware.vsphere.client.perfstats.Metric;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.ASObject;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.apache.commons.lang.text.StrBuilder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The registered services, called by an AMF client through the message broker of the running start. */
class RemotingTest {
   private static final ObjectMapper JSON = new ObjectMapper();
   /**
    * The same Properties object handed to the server; the consent test changes it after start and
    * expects the server to follow.
    */
   private static Properties settings;
   private static Server server;
   private static String url;
   private static Path outbox;

   /** A plugin package "sample": one signpost, and a bundle that exports org.example.sample. */
   @BeforeAll
   static void start(@TempDir Path dir) throws Exception {
      Path signposts = Files.createDirectories(dir.resolve("plugins/sample/help/signpost/en"));
      // Component sample, id tip and version 1.0 make up the key "sample.tip.1.0" that the
      // signpost test asks for.
      Files.writeString(signposts.resolve("signposts.xml"), "<root><signposts lang=\"en\" componentName=\"sample\""
            + " componentVersion=\"1.0\"><signpost id=\"tip\" moreinfo=\"help.tip\">Use <b>this</b></signpost></signposts></root>");
      Path source = Files.createDirectories(dir.resolve("src")).resolve("Point.java");
      Files.writeString(source, "package org.example.sample; public class Point { public int x; }");
      // Compiles Point into dir, so its class file lands at org/example/sample/Point.class, ready
      // to be put in the jar.
      ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), source.toString());
      Manifest manifest = new Manifest();
      manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
      manifest.getMainAttributes().putValue("Bundle-SymbolicName", "org.example.sample");
      manifest.getMainAttributes().putValue("Export-Package", "org.example.sample;version=\"1.0\"");
      // served by the server's class path, by no one, and optional
      manifest.getMainAttributes().putValue("Import-Package", "org.springframework.context,"
            + "org.example.missing;version=\"[1.0,2)\",org.example.extra;resolution:=optional");
      // The jar sits in the plugin's own folder under plugins, next to help.
      try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(dir.resolve("plugins/sample/sample.jar")),
            manifest)) {
         jar.putNextEntry(new JarEntry("org/example/sample/Point.class"));
         jar.write(Files.readAllBytes(dir.resolve("org/example/sample/Point.class")));
      }
      WebClientFixtures.inventory("/webclient/vapp-inventory.json");
      outbox = dir.resolve("outbox");
      // Both properties are set before the server starts; stop clears them together with
      // vc.inventory.
      System.setProperty("ph.outbox.dir", outbox.toString());
      System.setProperty("PS_BASEDIR", dir.toString());

      settings = PropertyUtil.loadProperties(RemotingTest.class.getClassLoader(), "webclient.properties");
      // Port 0 binds any free port; the chosen one is read back from the first connector.
      settings.setProperty("webclient.port", "0");
      settings.setProperty("ceip.enabled", "true");
      settings.setProperty("webclient.plugins.dir", dir.resolve("plugins").toString());
      server = WebClientServer.start(new ConfigurationService(settings), new ServiceRegistry());
      url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/messagebroker/amf";
   }

   @AfterAll
   static void stop() throws Exception {
      server.stop();
      // Cleared so that later test classes in the run do not inherit these paths.
      Stream.of("vc.inventory", "ph.outbox.dir", "PS_BASEDIR").forEach(System::clearProperty);
   }

   @Test
   void signpostsOfADeployedPluginComeBackForTheirKeys() throws Exception {
      // The locale en_US is asked for while the signposts are written under en.
      JsonNode data = call("signpostService.getSignpostDataArray", new String[] {"sample.tip.1.0", "no.such.key"}, "en_US");
      assertEquals("Use <b>this</b>", data.at("/0/displayText").asText());
      assertEquals("help.tip", data.at("/0/helpContextId").asText());
      // an unknown key is its own text
      assertEquals("no.such.key", data.at("/1/displayText").asText());
      // An unknown key has no help context, so a null is expected.
      assertTrue(data.at("/1/helpContextId").isNull());
   }

   @Test
   void perfStatsGiveTheLatestValidSampleOfEachCounter() throws Exception {
      Hashtable<ManagedObjectReference, List<Metric>> request = new Hashtable<>();
      // Two counters of one host in one request, the list type the service takes; the expected
      // samples come from the vapp inventory.
      request.put(new ManagedObjectReference("HostSystem", "host-1", "vc-1"), List.of(metric("usage"), metric("consumed")));
      JsonNode item = call("performanceManagerService.getStats", request).at("/items/0");
      assertEquals("host-1", item.at("/resourceObject/value").asText());
      assertEquals("usage", item.at("/properties/0/propertyName").asText());
      // the last sample that is neither 0 nor -1
      assertEquals(1500, item.at("/properties/0/value/value/0").asLong());
      assertEquals("consumed", item.at("/properties/1/propertyName").asText());
      assertEquals(10, item.at("/properties/1/value/value/0").asLong());
   }

   @Test
   void uiTelemetryEventIsSentOnlyWithConsent() throws Exception {
      // Consent is switched off for the first event only and restored before the second, leaving
      // later tests with telemetry enabled.
      settings.setProperty("ceip.enabled", "false");
      call("telemetryLoggingService.logTelemetry", (Object) new Map[] {event("click", Map.of("target", "withoutConsent"))});
      settings.setProperty("ceip.enabled", "true");
      call("telemetryLoggingService.logTelemetry", (Object) new Map[] {event("click", Map.of("target", "withConsent"))});
      // Events in the outbox carry the type with an "ngc." prefix.
      String sent = sent(outbox.resolve("ceip/ngc.6_5")).toString();
      assertTrue(sent.contains("\"ngc.click\"") && sent.contains("withConsent"));
      assertFalse(sent.contains("withoutConsent"));
   }

   @Test
   void classOfADeployedPluginPassesTheBrokersCheckAndOthersAreRefused() throws Exception {
      // An ASObject named after a class of the deployed bundle is expected to pass. StrBuilder,
      // which the server can load from its own class path, is expected to be refused with the
      // broker's creation validation message.
      call("telemetryLoggingService.logTelemetry",
            (Object) new Map[] {event("generic", Map.of("value", new ASObject("org.example.sample.Point")))});
      ServerStatusException refused = assertThrows(ServerStatusException.class, () -> call(
            "telemetryLoggingService.logTelemetry",
            (Object) new Map[] {event("generic", Map.of("value", new ASObject(StrBuilder.class.getName())))}));
      assertTrue(refused.getData().toString().contains(
            "Creation validation for class '" + StrBuilder.class.getName() + "' failed"));
   }

   @Test
   void pluginPackageThatFailsTheImportCheckYieldsAnOsgiValidationPayload() throws Exception {
      // Picks the first outbox batch whose first item is an osgivalidation payload; get throws if
      // none was sent.
      JsonNode form = sent(outbox.resolve("ceip/ngc.6_5")).stream().map(batch -> batch.at("/items/0"))
            .filter(i -> i.path("type").asText().equals("ngc.osgivalidation")).findFirst().get();
      List<String> values = new ArrayList<>();
      form.at("/rows/0").forEach(v -> values.add(v.path("value").asText()));
      // Expected row values: plugin, check, bundle symbolic name, then the unresolved packages.
      // org.springframework.context and the optional import are absent, leaving only
      // org.example.missing.
      assertEquals(List.of("sample", "importPackage", "bundle", "org.example.sample", "package", "[org.example.missing]"),
            values);
   }

   private static JsonNode call(String command, Object... args) throws Exception {
      AMFConnection amf = new AMFConnection();
      // Typed answers are kept as generic maps instead of being instantiated as classes, so that
      // Jackson can turn them into a tree.
      amf.setInstantiateTypes(false);
      // its own context: maps with object keys go as dictionaries
      amf.connect(url, new SerializationContext());
      try {
         // A new connection per call, closed in finally even when the call throws.
         return JSON.valueToTree(amf.call(command, args));
      } finally {
         amf.close();
      }
   }

   private static Metric metric(String name) {
      Metric metric = new Metric();
      metric.name = name;
      return metric;
   }

   private static Map<String, Object> event(String type, Map<String, Object> data) {
      // The timestamp is a string of epoch milliseconds, as the service receives it.
      return Map.of("type", type, "data", data, "userName", "admin", "sessionId", "s1", "timeStamp", "1700000000000");
   }
}
