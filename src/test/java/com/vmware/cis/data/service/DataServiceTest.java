/*
 * Starts the data service endpoint once on a free port and calls its session and resource model
 * services over JSON-RPC, with sessions from InfraProfileServiceTest's helpers. The management
 * server it reads is a temp copy of the dataservice inventory, whose path goes into vc.inventory.
 * The copy is refreshed and the property reset before each test, because other classes in the run
 * point vc.inventory at their own files. One test runs the main class in a child JVM with a
 * settings folder that lacks service.homeLdu. Others build the sign-on discovery, the sign-on
 * facade and the session pool directly, without the endpoint.
 */
package com.vmware.cis.data.service;

import static com.vmware.appliance.infraprofile.InfraProfileServiceTest.call;
import static com.vmware.appliance.infraprofile.InfraProfileServiceTest.session;
import static com.vmware.appliance.infraprofile.InfraProfileServiceTest.token;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.cis.data.internal.util.FixedAuthenticationTokenSource;
import com.vmware.cis.data.service.impl.ServiceConfiguration;
import com.vmware.cis.data.service.impl.SsoFacadeImpl;
import com.vmware.cis.data.internal.adapters.vmomi.impl.SharedHttpConfigurationFactory;
import com.vmware.cis.data.internal.adapters.vmomi.impl.VlsiClientUtil;
import com.vmware.cis.data.service.session.Session;
import com.vmware.cis.data.service.session.SessionPoolManagerImpl;
import com.vmware.cis.data.service.sso.SsoDiscovery;
import com.vmware.vapi.endpoint.JsonRpcEndpoint;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.vmomi.client.Client;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The data service as its start builds it, called over HTTP as with curl. Settings:
 * src/test/resources/dataservice (VMWARE_CFG_DIR); management server: its inventory.json.
 */
class DataServiceTest {
   /**
    * Service ids of the session and resource model calls.
    */
   private static final String SESSION = "com.vmware.cis.session";
   private static final String MODEL = "com.vmware.cis.data.resource_model";
   private static Path inventory;
   private static JsonRpcEndpoint endpoint;
   private static int port;

   @BeforeAll
   static void start() throws Exception {
      // A temp file rather than the resource itself, so that it can be overwritten before each
      // test and vc.inventory names a real path.
      inventory = Files.createTempFile("dataservice", ".json");
      copyInventory();
      endpoint = DataServiceMain.create();
      // Port 0 asks for any free port; start returns the one bound, which every call uses.
      port = endpoint.start(0);
   }

   /** Other tests of the run may name other management servers. */
   @BeforeEach
   void useInventory() throws Exception {
      copyInventory();
   }

   private static void copyInventory() throws Exception {
      Files.copy(DataServiceTest.class.getResourceAsStream("/dataservice/inventory.json"), inventory,
            StandardCopyOption.REPLACE_EXISTING);
      // Set on every copy, since another class may have pointed the property elsewhere in between.
      System.setProperty("vc.inventory", inventory.toString());
   }

   @AfterAll
   static void stop() {
      endpoint.stop();
   }

   @Test
   void loginGivesASessionOfTheTokenUser() throws Exception {
      String session = session(port, "alice");
      JsonNode info = call(port, SESSION, "get", "{}", session).path("output");
      // The session user comes back with a domain suffix added to the bare name.
      assertEquals("alice@vsphere.local", info.path("user").asText());
   }

