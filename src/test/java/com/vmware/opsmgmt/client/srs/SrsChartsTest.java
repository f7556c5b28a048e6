/*
 * Starts a loopback stub of the charts server before each test, points an inventory copy at it,
 * and calls the charts provider directly for text and an image. The stub records each request path
 * and answers the first four PNG signature bytes for ".png" paths and a small HTML page otherwise.
 * After each test the stub stops and vc.inventory is cleared.
 */
package com.vmware.opsmgmt.client.srs;

import static com.vmware.h5sc.WebClientFixtures.inventory;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.vmware.opsmgmt.client.srs.impl.SrsChartsProvider;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.util.net.ssl.SSLConfigurationProvider;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The charts server's content fetched for the client. */
class SrsChartsTest {
   private static final ManagedObjectReference VM = new ManagedObjectReference("VirtualMachine", "vm-1", "vc-1");
   /**
    * A new list for each test instance, filled from the stub's threads.
    */
   private final List<String> requests = new CopyOnWriteArrayList<>();
   private HttpServer charts;
   private String base;

   @BeforeEach
   void setUp() throws Exception {
      charts = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      charts.createContext("/", exchange -> {
         requests.add(exchange.getRequestURI().getPath());
         // The stub picks the body by path suffix, so one handler serves both the text and the
         // image call.
         byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? new byte[] {(byte) 0x89, 'P', 'N', 'G'}
               : "<html>cpu chart</html>".getBytes(StandardCharsets.UTF_8);
         exchange.sendResponseHeaders(200, body.length);
         exchange.getResponseBody().write(body);
         exchange.close();
      });
      charts.start();
      base = "http://127.0.0.1:" + charts.getAddress().getPort() + "/perfcharts/";
      // The charts URL of the inventory copy is replaced by the stub's, so the provider's calls
      // reach the stub.
      inventory("/webclient/vapp-inventory.json", "https://vc.example.test/perfcharts/", base);
   }

   @AfterEach
   void tearDown() {
      charts.stop(0);
      System.clearProperty("vc.inventory");
   }

   @Test
   void textAndImageOfTheChartsServer() {
      SrsChartsProvider provider = new SrsChartsProvider(new SSLConfigurationProvider());
      // The text call takes two parameters: the URL and true.
      assertEquals("<html>cpu chart</html>", provider.getSrsTextContent(VM, new Object[] {base + "chart.html", true}));
      assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, provider.getSrsImage(VM, base + "chart.png"));
      // a request without both parameters is not sent
      assertEquals(null, provider.getSrsTextContent(VM, new Object[] {base + "chart.html"}));
      // Exactly two requests arrived, so the one-parameter call reached no server.
      assertEquals(List.of("/perfcharts/chart.html", "/perfcharts/chart.png"), requests);
   }
}
