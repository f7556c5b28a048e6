package com.vmware.opsmgmt.client.srs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vmware.h5sc.WebClientServer;
import com.vmware.opsmgmt.client.srs.impl.SrsChartsProvider;
import com.vmware.opsmgmt.client.srs.impl.SrsConnectionManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.sso.PrincipalId;
import com.vmware.vim.sso.client.ConfirmationType;
import com.vmware.vim.sso.client.impl.SamlTokenImpl;
import com.vmware.vise.vim.commons.sso.AuthSessionUtil;
import com.vmware.vise.util.client.configuration.ConfigurationService;
import com.vmware.vise.util.net.ssl.SSLConfigurationProvider;
import com.vmware.vise.util.session.SessionUtil;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The charts server's content fetched for the client, and the keep-alive of its session. */
class SrsChartsTest {
   private static final ManagedObjectReference VM = new ManagedObjectReference("VirtualMachine", "vm-1", "vc-1");
   private final List<String> requests = new CopyOnWriteArrayList<>();
   private final List<String> authorization = new CopyOnWriteArrayList<>();
   private HttpServer charts;
   private String base;

   @BeforeEach
   void setUp() throws Exception {
      charts = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      charts.createContext("/", exchange -> {
         requests.add(exchange.getRequestURI().getPath());
         String signed = exchange.getRequestHeaders().getFirst("Authorization");
         authorization.add(String.valueOf(signed != null ? signed : exchange.getRequestHeaders().getFirst("Authorization-1")));
         byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? new byte[] {(byte) 0x89, 'P', 'N', 'G'}
               : "<html>cpu chart</html>".getBytes(StandardCharsets.UTF_8);
         exchange.sendResponseHeaders(200, body.length);
         exchange.getResponseBody().write(body);
         exchange.close();
      });
      charts.start();
      base = "http://127.0.0.1:" + charts.getAddress().getPort() + "/perfcharts/";
      String json = new String(getClass().getResourceAsStream("/webclient/vapp-inventory.json").readAllBytes(),
            StandardCharsets.UTF_8).replace("https://vc.example.test/perfcharts/", base);
      Path file = Files.createTempFile("inventory", ".json");
      Files.writeString(file, json);
      System.setProperty("vc.inventory", file.toString());
   }

   @AfterEach
   void tearDown() {
      charts.stop(0);
      System.clearProperty("vc.inventory");
      System.clearProperty("vecs.dir");
      System.clearProperty("vecs.password");
   }

   @Test
   void textAndImageOfTheChartsServer() {
      SrsChartsProvider provider = new SrsChartsProvider(new SSLConfigurationProvider());
      assertEquals("<html>cpu chart</html>", provider.getSrsTextContent(VM, new Object[] {base + "chart.html", true}));
      assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, provider.getSrsImage(VM, base + "chart.png"));
      // a request without both parameters is not sent
      assertEquals(null, provider.getSrsTextContent(VM, new Object[] {base + "chart.html"}));
      assertEquals(List.of("/perfcharts/chart.html", "/perfcharts/chart.png"), requests);
   }

   @Test
   void userSessionKeepsTheChartsSessionAliveUntilItEnds() throws Exception {
      Properties settings = new Properties();
      settings.setProperty("lookup.url", "https://localhost/lookupservice/sdk");
      settings.setProperty("performance.charts.keep.alive.period", "180");
      SrsConnectionManager manager = WebClientServer.createSrsConnectionManager(new ConfigurationService(settings));
      Map<String, Object> attributes = new HashMap<>();
      HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {HttpSession.class}, (p, m, a) -> m.getName().equals("getId") ? "session-1"
                  : m.getName().equals("setAttribute") ? attributes.put((String) a[0], a[1])
                  : m.getName().equals("getAttribute") ? attributes.get(a[0]) : null);
      SessionUtil.associateSessionWithClientId(session, "client-1");
      // the user's holder-of-key token, and the web client's solution user key in its store
      SessionUtil.setData(AuthSessionUtil.SSO_TOKEN_KEY, new SamlTokenImpl(new PrincipalId("admin", "example.com"),
            List.of(), new Date(System.currentTimeMillis() + 600000), ConfirmationType.HOLDER_OF_KEY), "client-1");
      Path vecs = Files.createTempDirectory("vecs");
      Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-alias", "vsphere-webclient", "-keyalg", "RSA",
            "-dname", "CN=vsphere-webclient", "-storetype", "PKCS12", "-keystore",
            vecs.resolve("vsphere-webclient.p12").toString(), "-storepass", "changeit").inheritIO().start();
      assertEquals(0, keytool.waitFor());
      System.setProperty("vecs.dir", vecs.toString());
      System.setProperty("vecs.password", "changeit");

      manager.sessionStarted(new HttpSessionEvent(session), Locale.ENGLISH);
      for (int i = 0; i < 50 && requests.isEmpty(); i++) {
         TimeUnit.MILLISECONDS.sleep(100);
      }
      assertEquals(List.of("/perfcharts/login"), requests);
      assertTrue(authorization.get(0).startsWith("SIGN token="));
      manager.sessionEnded(new HttpSessionEvent(session));
      manager.destroy();
      assertTrue(requests.size() == 1);
   }
}
