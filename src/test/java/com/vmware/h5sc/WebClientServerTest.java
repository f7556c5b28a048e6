/*
 * Starts one embedded web client server for the whole class and drives it over real HTTP. The
 * tests cover the home page, chrome data, form and token login, the XSRF and origin checks,
 * logout, bundle download, support request upload, the connectivity test, HSTS and the signing of
 * chart calls. start() points the inventory and outbox at temporary copies, writes a tokens file,
 * registers listeners that append to EVENTS, and binds the server to a free port that base then
 * names. Each test makes its own Browser with a random client id and its own cookies, so tests
 * share the server and EVENTS but never a session. Checks on EVENTS include that browser's client
 * id, so entries left by other tests do not match.
 */
package com.vmware.h5sc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;
import com.vmware.appliance.infraprofile.InfraProfileServiceTest;
import com.vmware.h5sc.config.ChromeConstants;
import com.vmware.vise.core.model.monitor.ClientTaskInfo;
import com.vmware.vise.core.model.monitor.TaskState;
import com.vmware.vise.security.ClientSessionEndListener;
import com.vmware.vise.security.UserSessionListener;
import com.vmware.vise.util.PropertyUtil;
import com.vmware.vise.util.client.configuration.ConfigurationService;
import com.vmware.vise.util.service.ServiceRegistry;
import com.vmware.vise.util.session.SessionUtil;
import com.vmware.vise.vim.commons.sso.AuthSessionUtil;
import com.vmware.vsphere.client.task.TaskRegistry;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublisher;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.servlet.http.HttpSessionEvent;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.web.context.support.WebApplicationContextUtils;

/** The jobs of the web client server, by HTTP against the running start. */
class WebClientServerTest {
   /**
    * User name that the tokens file maps TOKEN to; the login form sends it, and the upload task's
    * initiator and the chart token's subject are checked against it.
    */
   private static final String USER = "admin@example.com";
   /**
    * Password the form login sends; the failing login appends "x" to it.
    */
   private static final String PASSWORD = "Admin!23";
   /**
    * Token written to the tokens file; the websso login and the bundle download's Bearer header
    * pass it, and the tests expect any other value to be refused.
    */
   private static final String TOKEN = "issued-token-2";
   /**
    * One client shared by all requests; it is built without a cookie handler, so Browser keeps and
    * resends cookies itself.
    */
   private static final HttpClient HTTP = HttpClient.newHttpClient();
   /**
    * Listener calls recorded as "started", "ended" or "client ended" plus the client id. A
    * copy-on-write list, because the listeners add to it from the server's side while the tests
    * read it.
    */
   private static final List<String> EVENTS = new CopyOnWriteArrayList<>();

   /**
    * Set once in start(); the session, logout and task checks reach into its servlet context
    * handler.
    */
   private static Server server;
   private static String base;
   /**
    * Temporary folder passed to the server as ph.outbox.dir; the upload test reads the written
    * file back from it.
    */
   private static Path outbox;

