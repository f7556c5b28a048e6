/*
 * Reads where an object's performance charts live, from inventory copies set per test and cleared
 * after each. With a lookup service the charts come from the server's node; with null they come
 * from the server's extension, including the session and service URL in the entry URL.
 */
package com.vmware.opsmgmt.client.srs;

import static com.vmware.h5sc.WebClientFixtures.inventory;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vmware.opsmgmt.client.srs.impl.SrsPropertiesProvider;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.vim.lookup.LookupService;

import java.net.URI;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Where the performance charts of an object are: from the lookup service, else from the server's extension. */
class SrsPropertiesTest {

   @AfterEach
   void tearDown() {
      System.clearProperty("vc.inventory");
   }

   @Test
   void chartsOfTheServersNodeFromTheLookupService() throws Exception {
      // The inventory copy is used unchanged.
      inventory("/webclient/vapp-inventory.json");
      SrsProperties p = new SrsPropertiesProvider(new LookupService(URI.create("https://localhost/lookupservice/sdk")))
            .getSrsProperties(new ManagedObjectReference("VirtualMachine", "vm-1", "vc-1"));
      assertEquals("1.1", p.srsVersion);
      // The entry URL ends with the JVM's default locale, so the expected text is built with it.
      assertEquals("https://vc.example.test/perfcharts/entry.html?moref=VirtualMachine:vm-1&locale=" + Locale.getDefault(),
            p.srsEntryUrl);
      assertEquals("https://vc.example.test/perfcharts/", p.srsContextUrl);
      assertEquals("https://vc.example.test/", p.srsBaseUrl);
   }

   @Test
   void withoutLookupServiceTheExtensionOnTheServersHostWithItsSession() throws Exception {
      // Every quoted "vc-1" in the copy becomes "vc-2", and the object asked about is on vc-2.
      inventory("/webclient/vapp-inventory.json", "\"vc-1\"", "\"vc-2\"");
      SrsProperties p = new SrsPropertiesProvider(null)
            .getSrsProperties(new ManagedObjectReference("HostSystem", "host-1", "vc-2"));
      assertEquals("1.0", p.srsVersion);
      // Here the entry URL also carries the session id and the server's SDK URL.
      assertEquals("https://vc.example.test:8443/statsreport/entry.html?moref=HostSystem:host-1&locale=" + Locale.getDefault()
            + "&sessionId=vmware_soap_session=52a1&serviceUrl=https://vc.example.test/sdk", p.srsEntryUrl);
      assertEquals("https://vc.example.test:8443/", p.srsBaseUrl);
   }
}
