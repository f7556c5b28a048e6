/*
 * Serves the data servlet on a small Jetty server with sessions, backed by a registry filled with
 * the server's data providers, then writes a value by mutation and reads it back by property
 * query. One client with a cookie manager keeps the same session for both calls; a second client
 * without cookies gets another session and reads null. The server is stopped in finally even when
 * an assertion fails.
 */
package com.vmware.opsmgmt.client.srs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.h5sc.WebClientServer;
import com.vmware.vise.data.query.DataServiceExtensionRegistry;
import com.vmware.vise.data.query.DataServlet;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse.BodyHandlers;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;

/** The charts' per-session store: a mutation writes a value, a property query of the same session reads it. */
class SrsSessionDataTest {
   /**
    * One mapper reused to parse every answer.
    */
   private static final ObjectMapper JSON = new ObjectMapper();

   @Test
   void valueWrittenInASessionIsReadInThatSessionOnly() throws Exception {
      DataServiceExtensionRegistry registry = new DataServiceExtensionRegistry();
      WebClientServer.registerDataProviders(registry, null);
      // The SESSIONS option gives the context a session handler; the per-session store needs one.
      ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
      context.addServlet(new ServletHolder(new DataServlet(registry)), "/dataservice/*");
      // Port 0 takes any free port, read back from the connector below.
      Server server = new Server(0);
      server.setHandler(context);
      server.start();
      try {
         String base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/dataservice/";
         // The cookie manager keeps the session cookie, so the query below runs in the session
         // that wrote the value.
         HttpClient browser = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
         // The body gives the key and the data to store under it.
         JsonNode added = send(browser, HttpRequest.newBuilder(URI.create(base + "mutation/add?specType=SrsSessionDataSpec"))
               .POST(BodyPublishers.ofString("{\"key\": \"chart.settings\", \"data\": {\"period\": \"day\"}}")));
         // A JSON null error field marks a successful mutation.
         assertEquals(true, added.path("error").isNull());

         // The parameter names the key written above.
         String query = base + "properties/Folder:group-d1?properties=srsSessionProperty&parameter=chart.settings";
         assertEquals("day", send(browser, HttpRequest.newBuilder(URI.create(query)))
               .path("srsSessionProperty").path("period").asText());
         // another session has its own store
         assertEquals(true, send(HttpClient.newHttpClient(), HttpRequest.newBuilder(URI.create(query)))
               .path("srsSessionProperty").isNull());
      } finally {
         server.stop();
      }
   }

   private static JsonNode send(HttpClient client, HttpRequest.Builder request) throws Exception {
      // Parses the body as JSON whatever the status, so an error answer shows up in the assertions
      // on its fields.
      return JSON.readTree(client.send(request.build(), BodyHandlers.ofString()).body());
   }
}
