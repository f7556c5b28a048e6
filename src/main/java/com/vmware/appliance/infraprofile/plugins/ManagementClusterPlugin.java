/*
 * Reads, validates, applies and compliance-scans a management cluster configuration against the
 * vCenter inventory, handing the inventory work to one ManagementClusterController. Each call
 * builds a new VLSI client from the host IP, the rhttp proxy port and a token store entry, and
 * passes it to the controller. Apply, validate and scan first accept only null or a
 * ManagementCluster, then skip the work when the spec is null or its four top-level fields are all
 * null. Apply and validate also skip a spec equal to the default object. Scan reads the current
 * state, copies current share values into the desired spec, and diffs the two.
 */
package com.vmware.appliance.infraprofile.plugins;

import com.vmware.appliance.infraprofile.core.ApplyEffect;
import com.vmware.appliance.infraprofile.core.ComponentOperations;
import com.vmware.appliance.infraprofile.core.PluginGlobalContext;
import com.vmware.appliance.infraprofile.core.ValidationResult;
import com.vmware.appliance.infraprofile.core.compliance.DiffBuilder;
import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.exceptions.VcProfilesException;
import com.vmware.appliance.infraprofile.plugins.exception.ManagementEntityNotFound;
import com.vmware.appliance.infraprofile.vc.inventory.util.VCManagementMiscUtils;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClientManager;
import com.vmware.appliance.infraprofile.vc.session.common.ClientConfiguration;
import com.vmware.appliance.infraprofile.vc.session.common.HttpClientConfigurationFactory;
import com.vmware.appliance.infraprofile.vc.session.common.TokenProvider;
import com.vmware.appliance.infraprofile.vc.session.common.TokenProviderFromStore;
import com.vmware.appliance.vcenter.settings.v1.ComplianceResult;
import com.vmware.appliance.vcenter.settings.v1.ConfigTypes;
import com.vmware.appliance.vcenter.settings.v1.StatusType;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.DrsConfig;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ManagementCluster;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ManagementVirtualMachine;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ResourcePool;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ManagementClusterPlugin extends ComponentOperations {

  /**
   * Component label handed to DiffBuilder, so it names the compliance diff produced by scan.
   */
  private static final String MANAGEMENT_CLUSTER_PLUGIN = "ManagementCluster";
  private static final Log log = LogFactory.getLog(ManagementClusterPlugin.class);
  /**
   * Created once in the constructor and reused by every read, validate and apply call; the plugin
   * keeps no other per-call state.
   */
  private final ManagementClusterController mgmtClusterController;

  public ManagementClusterPlugin() {
    mgmtClusterController = new ManagementClusterController();
  }

  /**
   * Builds a new client on each call with no caching, so every use pays the setup cost. Any
   * exception on the way, including a malformed URI from URI.create, is wrapped into a
   * VpxdException.
   */
  private VlsiClientManager getVlsiClientManager() throws VpxdException {
    VlsiClientManager vlsiClientManager = null;
    ClientConfiguration clientConfiguration;
    TokenProvider tokenProvider;
    try {
      log.info(
          String.format("Initializing VLSI HTML Client configuration for the VC IP: %s", getHostIp()));
      tokenProvider = new TokenProviderFromStore("vpxd-extension");
      String vcUrl = String.format("https://%s:%d/sdk",
          getHostIp(), VCManagementMiscUtils.getRhttpProxyPort());
      HttpClientConfigurationFactory httpClientConfigurationFactory = new HttpClientConfigurationFactory();
      // Called on the factory before the factory is passed to ClientConfiguration; the return
      // value is not kept.
      httpClientConfigurationFactory.createHttpClientConfig();
      clientConfiguration = new ClientConfiguration(httpClientConfigurationFactory, tokenProvider);
      vlsiClientManager = new VlsiClientManager(clientConfiguration, URI.create(vcUrl));
      return vlsiClientManager;
    } catch (Exception ex) {
      throw VpxdException.fromEx(ex,
          "Failed to create VLSI client.");
    }
  }

  /**
   * Implement this method to get the current desired state of a plugin
   * based on getCurrentState()
   *
   * @return desired Config object
   */
  @Override
  public Object getCurrentDesiredState() {

    VlsiClientManager vlsiClientManager = null;
    try {
      // The overridden signature declares no checked exception, so a client failure leaves this
      // method as a RuntimeException.
      vlsiClientManager = getVlsiClientManager();
    }catch (VpxdException e) {
      String errorMsg = String.format("Failed to create VLSI client. For the VC IP: %s",getHostIp());
      log.error(errorMsg, e);
      throw new RuntimeException(errorMsg, e);
    }
    try{
      return mgmtClusterController.getCurrentState(vlsiClientManager);
    }catch (ManagementEntityNotFound notFoundEx ) {
      log.info(
          "Failed to get Current ManagementCluster Configuration, returning a Default ManagementCluster Object",
          notFoundEx);
      return getDefaultManagementClusterObject();

    }catch (Exception e) {
      // Any other failure is logged and rethrown unchecked, wrapping the cause.
      log.error("Failed to get Current ManagementCluster Configuration", e);
      throw new RuntimeException(e);
    }
  }

  /**
   * It will call the getCurrentDesiredState
   * to get the Cluster Info.
   * @return ManagementCluster object
   */
  @Override
  public Object getDesiredState() {
    // The desired state is read straight from the live inventory, so it equals the current state.
    return getCurrentDesiredState();
  }

  /**
   * It will do the below need in order.
   * 1. Based on desired state object it will make a decision to apply the
   * desired state.
   * 2. Apply the desired state to the Inventory.
   * @param desiredState desired ManagementCluster spec, may be null
   * @return ApplyEffect of the apply, SKIPPED for a default or null spec
   */
  @Override
  public ApplyEffect apply(final Object desiredState, final PluginGlobalContext globalContext) {

    log.info("Start apply Management Cluster");
    ManagementCluster desiredClusterSpec;

    // Null passes this check on purpose; only a non-null object of another type is rejected, with
    // a message-keyed VcProfilesException.
    if (! ((Objects.isNull(desiredState)) || (desiredState instanceof ManagementCluster))) {
      final String errMsg = "Apply config spec of ManagementCluster plugin is not instance of ManagementCluster class.";
      log.error(errMsg);
      throw VcProfilesException.Builder
          .builder("vcenter.infraprofile.managementcluster.desired.incorrect.instance.error", errMsg)
          .build();
    }
    // Casting null yields null, so the gate below must test desiredState before it reads any
    // field.
    desiredClusterSpec = (ManagementCluster)desiredState;
    // Apply goes ahead only when the spec is non-null, sets at least one of name, parent path, DRS
    // or resource pools, and is not equal to the default object; otherwise control falls to the
    // SKIPPED branch.
    if( !Objects.isNull(desiredState) &&
        ( !Objects.isNull(desiredClusterSpec.getName())
            || !Objects.isNull(desiredClusterSpec.getParentPath())
            || !Objects.isNull(desiredClusterSpec.getDrs())
            || !Objects.isNull(desiredClusterSpec.getManagementResourcepools())) &&
        !getDefaultManagementClusterObject().equals(desiredState)) {
      // The client is created only on this path, so a skipped spec never contacts the server.
      VlsiClientManager vlsiClientManager = null;
      try{
        vlsiClientManager = getVlsiClientManager();
      }catch (VpxdException e) {
        // The cause is folded into the message text through its toString, and the original
        // exception is not attached to the thrown error.
        final String errMsg = String.format("Failed to create VLSI client. for the VC IP %s : %s", getHostIp(), e);
        log.error(errMsg);
        throw VcProfilesException.Builder
            .builder("vcenter.infraprofile.managementcluster.object.creation.failed", errMsg)
            .build();
      }
      return mgmtClusterController.applyDesiredState(desiredClusterSpec, vlsiClientManager);
    }else {
      log.info("Provided desired cluster spec of Management Cluster Plugin is Default/Null, so skipping the apply desired state");
      // A skipped apply reports SKIPPED instead of returning null.
      ApplyEffect applyEffect = new ApplyEffect();
      applyEffect.setStatus(ConfigTypes.ApplyStatus.SKIPPED);
      return applyEffect;
    }
  }

  @Override
  public ValidationResult validate(Object spec, PluginGlobalContext globalContext) {
    log.info("Start validate Management Cluster");
    ManagementCluster desiredClusterSpec;
    // Same type rule as apply: null is allowed, and a non-null object that is not a
    // ManagementCluster fails.
    if (! ((Objects.isNull(spec)) || (spec instanceof ManagementCluster))) {
      final String errMsg = "Desired spec of ManagementCluster plugin is not an instance of ManagementCluster class.";
      log.error(errMsg);
      throw VcProfilesException.Builder
          .builder("vcenter.infraprofile.managementcluster.desired.incorrect.instance.error", errMsg)
          .build();
    }
    desiredClusterSpec = (ManagementCluster)spec;
    // Same gate as apply, so a null, all-null or default-equal spec is never sent to the
    // controller.
    if( !Objects.isNull(spec) &&
        ( !Objects.isNull(desiredClusterSpec.getName())
            || !Objects.isNull(desiredClusterSpec.getParentPath())
            || !Objects.isNull(desiredClusterSpec.getDrs())
            || !Objects.isNull(desiredClusterSpec.getManagementResourcepools())) &&
        !getDefaultManagementClusterObject().equals(spec)) {
      VlsiClientManager vlsiClientManager = null;
      try{
        vlsiClientManager = getVlsiClientManager();
      }catch (VpxdException e) {
        final String errMsg = String.format("Failed to create VLSI client"
            + "for the VC IP %s: %s", getHostIp(), e.toString());
        log.error(errMsg);
        throw VcProfilesException.Builder
            .builder("vcenter.infraprofile.managementcluster.object.creation.failed", errMsg)
            .build();
      }
      // Unlike apply, validation also receives the global context.
      return mgmtClusterController.validateDesiredState(desiredClusterSpec, vlsiClientManager, globalContext);
    }else {
      log.info("Provided desired cluster spec of Management Cluster Plugin is Default/Null, so skipping the validation check ");
      // A skipped validation counts as VALID, so an empty spec never blocks the caller.
      ValidationResult result = new ValidationResult();
      result.setStatus(StatusType.VALID);
      return result;
    }
  }

  @Override
  public ComplianceResult scan(final Object spec) {
    // Here a type mismatch raises a plain RuntimeException, not the message-keyed
    // VcProfilesException that apply and validate throw.
    if (! ((Objects.isNull(spec)) || (spec instanceof ManagementCluster))) {
      final String errMsg = "Desired config spec of ManagementCluster plugin is not instance of ManagementCluster class.";
      log.error(errMsg);
      throw new RuntimeException(errMsg);
    }
    ManagementCluster desiredClusterSpec = (ManagementCluster) spec;
    // This gate has no comparison with the default object, so a default-shaped spec whose fields
    // are non-null is still scanned.
    if( !Objects.isNull(spec) &&
        ( !Objects.isNull(desiredClusterSpec.getName())
            || !Objects.isNull(desiredClusterSpec.getParentPath())
            || !Objects.isNull(desiredClusterSpec.getDrs())
            || !Objects.isNull(desiredClusterSpec.getManagementResourcepools()))) {
      ComplianceResult complianceResult = null;
      try {
        // When the entity is missing this returns the default object, whose empty pool list then
        // skips the share copy below.
        final ManagementCluster currentManagementCluster =(ManagementCluster) getCurrentDesiredState();

        if (currentManagementCluster.getManagementResourcepools().size() >0
            && Objects.nonNull(desiredClusterSpec.getManagementResourcepools())){
          // Changes the caller's desired spec in place, so after scan its share values and pool
          // list differ from what was passed in.
          setDesiredSharestoCurrent(desiredClusterSpec, currentManagementCluster);
        }

        // The diff compares current and desired, with share counts already aligned so they do not
        // appear as differences.
        complianceResult = new DiffBuilder(MANAGEMENT_CLUSTER_PLUGIN).buildDiff(currentManagementCluster, desiredClusterSpec);
        if (Objects.nonNull(complianceResult) && ! complianceResult.getDiffResults().isEmpty()) {
          log.warn("Management Cluster Compliance Result: " +  complianceResult.getDiffResults());
        }
        return complianceResult;
      } catch (Exception e) {
        log.error("Error occured while getting compliance", e);
        throw new RuntimeException("Error occured while getting compliance", e);
      }

    } else {
      log.info("Provided desired config spec of Management Cluster Plugin is Null, so skipping the scan compliance check");
      // A null or all-null spec yields a result built from an empty map, not null.
      return new ComplianceResult.Builder(new HashMap<>()).build();
    }
  }

  /**
   * Overwrites CPU and memory share counts on each desired pool, and each VM in it, with those of
   * the current entry of the same name, then rebuilds the desired pool list. Example: desired pool
   * rp1 with CPU shares 2000 against current rp1 with 4000 ends with 4000. Entries are keyed by
   * name, so among duplicate names only the last one survives.
   */
  private void setDesiredSharestoCurrent(ManagementCluster desiredManagementCluster, ManagementCluster currentManagementCluster) throws Exception {
    Map<String, ResourcePool> currentRPMap = new HashMap<>();
    Map<String, ResourcePool> DesiredRPMap = new HashMap<>();
    List<ResourcePool> desiredResourcePoolList = new ArrayList<>();

    for (ResourcePool currentResourcePool : currentManagementCluster.getManagementResourcepools()) {
      currentRPMap.put(currentResourcePool.getName(), currentResourcePool);
    }
    for (ResourcePool desiredResourcePool : desiredManagementCluster.getManagementResourcepools()) {
      DesiredRPMap.put(desiredResourcePool.getName(), desiredResourcePool);
    }
    // Iterates HashMap keys, so the rebuilt pool list follows hash order, not the order of the
    // input list.
    for (String rpName : DesiredRPMap.keySet()) {
      Map<String, ManagementVirtualMachine> currentVMMap = new HashMap<>();
      Map<String, ManagementVirtualMachine> desiredVMMap = new HashMap<>();
      // A pool absent from the inventory is kept unchanged, so the diff still reports it.
      if (!currentRPMap.containsKey(rpName)) {
        log.warn(String.format("The desired Resource Pool %s is not present in the current inventory", rpName));
        desiredResourcePoolList.add(DesiredRPMap.get(rpName));
        continue;
      }
      ResourcePool desiredRP = DesiredRPMap.get(rpName);
      ResourcePool currentRP = currentRPMap.get(rpName);

      for (ManagementVirtualMachine currentVM : currentRP.getVm()) {
        currentVMMap.put(currentVM.getName(), currentVM);
      }

      for (ManagementVirtualMachine desiredVM : desiredRP.getVm()) {
        desiredVMMap.put(desiredVM.getName(), desiredVM);
      }

      List<ManagementVirtualMachine> desiredVMList = new ArrayList<>();
      // Same matching one level down: a VM with no current match is kept as is, and a matched VM
      // gets the current share counts.
      for (String vmName : desiredVMMap.keySet()) {
        if (!currentVMMap.containsKey(vmName)) {
          log.warn(String.format("The desired VM %s is not present in the current inventory", vmName));
          desiredVMList.add(desiredVMMap.get(vmName));
          continue;
        }
        ManagementVirtualMachine desiredVM = desiredVMMap.get(vmName);
        ManagementVirtualMachine currentVM = currentVMMap.get(vmName);
        // Only the share count is copied; any other allocation field keeps its desired value and
        // can still show in the diff.
        desiredVM.getResourceConfig().getCpuAllocation().getShares().setShares(currentVM.getResourceConfig().getCpuAllocation().getShares().getShares());
        desiredVM.getResourceConfig().getMemoryAllocation().getShares().setShares(currentVM.getResourceConfig().getMemoryAllocation().getShares().getShares());
        desiredVMList.add(desiredVM);
      }
      desiredRP.getConfig().getCpuAllocation().getShares().setShares(currentRP.getConfig().getCpuAllocation().getShares().getShares());
      desiredRP.getConfig().getMemoryAllocation().getShares().setShares(currentRP.getConfig().getMemoryAllocation().getShares().getShares());
      // Replaces the VM list with the rebuilt one, which collapses duplicate VM names and reorders
      // the VMs.
      desiredRP.setVm(desiredVMList);
      desiredResourcePoolList.add(desiredRP);

    }
    // Replaces the pool list with the rebuilt one, so pools with duplicate names are collapsed
    // here as well.
    desiredManagementCluster.setManagementResourcepools(desiredResourcePoolList);

  }

  /**
   * Clean up any resources used by the plugin
   */
  @Override
  public void unregister() throws Exception {

  }

  /**
   * Returns a new instance on each call. Apply and validate compare specs against it, and
   * getCurrentDesiredState returns it when the cluster is not found.
   */
  private ManagementCluster getDefaultManagementClusterObject(){
    ManagementCluster managementCluster = new ManagementCluster();
    managementCluster.setName("");
    managementCluster.setParentPath("");
    managementCluster.setDrs(new DrsConfig());
    managementCluster.setManagementResourcepools(new ArrayList<ResourcePool>());
    return managementCluster;
  }


}
