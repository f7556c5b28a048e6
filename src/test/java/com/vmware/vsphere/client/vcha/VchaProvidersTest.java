/*
 * Loads the vCenter HA inventory and registers the HA providers with empty settings, then reads
 * properties and applies mutations through the registry. Property tests cover compatibility flags,
 * VM names, cluster VMs, NIC networks, the node URI and guest networking. Validation tests build
 * deploy specs from string pieces and compare each node's messages. Mutation tests manage, fail
 * over, configure and prepare the cluster, then read the resulting state back. The validate helper
 * puts an authentication into the security context, which tearDown clears along with the inventory
 * property.
 */
package com.vmware.vsphere.client.vcha;

import static com.vmware.h5sc.WebClientFixtures.inventory;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.h5sc.WebClientServer;
import com.vmware.vim.binding.vim.vm.check.Result;
import com.vmware.vim.binding.vim.vm.customization.FixedIp;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.core.model.OperationResult;
import com.vmware.vise.core.model.ValidationResult;
import com.vmware.vise.data.query.DataServiceExtensionRegistry;
import com.vmware.vise.util.client.configuration.ConfigurationService;
import com.vmware.vsphere.client.vcha.model.VchaClusterVmInfo;
import com.vmware.vsphere.client.vcha.model.VchaGuestOsNetworkInfo;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/** The vCenter HA providers, as the data service dispatches them, on the inventory. */
class VchaProvidersTest {
   private static final ObjectMapper JSON = new ObjectMapper();
   /**
    * Every mutation in these tests targets this root folder.
    */
   private static final ManagedObjectReference ROOT = new ManagedObjectReference("Folder", "group-d1", "vc-1");
   /**
    * Used only to read back the cluster mode, node roles and configurator state after mutations.
    */
   private static final ManagedObjectReference MANAGER = new ManagedObjectReference("FailoverClusterManager",
         "FailoverClusterManager");
   private static final ManagedObjectReference CONFIGURATOR = new ManagedObjectReference(
         "FailoverClusterConfigurator", "FailoverClusterConfigurator");
   private final DataServiceExtensionRegistry registry = new DataServiceExtensionRegistry();

   @BeforeEach
   void setUp() throws Exception {
      inventory("/webclient/vcha-inventory.json");
      WebClientServer.registerVchaProviders(registry, new ConfigurationService(new Properties()));
   }

   @AfterEach
   void tearDown() {
      System.clearProperty("vc.inventory");
      // The security context is held per thread, so the authentication set by validate is removed
      // after each test.
      SecurityContextHolder.clearContext();
   }

   private Object mutate(String operation, String specType, String spec) throws Exception {
      return registry.applyMutation(operation, ROOT, specType, JSON.readTree(spec));
   }

   /**
    * Builds references on server vc-1, as the providers return them in these tests.
    */
   private static ManagedObjectReference ref(String type, String value) {
      return new ManagedObjectReference(type, value, "vc-1");
   }

