/*
 * Runs InventoryAuthorizationPlugin's export, scan, validate and apply against the management
 * server, which is started once and reset before each test. The expected values rest on the reset
 * inventory: one marked entity, /Datacenters/DC/vm, with one ReadOnly permission for the ops
 * group. Validation reads its management paths from the PluginGlobalContext singleton, reached
 * through reflection. Apply is checked in the server's objects and then by a scan that finds no
 * differences.
 */
package com.vmware.appliance.infraprofile.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.appliance.infraprofile.core.PluginGlobalContext;
import com.vmware.appliance.vcenter.settings.v1.ConfigTypes;
import com.vmware.appliance.vcenter.settings.v1.StatusType;
import com.vmware.appliance.vcenter.settings.v1.config.components.authcommon.Principal;
import com.vmware.appliance.vcenter.settings.v1.config.components.inventoryauthorization.InventoryAuthorization;
import com.vmware.appliance.vcenter.settings.v1.config.components.inventoryauthorization.Permission;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The inventory authorization plugin on the management server stand-in's inventory. */
class InventoryAuthorizationPluginTest {
    /**
     * JUnit creates a new test instance per test, so each test gets its own plugin.
     */
    private final InventoryAuthorizationPlugin plugin = new InventoryAuthorizationPlugin();

    @BeforeAll
    static void server() throws Exception {
        ManagementServer.start();
    }

    @BeforeEach
    void freshInventory() throws Exception {
        // Reset undoes what an apply in another test wrote to the server.
        ManagementServer.reset();
        plugin.setHostIp("localhost");
    }

    @Test
    void exportReadsTheMarkedEntitiesAndTheirPermissions() {
        // The export reads the current server state.
        InventoryAuthorization state = plugin.getDesiredState();
        assertEquals(Collections.singletonList("/Datacenters/DC/vm"), state.getServiceProviderEntities().getEntities());
        Permission p = state.getServiceProviderEntities().getPermissions().get(0);
        assertEquals(1, state.getServiceProviderEntities().getPermissions().size());
        assertEquals("/Datacenters/DC/vm", p.getEntity());
        // The Java literal holds a single backslash between the domain and the group name.
        assertEquals("VSPHERE.LOCAL\\ops", p.getPrincipal().getName());
        assertTrue(p.getPrincipal().getGroup());
        assertEquals("ReadOnly", p.getRoleName());
    }

    @Test
    void scanReportsOnlyThePermissionsThatDiffer() {
        InventoryAuthorization desired = plugin.getDesiredState();
        // An unchanged export matches the server, so there are no differences.
        assertTrue(plugin.scan(desired).getDiffResults().isEmpty());
        desired.getServiceProviderEntities().getPermissions().get(0).setRoleName("Admin");
        // The difference is keyed by the path of the permissions list.
        assertEquals(Collections.singleton("service_provider_entities/permissions"),
                plugin.scan(desired).getDiffResults().keySet());
    }

    @Test
    void validateRefusesEntitiesThatRepeatOneManagementPathAndOmitTheOther() throws Exception {
        // getInstance is not public, so reflection reaches the shared context.
        Method m = PluginGlobalContext.class.getDeclaredMethod("getInstance");
        m.setAccessible(true);
        PluginGlobalContext context = (PluginGlobalContext) m.invoke(null);
        String pool = "/Datacenters/DC/host/Cluster/Resources/MgmtRP";
        context.setValue(PluginGlobalContext.ContextKeys.MGMT_RES_POOL_PATH_KEY, pool, false);
        context.setValue(PluginGlobalContext.ContextKeys.MGMT_VM_FOLDER_PATH_KEY, "/Datacenters/DC/vm", false);
        InventoryAuthorization desired = plugin.getDesiredState();
        // Both management paths are listed once: valid.
        desired.getServiceProviderEntities().setEntities(Arrays.asList("/Datacenters/DC/vm", pool));
        assertEquals(StatusType.VALID, plugin.validate(desired, context).getStatus());
        // The VM folder is repeated and the pool is missing: invalid.
        desired.getServiceProviderEntities().setEntities(Arrays.asList("/Datacenters/DC/vm", "/Datacenters/DC/vm"));
        assertEquals(StatusType.INVALID, plugin.validate(desired, context).getStatus());
    }

    @Test
    void applyMarksTheEntitiesAndSetsTheirPermissions() throws Exception {
        InventoryAuthorization desired = plugin.getDesiredState();
        // Copied into an ArrayList so the add below works whatever list the export returned.
        desired.getServiceProviderEntities().setEntities(new ArrayList<>(desired.getServiceProviderEntities().getEntities()));
        desired.getServiceProviderEntities().getEntities().add("/Datacenters/DC/host");
        Permission p = new Permission();
        Principal ops = new Principal();
        ops.setName("VSPHERE.LOCAL\\ops");
        ops.setGroup(true);
        p.setPrincipal(ops);
        p.setEntity("/Datacenters/DC/host");
        p.setRoleName("Admin");
        p.setPropagate(true);
        desired.getServiceProviderEntities().setPermissions(new ArrayList<>(desired.getServiceProviderEntities().getPermissions()));
        desired.getServiceProviderEntities().getPermissions().add(p);

        // Apply is given a null context.
        assertEquals(ConfigTypes.ApplyStatus.SUCCESS, plugin.apply(desired, null).getStatus());

        JsonNode objects = ManagementServer.inventory().path("objects");
        // group-h1 must now be among the tenant's service provider entities and carry the entity
        // tag.
        assertTrue(objects.path("TenantManager").path("serviceProviderEntities").toString().contains("group-h1"));
        assertTrue(objects.path("group-h1").path("tag").toString().contains("SYSTEM/ServiceProviderEntity_"));
        // Scanning the applied state finds no differences, so the server now matches it.
        assertTrue(plugin.scan(desired).getDiffResults().isEmpty());
    }
}