   @BeforeAll
   static void start() throws Exception {
      // The inventory copy is unchanged, and the former setting is dropped; stop() clears the
      // property.
      WebClientFixtures.inventory("/suite-apps-inventory.json");
      outbox = Files.createTempDirectory("ph-outbox");
      System.setProperty("ph.outbox.dir", outbox.toString());
      // The data folder is the directory holding tabConfig.xml on the test class path, so the apps
      // and messages of the home-page test come from there.
      ChromeConstants.DATA_FOLDER = Paths.get(WebClientServerTest.class.getResource("/vmware/chrome/tabConfig.xml")
            .toURI()).getParent().toString();

      // Starts from the class-path settings and overrides only what the test needs.
      Properties settings = PropertyUtil.loadProperties(WebClientServerTest.class.getClassLoader(),
            "webclient.properties");
      // Port 0 lets the connector take any free port; that port is read back below to build base.
      settings.setProperty("webclient.port", "0");
      settings.setProperty("performance.charts.keep.alive.period", "180");
      // the tokens file is named in the settings only
      Path tokens = Files.createTempFile("sso-tokens", ".properties");
      // A single "token=user" line, so TOKEN is the only accepted token and it belongs to USER.
      Files.writeString(tokens, TOKEN + "=" + USER + "\n");
      settings.setProperty("sso.tokens.file", tokens.toString());
      // The server receives this registry and reports session start and end to the listeners
      // registered in it.
      ServiceRegistry registry = new ServiceRegistry();
      // Records the client id the session carries when a user session starts or ends; the login
      // and logout tests look for these entries.
      registry.registerService(UserSessionListener.class.getName(), new UserSessionListener() {
         @Override
         public void sessionStarted(HttpSessionEvent event, Locale locale) {
            EVENTS.add("started " + SessionUtil.getClientId(event.getSession()));
         }

         @Override
         public void sessionEnded(HttpSessionEvent event) {
            EVENTS.add("ended " + SessionUtil.getClientId(event.getSession()));
         }

         // Nothing to release; the listener holds no resources.
         @Override
         public void destroy() {
         }
      });
      // Second listener kind, told only the client id; logout is expected to call both kinds.
      registry.registerService(ClientSessionEndListener.class.getName(),
            (ClientSessionEndListener) clientId -> EVENTS.add("client ended " + clientId));
      // The returned server is already started and listening.
      server = WebClientServer.start(new ConfigurationService(settings), registry);
      // With port 0 configured, the first connector's local port is the one actually bound at
      // start.
      base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
   }

   @AfterAll
   static void stop() throws Exception {
      // Stopping the server ends its sessions, and the properties are cleared so tests of other
      // classes start without them.
      server.stop();
      System.clearProperty("vc.inventory");
      System.clearProperty("ph.outbox.dir");
      // Set by the connectivity test, which leaves it set behind it.
      System.clearProperty("ph.server.time.url");
   }

   @Test
   void homePageAndChromeDataWithTheAppsOfTheTabConfig() throws Exception {
      // The first GET gives the browser its session and XSRF cookies, which later calls resend.
      Browser browser = new Browser();
      HttpResponse<String> home = browser.send("GET", "/", BodyPublishers.noBody());
      assertEquals(200, home.statusCode());
      assertTrue(home.body().contains("<title>Web Client</title>"));

      JsonNode data = chromeData(browser);
      // If "sample-app" is absent, the index is -1, path(-1) yields a missing node and the next
      // assertion fails on an empty text instead of throwing.
      int app = values(data.path("apps"), "uid").indexOf("sample-app");
      // the name is an expression over the messages of the data folder
      assertEquals("Sample application", data.path("apps").path(app).path("name").asText());
      assertEquals("Web Client", data.path("messages").path("chrome.title").asText());
   }

   @Test
   void chromeDataJoinsTheAppsOfTheLookupService() throws Exception {
      JsonNode data = chromeData(new Browser());
      // sorted by menu order: the suite app (5), then the one of tabConfig.xml (10)
      assertEquals(List.of("reports", "sample-app"), values(data.path("apps"), "uid"));
      // an empty menu label and an id that is no path are refused
      assertEquals(List.of("Value cannot be null or empty.", "Invalid application ID pattern: not/a valid id"),
            values(data.path("appsWithError"), "error"));
   }

   @Test
   void newSessionGetsTheConfiguredTimeout() throws Exception {
      // A plain GET is enough to create the session whose timeout is checked.
      Browser browser = new Browser();
      browser.send("GET", "/", BodyPublishers.noBody());
      // 120 minutes written as 7200 seconds, the unit getMaxInactiveInterval answers in.
      assertEquals(120 * 60, session(browser).getMaxInactiveInterval());
   }

