package com.vmware.vsphere.client.vcha.impl;

import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vim.vcha.FailoverClusterConfigurator;
import com.vmware.vim.binding.vim.vcha.FailoverClusterManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.core.model.OperationResult;
import com.vmware.vise.data.mutation.MutationProvider;
import com.vmware.vise.data.query.DataService;
import com.vmware.vise.data.query.util.QueryExecutor;
import com.vmware.vise.vim.commons.sso.AuthSessionUtil;
import com.vmware.vsphere.client.common.ServiceLocatorFactory;
import com.vmware.vsphere.client.common.compositecommand.CommandExecutionEngine;
import com.vmware.vsphere.client.common.compositecommand.CommandFactory;
import com.vmware.vsphere.client.common.compositecommand.api.spec.BaseCommandSpec;
import com.vmware.vsphere.client.common.compositecommand.api.spec.DummyCommandSpec;
import com.vmware.vsphere.client.error.transform.ErrorTransformUtil;
import com.vmware.vsphere.client.vcha.command.VchaCommandFactory;
import com.vmware.vsphere.client.vcha.model.VchaClusterVmInfo;
import com.vmware.vsphere.client.vcha.specs.ConfigureVchaSpec;
import com.vmware.vsphere.client.vcha.specs.VchaDeleteVmCommandSpec;
import com.vmware.vsphere.client.vcha.specs.VchaDeployNodeSpec;
import com.vmware.vsphere.client.vcha.specs.VchaDeploySpec;
import com.vmware.vsphere.client.vcha.specs.VchaFailoverSpec;
import com.vmware.vsphere.client.vcha.specs.VchaManageSpec;
import com.vmware.vsphere.client.vcha.specs.VchaPowerOffVmCommandSpec;
import com.vmware.vsphere.client.vcha.specs.VchaRemoveCommandSpec;
import com.vmware.vsphere.client.vcha.specs.VchaSetModeCommandSpec;
import com.vmware.vsphere.client.vcha.util.VchaUtil;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The implementation of the VchaMutationProvider.
 */
public class VchaMutationProvider implements MutationProvider {
   private static final Log _logger = LogFactory.getLog(VchaMutationProvider.class);

   /** The property name for VCHA cluster VM info object */
   private static final String PROPERTY_CLUSTER_VM = "vchaClusterVmSingleDomain";

   /** The property name for the VM power state */
   private static final String PROPERTY_VM_POWER_STATE = "runtime.powerState";

   /** Data service reference. */
   private DataService _dataService;

   /** Service locator factory for connecting to specific VC */
   private ServiceLocatorFactory _serviceLocatorFactory;

   /** Query executor to get properties */
   private QueryExecutor _queryExecutor;

   /** Mock data provider for VCHA plug-in */
   private VchaMockDataProvider _mockDataProvider;

   /**
    * Creates instance of VchaMutationProvider.
    *
    * @param dataService
    *           the DataService used by the command execution engine.
    * @param serviceLocatorFactory
    * @param queryExecutor
    * @param mockDataProvider
    */
   public VchaMutationProvider(
         DataService dataService, ServiceLocatorFactory serviceLocatorFactory,
         QueryExecutor queryExecutor, VchaMockDataProvider mockDataProvider) {
      _dataService = dataService;
      _serviceLocatorFactory = serviceLocatorFactory;
      _queryExecutor = queryExecutor;
      _mockDataProvider = mockDataProvider;
   }