   /** The start ends, with status 1, when its settings lack a required key. */
   @Test
   void startEndsWhenASettingIsMissing() throws Exception {
      Path cfg = Files.createTempDirectory("ds-cfg");
      // The start is expected to read vsphere-client/config/ds.properties under VMWARE_CFG_DIR.
      // The shipped file is copied there with every service.homeLdu line blanked; (?m) makes ^ and
      // $ match at each line.
      Path props = Files.createDirectories(cfg.resolve("vsphere-client/config")).resolve("ds.properties");
      Files.writeString(props, Files.readString(Path.of("src/main/resources/vsphere-client/config/ds.properties"))
            .replaceAll("(?m)^service\\.homeLdu=.*$", ""));
      // Same java binary and class path as the test. Output and errors are merged into out.log so
      // that the missing key's name can be searched for.
      ProcessBuilder start = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), DataServiceMain.class.getName()).redirectErrorStream(true)
            .redirectOutput(cfg.resolve("out.log").toFile());
      start.environment().put("VMWARE_CFG_DIR", cfg.toString());
      Process p = start.start();
      // Waits up to 60 seconds, then kills the child if it still runs. ended is asserted before
      // exitValue, which throws on a process that has not ended.
      boolean ended = p.waitFor(60, TimeUnit.SECONDS);
      p.destroyForcibly();
      assertTrue(ended, "the start did not end");
      assertEquals(1, p.exitValue());
      assertTrue(Files.readString(cfg.resolve("out.log")).contains("service.homeLdu"));
   }

   /** The lookup lists a sign-on service of another site first. */
   @Test
   void signOnServiceOfTheOwnSiteIsFound() {
      // The expected address is the local one, so discovery must choose by site rather than take
      // the first entry listed.
      ServiceRegistration lookup = Client.Factory.createClient(null, null, null)
            .createStub(ServiceRegistration.class, "ServiceRegistration");
      SsoDiscovery discovery = new SsoDiscovery(VlsiClientUtil.createDefaultEvdatixContext(),
            new SharedHttpConfigurationFactory());
      assertEquals("https://localhost/sts/STSService", discovery.findSsoEndpoints(lookup).getStsAddress().toString());
   }

   @Test
   void logoutEndsTheSession() throws Exception {
      String session = session(port, "bob");
      // After delete, the same session id is expected to be refused as unauthenticated.
      call(port, SESSION, "delete", "{}", session);
      assertEquals("com.vmware.vapi.std.errors.unauthenticated",
            call(port, SESSION, "get", "{}", session).path("error").path("@error").asText());
   }

   @Test
   void queryReadsFiltersOrdersAndPagesTheResources() throws Exception {
      // Filters numCpu > 1, sorts by name and pages with limit 1. %s is empty for the first page,
      // or ",cursor": plus the previous cursor for the next one. The first page is expected to
      // give db-01 (vm-2) and the second web-01 (vm-1); a null cursor then marks the last page.
      String spec = "{\"spec\":{\"properties\":[\"@modelKey\",\"name\"],\"resource_models\":[\"VirtualMachine\"],"
            + "\"filter\":{\"criteria\":[{\"property\":\"summary.config.numCpu\",\"operator\":\"GREATER\","
            + "\"comparable_value\":1}]},\"sort_criteria\":[{\"property\":\"name\"}],\"limit\":1%s}}";
      String session = session(port, "alice");
      JsonNode first = call(port, MODEL, "query", String.format(spec, ""), session).path("output");
      assertEquals("[[\"urn:vmomi:VirtualMachine:vm-2:vc-guid-1\",\"db-01\"]]",
            first.path("items").findValues("property_values").toString());
      // path("cursor") is written as JSON text, so a string cursor keeps its quotes when spliced
      // in.
      JsonNode next = call(port, MODEL, "query", String.format(spec, ",\"cursor\":" + first.path("cursor")), session)
            .path("output");
      assertEquals("[[\"urn:vmomi:VirtualMachine:vm-1:vc-guid-1\",\"web-01\"]]",
            next.path("items").findValues("property_values").toString());
      assertEquals("null", next.path("cursor").toString());
   }

   @Test
   void queryWithANegativeLimitIsAnInvalidArgument() throws Exception {
      JsonNode answer = call(port, MODEL, "query", "{\"spec\":{\"properties\":[\"name\"],"
            + "\"resource_models\":[\"VirtualMachine\"],\"limit\":-1}}", session(port, "alice"));
      // A negative limit is expected to be refused with an error instead of an output.
      assertEquals("com.vmware.vapi.std.errors.invalid_argument", answer.path("error").path("@error").asText());
   }

   @Test
   void trustChainHoldsTheIssuersOfTheSignOnService() {
      // Built with a default ServiceConfiguration; the first certificate of the chain is expected
      // to be the issuer's.
      SsoFacadeImpl sso = new SsoFacadeImpl(new ServiceConfiguration(), new SharedHttpConfigurationFactory());
      assertEquals("CN=sts-issuer", sso.getStsTrustChain()[0].getSubjectX500Principal().getName());
   }

   @Test
   void idleSessionIsClosed() {
      SessionPoolManagerImpl pool = new SessionPoolManagerImpl();
      // The token is valid for 3,600,000 ms, one hour, so only the inactivity limit can close the
      // session. A limit of 0 minutes makes it idle at once, and get is then expected to return
      // null.
      Session session = pool.create(new FixedAuthenticationTokenSource(token("carol", 3600_000L), null));
      pool.setMaxInactivityTimeMinutes(0);
      assertNull(pool.get(session.getId()));
      // Releases the pool, which this test owns outside the endpoint.
      pool.dispose();
   }
}