   @Test
   void formLoginChecksThePasswordAndStartsTheUserSession() throws Exception {
      Browser browser = new Browser();
      // Fetches the XSRF-TOKEN cookie that login() echoes back in the X-XSRF-TOKEN header.
      browser.send("GET", "/", BodyPublishers.noBody());
      // A wrong password answers 401 and must not start a user session.
      assertEquals(401, browser.login(PASSWORD + "x").statusCode());
      assertFalse(EVENTS.contains("started " + browser.clientId));

      HttpResponse<String> login = browser.login(PASSWORD);
      // A successful login answers with a redirect, not 200.
      assertEquals(302, login.statusCode());
      assertTrue(EVENTS.contains("started " + browser.clientId));
   }

   @Test
   void changeWithAWrongXsrfHeaderIsRefused() throws Exception {
      Browser browser = new Browser();
      browser.send("GET", "/", BodyPublishers.noBody());
      // The password is correct here, so the 401 comes only from the forged X-XSRF-TOKEN header.
      assertEquals(401, browser.send("POST", "/login", loginForm(PASSWORD), "X-XSRF-TOKEN", "forged").statusCode());
      assertFalse(EVENTS.contains("started " + browser.clientId));
   }

   @Test
   void requestFromAnotherOriginIsRefused() throws Exception {
      Browser browser = new Browser();
      // No GET comes first, so no cookies are sent and the Origin header alone decides between 403
      // and 200.
      assertEquals(403, browser.send("GET", "/data", BodyPublishers.noBody(),
            "Origin", "http://other.example").statusCode());
      assertEquals(200, browser.send("GET", "/data", BodyPublishers.noBody(), "Origin", base).statusCode());
   }

   @Test
   void logoutEndsTheSessionAndTellsItsListeners() throws Exception {
      Browser browser = new Browser();
      browser.send("GET", "/", BodyPublishers.noBody());
      browser.login(PASSWORD);
      SessionHandler sessions = ((ServletContextHandler) server.getHandler()).getSessionHandler();
      // Turns the JSESSIONID cookie value into the id that the session handler looks sessions up
      // by.
      String sessionId = sessions.getSessionIdManager().getId(browser.cookies.get("JSESSIONID"));

      // Logout is a change, so it needs the XSRF header that matches the cookie.
      assertEquals(200, browser.send("POST", "/logout", BodyPublishers.noBody(),
            "X-XSRF-TOKEN", browser.cookies.get("XSRF-TOKEN")).statusCode());
      assertTrue(EVENTS.contains("ended " + browser.clientId));
      assertTrue(EVENTS.contains("client ended " + browser.clientId));
      // The session is gone from the handler, not just marked as logged out.
      assertNull(sessions.getSession(sessionId));
      // the client id that logged out is refused from now on
      assertEquals(401, browser.send("GET", "/data", BodyPublishers.noBody()).statusCode());
   }

   @Test
   void webssoLoginTakesAnIssuedToken() throws Exception {
      // Each call uses a fresh browser with no cookies or prior GET; only the SAMLResponse value
      // differs between 401 and 302.
      assertEquals(401, new Browser().send("POST", "/websso", form("SAMLResponse", "forged")).statusCode());
      assertEquals(302, new Browser().send("POST", "/websso", form("SAMLResponse", TOKEN)).statusCode());
   }

   @Test
   void bundleDownloadNeedsAnIssuedToken() throws Exception {
      // Sent without Browser, so there is no client id header and no cookie; only the
      // Authorization header separates the two answers.
      HttpResponse<String> refused = HTTP.send(HttpRequest.newBuilder(URI.create(base + "/resourceBundle")).build(),
            BodyHandlers.ofString());
      assertEquals(401, refused.statusCode());
      // A refusal has an empty body.
      assertEquals("", refused.body());

      HttpResponse<String> bundle = HTTP.send(HttpRequest.newBuilder(URI.create(base + "/resourceBundle"))
            .header("Authorization", "Bearer " + TOKEN).build(), BodyHandlers.ofString());
      assertEquals(200, bundle.statusCode());
      assertEquals("attachment; filename=\"resource-bundle.properties\"",
            bundle.headers().firstValue("Content-Disposition").get());
      assertEquals("application/octet-stream", bundle.headers().firstValue("Content-Type").get());
      assertTrue(bundle.body().contains("greeting=Hello"));
      // Compares the length in characters with the byte count in Content-Length; they agree only
      // while the bundle text is ASCII.
      assertEquals(String.valueOf(bundle.body().length()), bundle.headers().firstValue("Content-Length").get());
   }