   /**
    * Applies the configuration of passive and/or witness nodes.
    *
    * @param rootFolderRef
    *           the moref of the root folder.
    * @param spec
    *           the specification that describes the IP addresses of the nodes.
    * @return the result of the operation.
    */
   public OperationResult apply(ManagedObjectReference rootFolderRef, ConfigureVchaSpec spec) {
      OperationResult result = new OperationResult();
      result.entity = rootFolderRef;

      // skip actual VC operations when mock data is used
      if (_mockDataProvider.getUseMockData("vchaOpConfigure")) {
         _logger.info("Configure cannot be called when using mock data.");
         return result;
      }

      if (spec.passiveNodeConnectionIpAddress == null
            || ArrayUtils.isEmpty(spec.passiveNodeConnectionIpAddress)) {
         // These validation errors are thrown outside the try, so they reach the caller instead of
         // being put into result.error.
         throw new IllegalArgumentException(VchaUtil.getLocalizedString(
               "error.noSpecifiedIpAddressForPassive"));
      }
      if (spec.witnessNodeConnectionIpAddress == null
            || ArrayUtils.isEmpty(spec.witnessNodeConnectionIpAddress)) {
         throw new IllegalArgumentException(VchaUtil.getLocalizedString(
               "error.noSpecifiedIpAddressForWitness"));
      }

      try {
         FailoverClusterConfigurator.VchaClusterConfigSpec clusterConfigSpec =
               new FailoverClusterConfigurator.VchaClusterConfigSpec();
         // Only the first address of each array is sent; any further entries are ignored.
         clusterConfigSpec.passiveIp = spec.passiveNodeConnectionIpAddress[0];
         clusterConfigSpec.witnessIp = spec.witnessNodeConnectionIpAddress[0];

         FailoverClusterConfigurator fcConfigurator =
               VchaUtil.getFailoverClusterConfigurator(rootFolderRef);
         result.task = fcConfigurator.configure(clusterConfigSpec);
      } catch (Exception e) {
         _logger.error("Configure vCenter HA settings operation failed", e);
         result.error = ErrorTransformUtil.convertError(e);
      }
      return result;
   }

   /**
    * Sets the cluster mode, removes the VCHA configuration and deletes the detached
    * VMs, in this order.
    *
    * @param rootFolderRef
    *           the moref of the root folder.
    * @param spec
    *           the specification that describes the management operations to perform.
    * @return the result of the operation.
    */
   public OperationResult apply(ManagedObjectReference rootFolderRef, VchaManageSpec spec) {
      BaseCommandSpec rootCmdSpec = createVchaManageCommands(rootFolderRef, spec);
      CommandFactory commandFactory = new VchaCommandFactory();
      CommandExecutionEngine engine =
            new CommandExecutionEngine(rootCmdSpec, _dataService, commandFactory);

      // skip actual VC operations when mock data is used
      if (_mockDataProvider.getUseMockData("vchaOpManage")) {
         _logger.info("SetMode/Destroy cannot be called when using mock data.");
         OperationResult result = new OperationResult();
         result.entity = rootFolderRef;
         return result;
      }

      engine.execute();
      return engine.getResult();
   }

   /**
    * Triggers failover of the VCHA cluster.
    *
    * @param rootFolderRef
    *           the moref of the root folder.
    * @param spec
    *           the specification that defined if the failover is planned or not.
    * @return the result of the operation.
    */
   public OperationResult apply(ManagedObjectReference rootFolderRef, VchaFailoverSpec spec) {
      OperationResult result = new OperationResult();
      result.entity = rootFolderRef;

      // skip actual VC operations when mock data is used
      if (_mockDataProvider.getUseMockData("vchaOpFailover")) {
         _logger.info("InitFailover cannot be called when using mock data.");
         return result;
      }

      try {
         FailoverClusterManager fcManager =
               VchaUtil.getFailoverClusterManager(rootFolderRef);
         // The planned flag from the spec is passed through unchanged to select a planned or
         // forced failover.
         result.task = fcManager
               .initiateFailover(spec.planned);
      } catch (Exception e) {
         _logger.error("Initiate vCenter HA failover operation failed", e);
         result.error = ErrorTransformUtil.convertError(e);
      }

      return result;
   }

