package com.vmware.cis.data.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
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
import com.vmware.vim.sso.PrincipalId;
import com.vmware.vim.sso.client.ConfirmationType;
import com.vmware.vim.sso.client.impl.SamlTokenImpl;
import com.vmware.vim.vmomi.client.Client;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Date;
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
   private static final ObjectMapper JSON = new ObjectMapper();
   private static final HttpClient HTTP = HttpClient.newHttpClient();
   private static final String SESSION = "com.vmware.cis.session";
   private static final String MODEL = "com.vmware.cis.data.resource_model";
   private static Path inventory;
   private static JsonRpcEndpoint endpoint;
   private static int port;

   @BeforeAll
   static void start() throws Exception {
      inventory = Files.createTempFile("dataservice", ".json");
      copyInventory();
      endpoint = DataServiceMain.create();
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
      System.setProperty("vc.inventory", inventory.toString());
   }

   @AfterAll
   static void stop() {
      endpoint.stop();
   }

   @Test
   void loginGivesASessionOfTheTokenUser() throws Exception {
      String session = login("alice");
      JsonNode info = call(SESSION, "get", "{}", session).path("output");
      assertEquals("alice@vsphere.local", info.path("user").asText());
   }

   /** The start ends, with status 1, when its settings lack a required key. */
   @Test
   void startEndsWhenASettingIsMissing() throws Exception {
      Path cfg = Files.createTempDirectory("ds-cfg");
      Path props = Files.createDirectories(cfg.resolve("vsphere-client/config")).resolve("ds.properties");
      Files.writeString(props, Files.readString(Path.of("019_service/src/main/resources/vsphere-client/config/ds.properties"))
            .replaceAll("(?m)^service\\.homeLdu=.*$", ""));
      ProcessBuilder start = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), DataServiceMain.class.getName()).redirectErrorStream(true)
            .redirectOutput(cfg.resolve("out.log").toFile());
      start.environment().put("VMWARE_CFG_DIR", cfg.toString());
      Process p = start.start();
      boolean ended = p.waitFor(60, TimeUnit.SECONDS);
      p.destroyForcibly();
      assertTrue(ended, "the start did not end");
      assertEquals(1, p.exitValue());
      assertTrue(Files.readString(cfg.resolve("out.log")).contains("service.homeLdu"));
   }

   /** The lookup lists a sign-on service of another site first. */
   @Test
   void signOnServiceOfTheOwnSiteIsFound() {
      ServiceRegistration lookup = Client.Factory.createClient(null, null, null)
            .createStub(ServiceRegistration.class, "ServiceRegistration");
      SsoDiscovery discovery = new SsoDiscovery(VlsiClientUtil.createDefaultEvdatixContext(),
            new SharedHttpConfigurationFactory());
      assertEquals("https://localhost/sts/STSService", discovery.findSsoEndpoints(lookup).getStsAddress().toString());
   }

   @Test
   void logoutEndsTheSession() throws Exception {
      String session = login("bob");
      call(SESSION, "delete", "{}", session);
      assertEquals("com.vmware.vapi.std.errors.unauthenticated",
            call(SESSION, "get", "{}", session).path("error").path("@error").asText());
   }

   @Test
   void queryReadsFiltersOrdersAndPagesTheResources() throws Exception {
      String spec = "{\"spec\":{\"properties\":[\"@modelKey\",\"name\"],\"resource_models\":[\"VirtualMachine\"],"
            + "\"filter\":{\"criteria\":[{\"property\":\"summary.config.numCpu\",\"operator\":\"GREATER\","
            + "\"comparable_value\":1}]},\"sort_criteria\":[{\"property\":\"name\"}],\"limit\":1%s}}";
      String session = login("alice");
      JsonNode first = call(MODEL, "query", String.format(spec, ""), session).path("output");
      assertEquals("[[\"urn:vmomi:VirtualMachine:vm-2:vc-guid-1\",\"db-01\"]]",
            first.path("items").findValues("property_values").toString());
      JsonNode next = call(MODEL, "query", String.format(spec, ",\"cursor\":" + first.path("cursor")), session)
            .path("output");
      assertEquals("[[\"urn:vmomi:VirtualMachine:vm-1:vc-guid-1\",\"web-01\"]]",
            next.path("items").findValues("property_values").toString());
      assertEquals("null", next.path("cursor").toString());
   }

   @Test
   void queryWithANegativeLimitIsAnInvalidArgument() throws Exception {
      JsonNode answer = call(MODEL, "query", "{\"spec\":{\"properties\":[\"name\"],"
            + "\"resource_models\":[\"VirtualMachine\"],\"limit\":-1}}", login("alice"));
      assertEquals("com.vmware.vapi.std.errors.invalid_argument", answer.path("error").path("@error").asText());
   }

   @Test
   void trustChainHoldsTheIssuersOfTheSignOnService() {
      SsoFacadeImpl sso = new SsoFacadeImpl(new ServiceConfiguration(), new SharedHttpConfigurationFactory());
      assertEquals("CN=sts-issuer", sso.getStsTrustChain()[0].getSubjectX500Principal().getName());
   }

   @Test
   void idleSessionIsClosed() {
      SessionPoolManagerImpl pool = new SessionPoolManagerImpl();
      Session session = pool.create(new FixedAuthenticationTokenSource(token("carol"), null));
      pool.setMaxInactivityTimeMinutes(0);
      assertNull(pool.get(session.getId()));
      pool.dispose();
   }

   private static SamlTokenImpl token(String user) {
      return new SamlTokenImpl(new PrincipalId(user, "vsphere.local"), Collections.<PrincipalId>emptyList(),
            new Date(System.currentTimeMillis() + 3600_000L), ConfirmationType.BEARER);
   }

   private static String login(String user) throws Exception {
      ObjectNode ctx = JSON.createObjectNode()
            .put("authn_scheme_id", "com.vmware.vapi.std.security.saml_bearer_token")
            .put("samlToken", token(user).toXml());
      return send(SESSION, "create", "{}", ctx).path("output").path("@secret").asText();
   }

   private static JsonNode call(String service, String operation, String input, String session) throws Exception {
      return send(service, operation, input, JSON.createObjectNode()
            .put("authn_scheme_id", "com.vmware.vapi.std.security.session_id").put("sessionId", session));
   }

   private static JsonNode send(String service, String operation, String input, ObjectNode securityCtx)
         throws Exception {
      ObjectNode request = JSON.createObjectNode().put("jsonrpc", "2.0").put("id", 1).put("method", "invoke");
      ObjectNode params = request.putObject("params").put("serviceId", service).put("operationId", operation);
      params.set("input", JSON.readTree(input));
      params.putObject("ctx").set("securityCtx", securityCtx);
      HttpResponse<String> r = HTTP.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/api"))
            .POST(HttpRequest.BodyPublishers.ofString(request.toString())).build(),
            HttpResponse.BodyHandlers.ofString());
      return JSON.readTree(r.body()).path("result");
   }
}
