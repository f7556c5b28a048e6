/*
 * Runs ManagementClusterPlugin's export, validate, apply and scan against the management server,
 * which is started once and reset before each test. The export reads the tagged cluster and pool,
 * together with their DRS settings and reservations. Validate reads the privileges held in the
 * inventory file. Apply's effects are read back from the server's objects by following the VM's
 * parent and resource-pool references.
 */
package com.vmware.appliance.infraprofile.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.appliance.infraprofile.core.PluginGlobalContext;
import com.vmware.appliance.vcenter.settings.v1.ConfigTypes;
import com.vmware.appliance.vcenter.settings.v1.StatusType;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.DrsConfig;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ManagementCluster;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ManagementVirtualMachine;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ResourcePool;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The management cluster plugin on the management server stand-in's inventory. */
class ManagementClusterPluginTest {
    private final ManagementClusterPlugin plugin = new ManagementClusterPlugin();

    @BeforeAll
    static void server() throws Exception {
        ManagementServer.start();
    }

    @BeforeEach
    void freshInventory() throws Exception {
        ManagementServer.reset();
        plugin.setHostIp("localhost");
    }

    private ManagementCluster export() {
        // The plugin's export is returned as a general type, so it is cast.
        return (ManagementCluster) plugin.getCurrentDesiredState();
    }

    @Test
    void exportReadsTheTaggedClusterAndPoolWithTheVcenterVm() {
        ManagementCluster cluster = export();
        assertEquals("Cluster", cluster.getName());
        assertEquals("/Datacenters/DC/host", cluster.getParentPath());
        assertEquals(DrsConfig.DrsBehaviorInfo.FULLY_AUTOMATED, cluster.getDrs().getAutomationLevel());
        assertEquals(3L, cluster.getDrs().getMigrationThreshold().longValue());
        ResourcePool pool = cluster.getManagementResourcepools().get(0);
        assertEquals("MgmtRP", pool.getName());
        assertEquals("/Datacenters/DC/host/Cluster/Resources", pool.getParentPath());
        // Reservations are counted in hosts here: 4800 / 2400 = 2.
        assertEquals(2, pool.getConfig().getCpuAllocation().getReservation(), "4800 MHz over hosts of 2400 MHz");
        assertEquals(1, pool.getVm().size(), "the gateway VM stands outside the pool");
        ManagementVirtualMachine vm = pool.getVm().get(0);
        assertEquals("vcenter", vm.getName());
        assertEquals(ManagementVirtualMachine.ManagementVMType.VCENTER, vm.getVmType());
        // One host's worth of CPU, which the apply test below sees stored as 2400 MHz.
        assertEquals(1, vm.getResourceConfig().getCpuAllocation().getReservation());
    }

    @Test
    void validateNeedsThePrivilegesOfTheSolutionUser() throws Exception {
        ManagementCluster desired = export();
        assertEquals(StatusType.VALID, plugin.validate(desired, context()).getStatus());

        // The inventory file named by vc.inventory is edited directly and then validated again.
        File file = new File(System.getProperty("vc.inventory"));
        ObjectNode inventory = (ObjectNode) new ObjectMapper().readTree(file);
        ArrayNode privileges = (ArrayNode) inventory.path("objects").path("AuthorizationManager").path("roleList").get(0).path("privilege");
        // Dropping the second privilege of the first role leaves the solution user short of what
        // validation requires.
        privileges.remove(1);
        new ObjectMapper().writeValue(file, inventory);
        assertEquals(StatusType.INVALID, plugin.validate(desired, context()).getStatus());
    }

    @Test
    void applyConfiguresDrsAndMovesTheVmIntoANewFolderAndPool() throws Exception {
        ManagementCluster desired = export();
        // Three changes: DRS set to manual, the pool renamed to one the server lacks, and the VM
        // moved under a folder named Mgmt.
        desired.getDrs().setAutomationLevel(DrsConfig.DrsBehaviorInfo.MANUAL);
        ResourcePool pool = desired.getManagementResourcepools().get(0);
        pool.setName("NewRP");
        pool.getVm().get(0).setParentPath("/Datacenters/DC/vm/Mgmt");

        assertEquals(ConfigTypes.ApplyStatus.SUCCESS, plugin.apply(desired, null).getStatus());

        JsonNode objects = ManagementServer.inventory().path("objects");
        // The manual level is stored on the server as the lowercase value "manual".
        assertEquals("manual", objects.path("domain-c1").path("configurationEx").path("drsConfig").path("defaultVmBehavior").asText());
        JsonNode vm = objects.path("vm-1");
        // The VM's parent reference is an object id, so it is looked up to read the folder's name.
        assertEquals("Mgmt", objects.path(vm.path("parent").path("value").asText()).path("name").asText());
        assertEquals("NewRP", objects.path(vm.path("resourcePool").path("value").asText()).path("name").asText());
        // The VM's reservation of one host arrives as 1 × 2400 = 2400 MHz.
        assertEquals(2400, vm.path("resourceConfig").path("cpuAllocation").path("reservation").asLong());
        assertTrue(export().getManagementResourcepools().get(0).getVm().isEmpty(), "the tagged pool no longer holds the VM");
    }

    @Test
    void scanReportsTheSettingThatDiffers() {
        ManagementCluster desired = export();
        assertTrue(plugin.scan(desired).getDiffResults().isEmpty());
        desired.getDrs().setAutomationLevel(DrsConfig.DrsBehaviorInfo.MANUAL);
        String diff = plugin.scan(desired).getDiffResults().keySet().toString();
        assertTrue(diff.contains("automation_level"), diff);
    }

    @Test
    void scanOfASpecWithoutPoolsReportsTheSettingThatDiffers() {
        ManagementCluster desired = export();
        // Without pools, scan must still compare the cluster's DRS settings.
        desired.setManagementResourcepools(null);
        desired.getDrs().setAutomationLevel(DrsConfig.DrsBehaviorInfo.MANUAL);
        String diff = plugin.scan(desired).getDiffResults().keySet().toString();
        assertTrue(diff.contains("automation_level"), diff);
    }

    private static PluginGlobalContext context() throws Exception {
        // getInstance is not public, so reflection returns the shared context.
        Method m = PluginGlobalContext.class.getDeclaredMethod("getInstance");
        m.setAccessible(true);
        return (PluginGlobalContext) m.invoke(null);
    }
}
