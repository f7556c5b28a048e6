/*
 * Fills a data service registry with the server's providers over an inventory copy and asks for
 * properties directly, without HTTP. One test reads the OVF tool properties of a virtual machine
 * and the error and capability answers for other servers. The other test checks when
 * "deployOvfAvailable" is true: for a signed-in user, on a host not in maintenance mode, and where
 * ImportVApp is not disabled. Inventory edits go through Inventory.get() and save() before the
 * next query. tearDown clears vc.inventory and the security context.
 */
package com.vmware.ovf;

import static com.vmware.h5sc.WebClientFixtures.inventory;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.h5sc.WebClientServer;
import com.vmware.vcenter.ovf.CapabilityTypes;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.impl.Inventory;
import com.vmware.vise.data.query.DataServiceExtensionRegistry;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;

/** The OVF tool's properties and the "Deploy OVF Template" enablement, on the inventory. */
class OvfProvidersTest {
   /**
    * Both objects are on server vc-1, which the inventory copy describes.
    */
   private static final ManagedObjectReference VM = new ManagedObjectReference("VirtualMachine", "vm-1", "vc-1");
   private static final ManagedObjectReference POOL = new ManagedObjectReference("ResourcePool", "resgroup-1", "vc-1");
   /**
    * A new registry for each test instance, filled in setUp.
    */
   private final DataServiceExtensionRegistry registry = new DataServiceExtensionRegistry();

   @BeforeEach
   void setUp() throws Exception {
      inventory("/webclient/vapp-inventory.json");
      // Registers the same providers as the web client server, with no second argument given.
      WebClientServer.registerDataProviders(registry, null);
   }

   @AfterEach
   void tearDown() {
      System.clearProperty("vc.inventory");
      SecurityContextHolder.clearContext();
   }

   @Test
   void ovfToolPropertiesOfAVirtualMachine() throws Exception {
      // The thumbprint of vc-1 comes from the inventory copy.
      assertEquals("AB:CD:EF:01:23", registry.getProperty(VM, "sslThumbprintForOvfTool", null));
      // Only the "cst-" prefix is checked; the rest of the ticket varies.
      assertTrue(((String) registry.getProperty(VM, "viSessionTicket", null)).startsWith("cst-"));
      // The locator joins the server host with the object's type and id.
      assertEquals("vi://vc.example.test/?moref=vim.VirtualMachine:vm-1", registry.getProperty(VM, "viLocator", null));
      // the VM has an ISO image attached
      assertEquals(true, registry.getProperty(VM, "hasImageFiles", null));
      // an unknown server has no thumbprint: a localized error
      OvfException e = org.junit.jupiter.api.Assertions.assertThrows(OvfException.class, () -> registry.getProperty(
            new ManagedObjectReference("VirtualMachine", "vm-1", "other"), "sslThumbprintForOvfTool", null));
      // The failure surfaces as an OvfException with this text.
      assertEquals("Cannot get the certificate thumbprint of the server.", e.getMessage());
      // a server without the capability service offers neither import nor export
      CapabilityTypes.CapabilityInfo none = (CapabilityTypes.CapabilityInfo) registry.getProperty(
            new ManagedObjectReference("VirtualMachine", "vm-1", "old-vc"), "capabilitiesForOvf", null);
      // Both import and export are off for the server "old-vc".
      assertFalse(none.getImportOva() || none.getExportOva());
   }

   @Test
   void deployOvfNeedsPrivilegeEnabledImportAndConnectedHost() throws Exception {
      // For a datacenter the answer is true even with no user signed in.
      assertEquals(true, registry.getProperty(new ManagedObjectReference("Datacenter", "datacenter-1", "vc-1"),
            "deployOvfAvailable", null));
      // no signed-in user: no privilege
      assertEquals(false, registry.getProperty(POOL, "deployOvfAvailable", null));

      // The user has no granted authorities, so only the signed-in name changes the pool's answer.
      SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(
            "admin@example.com", null, AuthorityUtils.NO_AUTHORITIES));
      assertEquals(true, registry.getProperty(POOL, "deployOvfAvailable", null));
      assertEquals(true, registry.getProperty(new ManagedObjectReference("HostSystem", "host-1", "vc-1"),
            "deployOvfAvailable", null));

      // Putting host-1 into maintenance mode and saving makes the same host query answer false.
      ObjectNode host = Inventory.get().object("host-1");
      ((ObjectNode) host.path("runtime")).put("inMaintenanceMode", true);
      Inventory.get().save();
      assertEquals(false, registry.getProperty(new ManagedObjectReference("HostSystem", "host-1", "vc-1"),
            "deployOvfAvailable", null));

      // Disabling ImportVApp on the pool turns its answer false even with a user signed in.
      Inventory.get().object("resgroup-1").putArray("disabledMethod").add("ImportVApp");
      Inventory.get().save();
      assertEquals(false, registry.getProperty(POOL, "deployOvfAvailable", null));
   }
}