   /** The error and warning texts of each node's result of a deploy validation (null: no node). */
   private List<List<String>> validate(String spec) throws Exception {
      // The deploy validation is expected to run with an authenticated user in the security
      // context.
      SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken("admin@example.com", null,
            "ROLE_USER"));
      ValidationResult result = (ValidationResult) mutate("validate", "VchaDeploySpec", spec);
      // The result holds one entry per node, passive then witness, with null where the spec has no
      // such node. Each entry's first check result gives its error messages, then its warning
      // messages, and missing arrays are skipped.
      return Arrays.stream((ValidationResult[]) result.result).map(node -> node == null ? null
            : Stream.of(((Result[]) node.result)[0].error, ((Result[]) node.result)[0].warning)
                  .flatMap(e -> e == null ? Stream.empty() : Arrays.stream(e)).map(Exception::getMessage)
                  .collect(Collectors.toList())).collect(Collectors.toList());
   }

   /**
    * Folder group-v1 and pool resgroup-1 are fixed. The networks text is appended verbatim after
    * the datastore, so a non-empty value must start with a comma.
    */
   private static String node(String name, String host, String datastore, String networks) {
      return "{\"vmName\": \"" + name + "\", \"vmFolder\": {\"type\": \"Folder\", \"value\": \"group-v1\"}, "
            + "\"host\": {\"type\": \"HostSystem\", \"value\": \"" + host + "\"}, "
            + "\"resourcePool\": {\"type\": \"ResourcePool\", \"value\": \"resgroup-1\"}, "
            + "\"datastore\": {\"type\": \"Datastore\", \"value\": \"" + datastore + "\"}" + networks + "}";
   }

   private static final String NETWORKS = ", \"publicNetwork\": {\"type\": \"Network\", \"value\": \"network-1\"}, "
         + "\"clusterNetwork\": {\"type\": \"DistributedVirtualPortgroup\", \"value\": \"dvportgroup-1\"}";
   /**
    * Left open: callers append the node specs and the closing brace.
    */
   private static final String SOURCE = "{\"sourceVm\": {\"type\": \"VirtualMachine\", \"value\": \"vm-1\"}, ";

   @Test
   void compatibilityComesFromServerOptionsAndOs() throws Exception {
      assertEquals(true, registry.getProperty(ROOT, "vchaIsEmbeddedDbInUse", null));
      assertEquals(true, registry.getProperty(ROOT, "vchaIsOnCloudVm", null));
   }

   @Test
   void vmLocationFindsTheServerVmAndAFreeName() throws Exception {
      assertEquals(new ManagedObjectReference("VirtualMachine", "vm-1"),
            registry.getProperty(ROOT, "vchaCloudVmSingleDomain", null));
      ManagedObjectReference vmFolder = new ManagedObjectReference("Folder", "group-v1", "vc-1");
      // The base name goes in the third argument. vcsa is taken in the folder, so vcsa1 comes
      // back, while the free name witness is returned as it is.
      assertEquals("vcsa1", registry.getProperty(vmFolder, "vchaVmUniqueName", "vcsa"));
      assertEquals("witness", registry.getProperty(vmFolder, "vchaVmUniqueName", "witness"));
   }

   @Test
   void clusterVmsAreFoundByTheNodesBiosUuids() throws Exception {
      // vm-1, vm-2 and vm-3 hold the active, passive and witness roles. The manage test later
      // expects vm-2 and vm-3 to be gone.
      VchaClusterVmInfo vms = (VchaClusterVmInfo) registry.getProperty(ROOT, "vchaClusterVmSingleDomain", null);
      assertEquals(ref("VirtualMachine", "vm-1"), vms.activeVm);
      assertEquals(ref("VirtualMachine", "vm-2"), vms.passiveVm);
      assertEquals(ref("VirtualMachine", "vm-3"), vms.witnessVm);
   }

   @Test
   void nicNetworksComeInNicOrderFromTheCardsBackings() throws Exception {
      // One reference per NIC, in NIC order: the first card is on a standard network, the second
      // on a distributed port group.
      assertEquals(Arrays.asList(ref("Network", "network-1"), ref("DistributedVirtualPortgroup", "dvportgroup-1")),
            Arrays.asList((ManagedObjectReference[]) registry.getProperty(ref("VirtualMachine", "vm-1"),
                  "vchaVmNicNetwork", null)));
   }

   @Test
   void nodeUriIsTheServerOfTheHostName() throws Exception {
      assertEquals(URI.create("urn:cm:Server:vc-node-1"), registry.getProperty(ROOT, "vchaVcNodeUri", null));
   }

   @Test
   void guestNetworkComesFromTheNodesNicsInIdOrder() throws Exception {
      // errorCode is 0. eth0 is the public NIC with a fixed IPv4 address, one IPv6 address and a
      // DNS server, and eth1 is the cluster NIC.
      VchaGuestOsNetworkInfo info = (VchaGuestOsNetworkInfo) registry.getProperty(ROOT, "vchaGuestOsNetworkInfo", null);
      assertEquals(0, info.errorCode);
      assertEquals("eth0", info.publicNetworkNic.nicName);
      assertEquals("192.168.1.10", ((FixedIp) info.publicNetworkNic.ipSettings.ip).ipAddress);
      assertEquals(1, info.publicNetworkNic.ipSettings.ipV6Spec.ip.length);
      assertEquals("192.168.1.2", info.publicNetworkNic.ipSettings.dnsServerList[0]);
      assertEquals("eth1", info.clusterNetworkNic.nicName);
      assertEquals("255.255.255.0", info.clusterNetworkNic.ipSettings.subnetMask);
   }

   @Test
   void validationOfBothNodesChecksEachAgainstTheOthers() throws Exception {
      // Passive and witness both pick datastore-2, so each gets the shared-datastore message. Only
      // the witness also shares host-1 with another node and reuses an existing VM name in
      // group-v1. The order within a node follows the helper: error messages first, then warnings.
      assertEquals(Arrays.asList(
            Arrays.asList("vcsa-passive: the node is on the same datastore as another node of the cluster.",
                  "vcsa-passive: the selected datastore may not have enough free space."),
            Arrays.asList("vcsa-witness: a VM with this name already exists in the selected folder.",
                  "vcsa-witness: the node is on the same host as another node of the cluster.",
                  "vcsa-witness: the node is on the same datastore as another node of the cluster.",
                  "vcsa-witness: the selected datastore may not have enough free space.")),
            validate(SOURCE + "\"passiveNodeSpec\": " + node("vcsa-passive", "host-3", "datastore-2", NETWORKS)
                  + ", \"witnessNodeSpec\": " + node("vcsa-witness", "host-1", "datastore-2", NETWORKS) + "}"));
   }

   @Test
   void validationOfThePassiveNodeTakesTheClusterVms() throws Exception {
      // A passive node alone, on host-3 and datastore-3 with both networks, gets no messages, and
      // the absent witness gives null.
      assertEquals(Arrays.asList(List.of(), null),
            validate(SOURCE + "\"passiveNodeSpec\": " + node("vcsa-passive", "host-3", "datastore-3", NETWORKS) + "}"));
      // The passive node is named like the existing witness VM and given only a public network, so
      // it is checked against the VMs already in the cluster.
      assertEquals(Arrays.asList(List.of("vcsa-witness: no vCenter HA network is selected.",
            "vcsa-witness: the VM name is used by another node of the vCenter HA cluster."), null),
            validate(SOURCE + "\"passiveNodeSpec\": " + node("vcsa-witness", "host-3", "datastore-3",
                  ", \"publicNetwork\": {\"type\": \"Network\", \"value\": \"network-1\"}") + "}"));
   }

   @Test
   void aNodeWithoutADatastoreGetsOnlyTheMissingDatastoreError() throws Exception {
      // Strips the datastore field from the node JSON. The single expected message shows that the
      // other checks are left out for such a node.
      String spec = node("vcsa-passive", "host-3", "datastore-3", NETWORKS)
            .replace(", \"datastore\": {\"type\": \"Datastore\", \"value\": \"datastore-3\"}", "");
      assertEquals(Arrays.asList(List.of("vcsa-passive: no datastore is selected."), null),
            validate(SOURCE + "\"passiveNodeSpec\": " + spec + "}"));
   }

   @Test
   void manageSetsModeRemovesConfigurationAndDeletesTheFormerNodeVms() throws Exception {
      OperationResult result = (OperationResult) mutate("apply", "VchaManageSpec",
            "{\"clusterMode\": \"disabled\", \"removeConfiguration\": true, \"deleteDetachedVms\": true}");
      assertNull(result.error);
      assertEquals("disabled", registry.getProperty(MANAGER, "clusterHealth.runtimeInfo.clusterMode", null));
      assertEquals("notConfigured", registry.getProperty(CONFIGURATOR, "state", null));
      // Only vm-1 stays in group-v1, because vm-2 and vm-3, the passive and witness VMs, were
      // deleted.
      assertEquals(Arrays.asList(ref("VirtualMachine", "vm-1")), Arrays.asList((ManagedObjectReference[])
            registry.getProperty(ref("Folder", "group-v1"), "childEntity", null)));
   }

   @Test
   void failoverSwapsActiveAndPassive() throws Exception {
      // A planned failover answers with a task.
      OperationResult result = (OperationResult) mutate("apply", "VchaFailoverSpec", "{\"planned\": true}");
      assertNotNull(result.task);
      List<?> nodes = (List<?>) registry.getProperty(MANAGER, "clusterHealth.runtimeInfo.nodeInfo", null);
      // The node order stays the same while the first two roles trade places.
      assertEquals(Arrays.asList("passive", "active", "witness"),
            nodes.stream().map(n -> ((Map<?, ?>) n).get("nodeRole")).collect(Collectors.toList()));
   }

   @Test
   void configureNeedsBothAddresses() throws Exception {
      // An empty passive address list throws IllegalArgumentException instead of returning an
      // error result.
      IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> mutate("apply",
            "ConfigureVchaSpec", "{\"passiveNodeConnectionIpAddress\": [], \"witnessNodeConnectionIpAddress\": [\"10.0.0.3\"]}"));
      assertEquals("No IP address is specified for the passive node.", e.getMessage());
      // With one address per node, the configuration starts as a task.
      OperationResult result = (OperationResult) mutate("apply", "ConfigureVchaSpec",
            "{\"passiveNodeConnectionIpAddress\": [\"10.0.0.2\"], \"witnessNodeConnectionIpAddress\": [\"10.0.0.3\"]}");
      assertNotNull(result.task);
   }

   @Test
   void prepareRunsOnlyWhenNotPrepared() throws Exception {
      // Validating a prepare spec runs the preparation: the result is success and the configurator
      // state becomes prepared.
      ValidationResult result = (ValidationResult) mutate("validate", "VchaPrepareSpec", "{}");
      assertEquals("success", result.result);
      assertEquals("prepared", registry.getProperty(CONFIGURATOR, "state", null));
   }
}