   @Test
   void supportRequestUploadWritesTheFileAndRecordsItsTask() throws Exception {
      Browser browser = new Browser();
      // GET and login give the session and XSRF cookie that upload() needs.
      browser.send("GET", "/", BodyPublishers.noBody());
      browser.login(PASSWORD);
      // The support request id "12345" becomes the folder sr-12345 under the outbox, holding the
      // file under its given name.
      assertEquals(200, browser.upload("12345", "app.log", "log line\n").statusCode());
      assertEquals("log line\n", Files.readString(outbox.resolve("sr-12345").resolve("app.log")));
      // The task is found by its entity name, which is the uploaded file's name.
      ClientTaskInfo done = task("app.log");
      assertEquals(TaskState.SUCCESS, done.state);
      assertEquals(100, done.progress);
      assertEquals(USER, done.initiator);
      assertEquals("Upload a file to a support request", done.description);

      // The answer is not checked; only the recorded task must show the error and its details.
      browser.upload("no such id", "other.log", "x");
      ClientTaskInfo failed = task("other.log");
      assertEquals(TaskState.ERROR, failed.state);
      assertEquals("Invalid support request id: no such id", failed.details);
   }

   @Test
   void connectivityTestAnswersForAReachableAndAnUnreachableServer() throws Exception {
      // Binding port 0 and closing the socket at once leaves a port that nothing listens on.
      int closedPort;
      try (ServerSocket socket = new ServerSocket(0)) {
         closedPort = socket.getLocalPort();
      }
      // A reachable target: this server's own root.
      System.setProperty("ph.server.time.url", base + "/");
      assertEquals("connected", new Browser().send("GET", "/connectivityTest", BodyPublishers.noBody()).body());
      // Same request against the closed port; the property stays set until stop() clears it.
      System.setProperty("ph.server.time.url", "http://127.0.0.1:" + closedPort + "/");
      assertEquals("not_connected", new Browser().send("GET", "/connectivityTest", BodyPublishers.noBody()).body());
   }

   @Test
   void requestForwardedAsHttpsGetsTheHstsHeader() throws Exception {
      // Only a request marked as forwarded over HTTPS gets a Strict-Transport-Security header
      // starting with "max-age=".
      assertTrue(new Browser().send("GET", "/", BodyPublishers.noBody(), "X-Forwarded-Proto", "https").headers()
            .firstValue("Strict-Transport-Security").get().startsWith("max-age="));
      assertTrue(new Browser().send("GET", "/", BodyPublishers.noBody()).headers()
            .firstValue("Strict-Transport-Security").isEmpty());
   }

