package com.vmware.vsphere.client.vcha;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.h5sc.WebClientServer;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.core.model.OperationResult;
import com.vmware.vise.core.model.ValidationResult;
import com.vmware.vise.data.query.DataServiceExtensionRegistry;
import com.vmware.vise.util.client.configuration.ConfigurationService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The vCenter HA providers, as the data service dispatches them, on the inventory. */
class VchaProvidersTest {
   private static final ObjectMapper JSON = new ObjectMapper();
   private static final ManagedObjectReference ROOT = new ManagedObjectReference("Folder", "group-d1", "vc-1");
   private static final ManagedObjectReference MANAGER = new ManagedObjectReference("FailoverClusterManager",
         "FailoverClusterManager");
   private static final ManagedObjectReference CONFIGURATOR = new ManagedObjectReference(
         "FailoverClusterConfigurator", "FailoverClusterConfigurator");
   private final DataServiceExtensionRegistry registry = new DataServiceExtensionRegistry();

   @BeforeEach
   void setUp() throws Exception {
      Path inventory = Files.createTempFile("inventory", ".json");
      Files.copy(getClass().getResourceAsStream("/webclient/vcha-inventory.json"), inventory,
            StandardCopyOption.REPLACE_EXISTING);
      System.setProperty("vc.inventory", inventory.toString());
      WebClientServer.registerVchaProviders(registry, new ConfigurationService(new Properties()));
   }

   @AfterEach
   void tearDown() {
      System.clearProperty("vc.inventory");
   }

   private Object mutate(String operation, String specType, String spec) throws Exception {
      return registry.applyMutation(operation, ROOT, specType, JSON.readTree(spec));
   }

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
      assertEquals("vcsa1", registry.getProperty(vmFolder, "vchaVmUniqueName", "vcsa"));
      assertEquals("witness", registry.getProperty(vmFolder, "vchaVmUniqueName", "witness"));
   }

   @Test
   void manageSetsModeThenRemovesConfiguration() throws Exception {
      OperationResult result = (OperationResult) mutate("apply", "VchaManageSpec",
            "{\"clusterMode\": \"disabled\", \"removeConfiguration\": true, \"deleteDetachedVms\": true}");
      assertNull(result.error);
      assertEquals("disabled", registry.getProperty(MANAGER, "clusterHealth.runtimeInfo.clusterMode", null));
      assertEquals("notConfigured", registry.getProperty(CONFIGURATOR, "state", null));
   }

   @Test
   void failoverSwapsActiveAndPassive() throws Exception {
      OperationResult result = (OperationResult) mutate("apply", "VchaFailoverSpec", "{\"planned\": true}");
      assertNotNull(result.task);
      List<?> nodes = (List<?>) registry.getProperty(MANAGER, "clusterHealth.runtimeInfo.nodeInfo", null);
      assertEquals(Arrays.asList("passive", "active", "witness"),
            nodes.stream().map(n -> ((Map<?, ?>) n).get("nodeRole")).collect(Collectors.toList()));
   }

   @Test
   void configureNeedsBothAddresses() throws Exception {
      IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> mutate("apply",
            "ConfigureVchaSpec", "{\"passiveNodeConnectionIpAddress\": [], \"witnessNodeConnectionIpAddress\": [\"10.0.0.3\"]}"));
      assertEquals("No IP address is specified for the passive node.", e.getMessage());
      OperationResult result = (OperationResult) mutate("apply", "ConfigureVchaSpec",
            "{\"passiveNodeConnectionIpAddress\": [\"10.0.0.2\"], \"witnessNodeConnectionIpAddress\": [\"10.0.0.3\"]}");
      assertNotNull(result.task);
   }

   @Test
   void prepareRunsOnlyWhenNotPrepared() throws Exception {
      ValidationResult result = (ValidationResult) mutate("validate", "VchaPrepareSpec", "{}");
      assertEquals("success", result.result);
      assertEquals("prepared", registry.getProperty(CONFIGURATOR, "state", null));
   }
}