   /**
    * Deploy vCenter HA nodes.
    *
    * @param rootFolderRef
    *           the moref of the root folder.
    * @param spec
    *           the specification that defines the nodes to be deployed.
    * @return the result of the operation.
    */
   public OperationResult apply(ManagedObjectReference rootFolderRef, VchaDeploySpec spec) {
      OperationResult result = new OperationResult();
      result.entity = rootFolderRef;

      // skip actual VC operations when mock data is used
      if (_mockDataProvider.getUseMockData("vchaOpDeploy")) {
         _logger.info("(Re)Deploy cannot be called when using mock data.");
         return result;
      }

      try {
         FailoverClusterConfigurator fcConfigurator = VchaUtil.getFailoverClusterConfigurator(rootFolderRef);

         FailoverClusterConfigurator.SourceNodeSpec sourceNodeSpec =
               new FailoverClusterConfigurator.SourceNodeSpec();
         // populate source node spec
         populateSourceNodeSpec(sourceNodeSpec, rootFolderRef, spec);

         // configure both nodes
         if (spec.passiveNodeSpec != null && spec.witnessNodeSpec != null) {
            FailoverClusterConfigurator.VchaClusterDeploymentSpec deploymentSpec =
                  new FailoverClusterConfigurator.VchaClusterDeploymentSpec();
            deploymentSpec.activeVcSpec = sourceNodeSpec;

            // populate Active node network config spec
            populateClusterNetworkConfigSpec(deploymentSpec, spec.activeNodeSpec);

            // populate Passive node spec
            deploymentSpec.passiveDeploymentSpec =
                  new FailoverClusterConfigurator.PassiveNodeDeploymentSpec();
            populateNodeDeploymentSpec(deploymentSpec.passiveDeploymentSpec,
                  rootFolderRef, spec.passiveNodeSpec, false);

            // populate Witness node spec
            deploymentSpec.witnessDeploymentSpec =
                  new FailoverClusterConfigurator.NodeDeploymentSpec();
            populateNodeDeploymentSpec(deploymentSpec.witnessDeploymentSpec,
                  rootFolderRef, spec.witnessNodeSpec, true);

            _logger.debug(deploymentSpec);
            result.task = fcConfigurator.deploy(deploymentSpec);

         // configure only Witness node
         } else if (spec.witnessNodeSpec != null) {
            FailoverClusterConfigurator.NodeDeploymentSpec nodeDeploymentSpec =
                  new FailoverClusterConfigurator.NodeDeploymentSpec();
            populateNodeDeploymentSpec(nodeDeploymentSpec, rootFolderRef, spec.witnessNodeSpec,
                  true);
            _logger.debug(nodeDeploymentSpec);
            result.task = fcConfigurator.createWitnessNode(nodeDeploymentSpec, sourceNodeSpec);

         // configure only Passive node
         } else if (spec.passiveNodeSpec != null) {
            FailoverClusterConfigurator.PassiveNodeDeploymentSpec nodeDeploymentSpec =
                  new FailoverClusterConfigurator.PassiveNodeDeploymentSpec();
            populateNodeDeploymentSpec(nodeDeploymentSpec, rootFolderRef, spec.passiveNodeSpec,
                  false);
            _logger.debug(nodeDeploymentSpec);
            result.task = fcConfigurator.createPassiveNode(nodeDeploymentSpec, sourceNodeSpec);
         } else {
            // This throw is inside the try, so an empty spec comes back as result.error, not as an
            // exception to the caller.
            throw new IllegalArgumentException("Invalid VchaDeploySpec.");
         }
      } catch (Exception e) {
         _logger.error("Deploy vCenter HA failover operation failed", e);
         result.error = ErrorTransformUtil.convertError(e);
      }

      return result;
   }

   /**
    * Populates the SourceNodeSpec content.
    *
    * @param sourceNodeSpec
    *           the source node specification (to be populated).
    * @param rootFolderRef
    *           the moref of the selected root folder.
    * @param spec
    *           the deploy specification (input).
    */
   private void populateSourceNodeSpec(FailoverClusterConfigurator.SourceNodeSpec sourceNodeSpec,
         ManagedObjectReference rootFolderRef, VchaDeploySpec spec) {
      // set source VC service locator
      sourceNodeSpec.managementVc = _serviceLocatorFactory.newServiceLocator(
            spec.sourceVm.getServerGuid(),
            AuthSessionUtil.getSsoToken(),
            rootFolderRef.getServerGuid());

      // set the VM reference
      sourceNodeSpec.activeVc = spec.sourceVm;
   }