   @Test
   void loginKeepsATokenThatSignsTheChartsCallsUntilLogout() throws Exception {
      List<String> requests = new CopyOnWriteArrayList<>();
      // A stub charts server on loopback and any free port; it records each path with its
      // Authorization header.
      HttpServer charts = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      charts.createContext("/", exchange -> {
         requests.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
         // Length 5 is the byte count of "chart", the body written next.
         exchange.sendResponseHeaders(200, 5);
         exchange.getResponseBody().write("chart".getBytes(StandardCharsets.UTF_8));
         exchange.close();
      });
      charts.start();
      String perfcharts = "http://127.0.0.1:" + charts.getAddress().getPort() + "/perfcharts/";
      // Points the charts URL of the inventory at the stub and keeps the former setting, which the
      // finally block restores for later tests of this class.
      String suiteApps = WebClientFixtures.inventory("/webclient/vapp-inventory.json", "https://vc.example.test/perfcharts/",
            perfcharts);
      // the web client's solution user key in the certificate store
      Path vecs = Files.createTempDirectory("vecs");
      // Key stores for the web client are written under the temporary folder; the two properties
      // below point the server at it and are cleared in finally.
      InfraProfileServiceTest.keyStores(vecs, "vsphere-webclient");
      System.setProperty("vecs.dir", vecs.toString());
      System.setProperty("vecs.password", "changeit");
      try {
         Browser browser = new Browser();
         browser.send("GET", "/", BodyPublishers.noBody());
         browser.login(PASSWORD);
         // Waits up to 50 × 100 ms = 5 seconds for the first signed request, since it may arrive
         // after login returns.
         for (int i = 0; i < 50 && requests.isEmpty(); i++) {
            Thread.sleep(100);
         }
         // The first call to the charts server is its login, signed with the token; the request
         // text is the failure message.
         assertTrue(requests.get(0).startsWith("/perfcharts/login SIGN token="), requests.get(0));
         // The decoded token names USER as subject with holder-of-key confirmation.
         assertTrue(token(requests.get(0)).contains("Subject=\"" + USER + "\" Confirmation=\"HOLDER_OF_KEY\""));

         browser.send("GET", "/dataservice/properties/VirtualMachine:vm-1?properties=srsProperties", BodyPublishers.noBody());
         // The parameter is the JSON array [chart URL, true], URL-encoded; the "chart" text comes
         // from the stub through the server.
         assertEquals("chart", new ObjectMapper().readTree(browser.send("GET", "/dataservice/properties/VirtualMachine:vm-1"
               + "?properties=srsTextContent&parameter=" + URLEncoder.encode("[\"" + perfcharts + "chart.html\",true]",
                     StandardCharsets.UTF_8), BodyPublishers.noBody()).body()).path("srsTextContent").asText());
         // The chart fetch is signed in the same way, as the second recorded request.
         assertTrue(requests.get(1).startsWith("/perfcharts/chart.html SIGN token="), requests.get(1));

         browser.send("POST", "/logout", BodyPublishers.noBody(), "X-XSRF-TOKEN", browser.cookies.get("XSRF-TOKEN"));
         // a keep-alive ping is signed with the session's token; logout drops it
         assertNull(AuthSessionUtil.getSsoToken(browser.clientId));
      } finally {
         // Restores the inventory set in start(), so later tests again see the suite apps.
         System.setProperty("vc.inventory", suiteApps);
         System.clearProperty("vecs.dir");
         System.clearProperty("vecs.password");
         charts.stop(0);
      }
   }

   /** The token of a signed request's header. */
   private static String token(String request) throws Exception {
      // Extracts the quoted value after "SIGN token="; if there is no match, the whole string is
      // kept and the Base64 decode below throws.
      String zipped = request.replaceFirst(".*SIGN token=\"([^\"]*)\".*", "$1");
      // The token travels as gzip packed in Base64, so it is decoded and then unzipped.
      return new String(new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(zipped))).readAllBytes(),
            StandardCharsets.UTF_8);
   }

   private static JsonNode chromeData(Browser browser) throws Exception {
      // Chrome data is the JSON body of GET /data with the browser's client id and cookies.
      return new ObjectMapper().readTree(browser.send("GET", "/data", BodyPublishers.noBody()).body());
   }

   private static org.eclipse.jetty.server.session.Session session(Browser browser) {
      SessionHandler sessions = ((ServletContextHandler) server.getHandler()).getSessionHandler();
      // Null once the session has ended.
      return sessions.getSession(sessions.getSessionIdManager().getId(browser.cookies.get("JSESSIONID")));
   }

   private static ClientTaskInfo task(String fileName) {
      TaskRegistry tasks = WebApplicationContextUtils.getWebApplicationContext(
            ((ServletContextHandler) server.getHandler()).getServletContext()).getBean(TaskRegistry.class);
      // First task whose entity name equals the file name; get() throws NoSuchElementException
      // when there is none.
      return tasks.getTasks().stream().filter(t -> fileName.equals(t.entityName)).findFirst().get();
   }

   private static List<String> values(JsonNode list, String field) {
      List<String> values = new ArrayList<>();
      // A missing field gives "", so the list keeps one entry per element.
      list.forEach(n -> values.add(n.path(field).asText()));
      return values;
   }

   private static BodyPublisher form(String name, String value) {
      // Only the value is URL-encoded; the name is used as given.
      return BodyPublishers.ofString(name + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8));
   }

   /** Form login with the user name and password in Base64, as the client sends them. */
   private static BodyPublisher loginForm(String password) {
      Base64.Encoder b64 = Base64.getEncoder();
      // Base64 output may contain '+', '/' and '=', so each encoded value is URL-encoded again for
      // the form body.
      return BodyPublishers.ofString(
            "username=" + URLEncoder.encode(b64.encodeToString(USER.getBytes()), StandardCharsets.UTF_8)
            + "&password=" + URLEncoder.encode(b64.encodeToString(password.getBytes()), StandardCharsets.UTF_8));
   }

   /** A browser client: its client id and its cookies. */
   private static final class Browser {
      /**
       * Random per browser and sent as the webClientSessionId header; the listener events and the
       * SSO token lookup are keyed by it.
       */
      final String clientId = UUID.randomUUID().toString();
      /**
       * Cookie name to value, filled from each Set-Cookie answer; a later value replaces an
       * earlier one.
       */
      final Map<String, String> cookies = new HashMap<>();

      HttpResponse<String> send(String method, String path, BodyPublisher body, String... headers)
            throws Exception {
         // Every request carries the client id and a form content type; extra headers below can
         // replace the content type.
         HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path)).method(method, body)
               .header("webClientSessionId", clientId)
               .header("Content-Type", "application/x-www-form-urlencoded");
         if (!cookies.isEmpty()) {
            StringBuilder cookie = new StringBuilder();
            // Joins the cookies as "name=value" separated by "; ".
            cookies.forEach((name, value) -> cookie.append(cookie.length() == 0 ? "" : "; ").append(name)
                  .append('=').append(value));
            request.header("Cookie", cookie.toString());
         }
         // Extra headers come in name, value pairs; setHeader replaces a header set above, which
         // is how upload's multipart type wins.
         for (int i = 0; i < headers.length; i += 2) {
            request.setHeader(headers[i], headers[i + 1]);
         }
         HttpResponse<String> response = HTTP.send(request.build(), BodyHandlers.ofString());
         for (String cookie : response.headers().allValues("Set-Cookie")) {
            // Keeps only the name=value part before the first ';'; the limit of 2 keeps any '='
            // inside the value.
            String[] pair = cookie.split(";")[0].split("=", 2);
            cookies.put(pair[0], pair[1]);
         }
         return response;
      }

      HttpResponse<String> login(String password) throws Exception {
         // Needs an earlier GET: without the XSRF-TOKEN cookie the header value would be null, and
         // setHeader throws on null.
         return send("POST", "/login", loginForm(password), "X-XSRF-TOKEN", cookies.get("XSRF-TOKEN"));
      }

      HttpResponse<String> upload(String srId, String fileName, String content) throws Exception {
         // A random boundary, so it does not occur in the part contents.
         String boundary = "b" + UUID.randomUUID();
         StringBuilder body = new StringBuilder();
         String[][] parts = {{"srId", srId}, {"fileName", fileName}, {"userFileInput", content}};
         for (String[] part : parts) {
            // Each part gets its own boundary line and headers; only userFileInput is marked as a
            // file, named "f".
            body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                  .append(part[0]).append('"').append(part[0].equals("userFileInput") ? "; filename=\"f\"" : "")
                  .append("\r\n\r\n").append(part[1]).append("\r\n");
         }
         // The closing boundary ends with "--" to mark the last part.
         body.append("--").append(boundary).append("--\r\n");
         return send("POST", "/srUpload", BodyPublishers.ofString(body.toString()),
               "Content-Type", "multipart/form-data; boundary=" + boundary, "X-XSRF-TOKEN", cookies.get("XSRF-TOKEN"));
      }
   }
}