   /**
    * Populates the NodeDeploymentSpec content.
    *
    * @param nodeDeploymentSpec
    *           the node deployment specification (to be populated).
    * @param rootFolderRef
    *           the moref of the selected root folder.
    * @param spec
    *           the node specification of the creating VM (input).
    * @param isWitness
    *           if set to true, public port group and failover IP settings specs are skipped.
    */
   private void populateNodeDeploymentSpec(
         FailoverClusterConfigurator.NodeDeploymentSpec nodeDeploymentSpec,
         ManagedObjectReference rootFolderRef, VchaDeployNodeSpec spec, boolean isWitness) {
      // set VM name
      nodeDeploymentSpec.nodeName = spec.vmName;

      // set VM vCenter service locator
      nodeDeploymentSpec.managementVc = _serviceLocatorFactory.newServiceLocator(
            spec.vmFolder.getServerGuid(),
            AuthSessionUtil.getSsoToken(),
            rootFolderRef.getServerGuid());

      // set the options from the UI
      nodeDeploymentSpec.folder = spec.vmFolder;
      // A host, when given, takes precedence and the resource pool is then left unset; only one
      // placement target is sent.
      if (spec.host != null) {
         nodeDeploymentSpec.esxHost = spec.host;
      } else {
         nodeDeploymentSpec.resourcePool = spec.resourcePool;
      }
      nodeDeploymentSpec.datastore = spec.datastore;
      nodeDeploymentSpec.clusterNetworkPortGroup = spec.clusterNetwork;
      nodeDeploymentSpec.ipSettings = spec.clusterIpSettings;

      // The witness gets no public port group and no failover IP settings.
      if (!isWitness) {
         nodeDeploymentSpec.publicNetworkPortGroup = spec.publicNetwork;
         // Failover IP settings exist only on the passive deployment spec, and are set only when
         // an IPv4 or IPv6 part is present, so an empty settings object is never sent.
         if (nodeDeploymentSpec instanceof FailoverClusterConfigurator.PassiveNodeDeploymentSpec) {
            // Populate the failover IP settings - specified only when its IPv4 or IPv6 fields are
            // set.
            if (spec.publicIpSettings != null
                  && (spec.publicIpSettings.ip != null || spec.publicIpSettings.ipV6Spec != null)) {
               ((FailoverClusterConfigurator.PassiveNodeDeploymentSpec)nodeDeploymentSpec).failoverIpSettings =
                     spec.publicIpSettings;
            }
         }
      }
   }

   /**
    * Populates the optional ClusterNetworkConfigSpec content for the Active node.
    *
    * @param deploymentSpec
    *           the deployment specification (to be populated).
    * @param spec
    *           the cluster network config specification (input).
    */
   private void populateClusterNetworkConfigSpec(
         FailoverClusterConfigurator.VchaClusterDeploymentSpec deploymentSpec,
         VchaDeployNodeSpec spec) {
      // set the VM port group and IP settings
      if (spec == null || spec.clusterNetwork == null || spec.clusterIpSettings == null) {
         return;
      }

      deploymentSpec.activeVcNetworkConfig =
            new FailoverClusterConfigurator.ClusterNetworkConfigSpec();

      deploymentSpec.activeVcNetworkConfig.networkPortGroup = spec.clusterNetwork;
      deploymentSpec.activeVcNetworkConfig.ipSettings = spec.clusterIpSettings;
   }

   /**
    * Builds the chain of dependent commands for the manage operation.
    */
   private BaseCommandSpec createVchaManageCommands(ManagedObjectReference rootFolderRef,
         VchaManageSpec spec) {
      // The dummy root only anchors the chain. Each added command depends on the previous one, so
      // the order is set mode, then removal, then VM deletion. With no mode and no removal the
      // root has no dependents.
      BaseCommandSpec rootCmdSpec = new DummyCommandSpec();
      rootCmdSpec.mor = rootFolderRef;

      BaseCommandSpec lastCmdSpec = rootCmdSpec;
      if (spec.clusterMode != null) {
         VchaSetModeCommandSpec setModeCmdSpec = new VchaSetModeCommandSpec();
         // Every command in the chain targets the root folder moref, since lastCmdSpec.mor always
         // starts from rootFolderRef.
         setModeCmdSpec.mor = lastCmdSpec.mor;
         setModeCmdSpec.clusterMode = spec.clusterMode;
         VchaUtil.appendDependentCommandSpec(lastCmdSpec, setModeCmdSpec);
         lastCmdSpec = setModeCmdSpec;
         _logger.debug("VCHA set mode command added.");
      }

      if (spec.removeConfiguration) {
         VchaRemoveCommandSpec removeCmdSpec = new VchaRemoveCommandSpec();
         removeCmdSpec.mor = lastCmdSpec.mor;
         VchaUtil.appendDependentCommandSpec(lastCmdSpec, removeCmdSpec);
         lastCmdSpec = removeCmdSpec;
         _logger.debug("VCHA configuration removal command added.");
      }

      // VM deletion is only queued together with configuration removal; deleteDetachedVms alone
      // adds nothing. Both delete chains hang from the same last command, so they are siblings
      // that depend on set mode and removal, not on each other.
      if (spec.removeConfiguration && spec.deleteDetachedVms) {
         // get VCHA cluster VM information
         VchaClusterVmInfo clusterVm = null;
         try {
            clusterVm = (VchaClusterVmInfo)_queryExecutor.getProperty(
                  rootFolderRef, PROPERTY_CLUSTER_VM);
         } catch (Exception e) {
            // A failed cluster VM lookup is only logged, and both deletions below are then
            // skipped, while set mode and removal stay in the chain.
            _logger.warn(VchaUtil.getLocalizedString("warning.vchaVmDelete.noVmInfo"));
         }

         // add command for passive node deletion
         if (clusterVm != null && clusterVm.passiveVm != null) {
            populateVmDeleteCmdSpec(lastCmdSpec, clusterVm.passiveVm);
         } else {
            _logger.info(VchaUtil.getLocalizedString("info.vchaVmDelete.noPassiveNodeVm"));
         }

         // add command for witness node deletion
         if (clusterVm != null && clusterVm.witnessVm != null) {
            populateVmDeleteCmdSpec(lastCmdSpec, clusterVm.witnessVm);
         } else {
            _logger.info(VchaUtil.getLocalizedString("info.vchaVmDelete.noWitnessNodeVm"));
         }
         _logger.debug("VCHA delete detached VMs command added.");
      }

      return rootCmdSpec;
   }

   /**
    * Appends the commands that delete the given VM, powering it off first if needed.
    */
   private void populateVmDeleteCmdSpec(BaseCommandSpec parentCmdSpec, ManagedObjectReference vmRef) {
      VirtualMachine.PowerState powerState = null;
      try {
         powerState = (VirtualMachine.PowerState)_queryExecutor.getProperty(vmRef, PROPERTY_VM_POWER_STATE);
      } catch (Exception e) {
         _logger.error("VM power state cannot be retrieved.");
      }
      // If the power state cannot be read, the VM gets no delete command at all rather than a
      // delete that might hit a running VM.
      if (powerState == null) {
         return;
      }

      BaseCommandSpec lastCmdSpec = parentCmdSpec;
      // Only poweredOn VMs get a power off step first; any other state is deleted directly under
      // the parent command.
      if (powerState.equals(VirtualMachine.PowerState.poweredOn)) {
         VchaPowerOffVmCommandSpec powerOffCmdSpec = new VchaPowerOffVmCommandSpec();
         powerOffCmdSpec.mor = lastCmdSpec.mor;
         powerOffCmdSpec.formerVchaVm = vmRef;
         VchaUtil.appendDependentCommandSpec(lastCmdSpec, powerOffCmdSpec);
         lastCmdSpec = powerOffCmdSpec;
         _logger.debug("VCHA power off detached VM command added.");
      }

      VchaDeleteVmCommandSpec deleteCmdSpec = new VchaDeleteVmCommandSpec();
      // The command target stays the root folder moref carried down the chain; the VM to act on
      // travels in formerVchaVm.
      deleteCmdSpec.mor = lastCmdSpec.mor;
      deleteCmdSpec.formerVchaVm = vmRef;
      VchaUtil.appendDependentCommandSpec(lastCmdSpec, deleteCmdSpec);
      _logger.debug("VCHA delete detached VM command added.");
   }
}
