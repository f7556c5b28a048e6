/*
 * Validates where the passive and witness nodes of a VCHA cluster will be placed, and runs the
 * cluster prepare step. For a deploy spec, initValContext builds location records for the active,
 * passive and witness VMs. Existing VMs are filled from two batched property queries, one for the
 * VMs and one for their datastores. Each node context is then linked to its own location, the
 * active one and the other node's. validateNodeLocation runs a fixed series of checks that add
 * localized errors and warnings to that context. When both node specs are given, the two nodes are
 * checked as tasks on a two-thread pool; otherwise they are checked one after the other on the
 * calling thread. For a prepare spec, the configurator's prepare task is started only when the
 * root folder reports that the configuration is not yet prepared.
 */
package com.vmware.vsphere.client.vcha.impl;

import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vim.StoragePod;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vim.VirtualApp;
import com.vmware.vim.binding.vim.vcha.FailoverClusterConfigurator;
import com.vmware.vim.binding.vim.vm.check.Result;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vise.core.model.ValidationResult;
import com.vmware.vise.data.PropertySpec;
import com.vmware.vise.data.ResourceSpec;
import com.vmware.vise.data.mutation.MutationProvider;
import com.vmware.vise.data.query.PropertyValue;
import com.vmware.vise.data.query.QuerySpec;
import com.vmware.vise.data.query.ResultSet;
import com.vmware.vise.data.query.util.QueryExecutor;
import com.vmware.vise.data.query.util.QuerySpecBuilder;
import com.vmware.vise.util.ArrayUtil;
import com.vmware.vise.util.StringUtil;
import com.vmware.vise.util.concurrent.ExecutorUtil;
import com.vmware.vise.vim.commons.MixedUtil;
import com.vmware.vise.vim.security.LegacyAuthorizationService;
import com.vmware.vise.vim.tasks.TaskMonitor;
import com.vmware.vsphere.client.vcha.model.VchaClusterVmInfo;
import com.vmware.vsphere.client.vcha.specs.VchaDeployNodeSpec;
import com.vmware.vsphere.client.vcha.specs.VchaDeploySpec;
import com.vmware.vsphere.client.vcha.specs.VchaPrepareSpec;
import com.vmware.vsphere.client.vcha.util.VchaUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VchaValidationProvider implements MutationProvider {

   /**
    * Per-node validation state. thisVmLocation is the node under check, otherVmLocation is the
    * other node, and sourceVmLocation is the active VM. initValContext sets all three before any
    * check runs, and getVmName and getValidationResult dereference them. Each context writes only
    * its own error and warning lists, so the two contexts can be filled on separate threads while
    * they share read-only location objects.
    */
   private class ValidationContextInternal {
      public boolean isWitness;
      public VmLocationInfoInternal sourceVmLocation;
      public VmLocationInfoInternal thisVmLocation;
      public VmLocationInfoInternal otherVmLocation;

      private final List<String> _errors = new ArrayList<String>();
      private final List<String> _warnings = new ArrayList<String>();

      public ValidationContextInternal(boolean isWitness) {
         this.isWitness = isWitness;
      }

      /** Adds error based on resource key, formatted with the passive/witness name */
      public void addErrorKey(String key) {
         // The localized text is used as a format pattern, with the node's name (or its role
         // default) as the only argument.
         _errors.add(String.format(VchaUtil.getLocalizedString(key), getVmName()));
      }

      /** Adds warning based on resource key, formatted with the passive/witness name */
      public void addWarningKey(String key) {
         _warnings.add(String.format(VchaUtil.getLocalizedString(key), getVmName()));
      }

      /** Returns validation result for this node */
      public ValidationResult getValidationResult() {
         ValidationResult valResult = new ValidationResult();
         // The entity is the active VM, not this node's VM, so both node results name the same
         // entity and are told apart by their position in the outer array.
         valResult.entity = sourceVmLocation.vm;
         Result[] results = new Result[1];
         results[0] = new Result();
         results[0].error = getIssues(_errors);
         results[0].warning = getIssues(_warnings);
         valResult.result = results;
         return valResult;
      }

      private Exception[] getIssues(List<String> issueStringList) {
         // An empty list yields null instead of a zero-length array, so a node with no issues
         // reports null error and warning fields.
         if (ArrayUtil.isNullOrEmpty(issueStringList)) {
            return null;
         }

         Exception[] issues = new Exception[issueStringList.size()];
         int i = 0;
         for (String issueString : issueStringList) {
            issues[i++] = new Exception(issueString);
         }
         return issues;
      }

      private String getVmName() {
         String vmName = thisVmLocation.vmName;
         // Falls back to a localized role name, so a message about a missing VM name still has
         // something to show.
         if (StringUtil.isNullOrEmpty(vmName)) {
            vmName = !isWitness ? VchaUtil.getLocalizedString("passive.defaultVmName")
                  : VchaUtil.getLocalizedString("witness.defaultVmName");
         }
         return vmName;
      };
   }

   /**
    * One VM's placement. Fields come either from a node spec (populateLocation) or, when vm is
    * set, from VM properties (retrieveLocation). datastoreFreeSpace and datastoreParent are always
    * added afterwards by retrieveDatastore. For a new node, vm stays null.
    */
   private class VmLocationInfoInternal {
      public ManagedObjectReference vm;
      public String vmName;
      public long vmCommittedSpace;
      public long vmUncommittedSpace;

      public ManagedObjectReference vmFolder;
      public ManagedObjectReference host;
      public ManagedObjectReference resourcePool;
      public ManagedObjectReference datastore;
      public ManagedObjectReference datastoreParent;
      public long datastoreFreeSpace;
      public ManagedObjectReference publicNetwork;
      public ManagedObjectReference clusterNetwork;
   }

   private static final Log _logger = LogFactory.getLog(VchaValidationProvider.class);

   /**
    * Read from the root folder as a Boolean in the prepare path.
    */
   private static String IS_CONFIG_PREPARED_PROP = "vchaIsConfigPrepared";

   /**
    * Root folder property holding the refs of the current active, passive and witness VMs; used
    * when a node spec is missing.
    */
   private static final String PROPERTY_VCHA_CLUSTERVM = "vchaClusterVmSingleDomain";

   private static final String PROPERTY_NAME = "name";
   private static final String PROPERTY_PARENT = "parent";

   private static final String PROPERTY_HOST = "standalonehost";
   private static final String PROPERTY_RESOURCE_POOL = "resourcePool";

   private static final String PROPERTY_DATASTORE = "datastore";
   private static final String PROPERTY_VCHA_NETWORK = "vchaVmNicNetwork";
   /**
    * Folder property taking the proposed name as a parameter; validateNodeNameIsUnique treats the
    * name as free only when the returned value equals the proposed name.
    */
   private static final String PROPERTY_UNIQUE_NAME = "vchaVmUniqueName";

   private static final String PROPERTY_DATASTORE_FREESPACE = "summary.freeSpace";
   private static final String PROPERTY_VM_COMMITTEDSPACE = "summary.storage.committed";
   private static final String PROPERTY_VM_UNCOMMITTEDSPACE = "summary.storage.uncommitted";

   private static final String PRIVILEGE_CREATEFROMVM =
         "VirtualMachine.Inventory.CreateFromExisting";
   private static final String PRIVILEGE_POWERON =
         "VirtualMachine.Interact.PowerOn";
   private static final String PRIVILEGE_POOLASSIGN =
         "Resource.AssignVMToPool";
   private static final String PRIVILEGE_ALLOCATESPACE =
         "Datastore.AllocateSpace";
   private static final String PRIVILEGE_NETASSIGN =
         "Network.Assign";

   /**
    * One thread for each of the two node tasks submitted in validateLocation.
    */
   private static final int VALIDATION_PIPELINE_THREADS_COUNT = 2;

   private static String SUCCESS = "success";

   private QuerySpecBuilder _querySpecBuilder;
   private QueryExecutor _queryExecutor;
   private TaskMonitor _taskMonitor;
   private LegacyAuthorizationService _authorizationService;

   public VchaValidationProvider(QueryExecutor queryExecutor,
         QuerySpecBuilder querySpecBuilder, TaskMonitor taskMonitor,
         LegacyAuthorizationService authorizationService) {
      _queryExecutor = queryExecutor;
      _querySpecBuilder = querySpecBuilder;
      _taskMonitor = taskMonitor;
      _authorizationService = authorizationService;
   }

   /**
    * Properties validation for a VchaDeploySpec
    */
   public ValidationResult validate(ManagedObjectReference rootFolderRef, VchaDeploySpec spec)
         throws Exception {
      _logger.debug(spec);

      long start = 0;
      long end = 0;
      long elapsedMs = 0;
      // Timing runs only with debug logging on. The nanoTime difference divided by 1,000,000 gives
      // milliseconds, e.g. 25,000,000 ns becomes 25 ms.
      if (_logger.isDebugEnabled()) {
         start = System.nanoTime();
      }

      ValidationResult valResult = new ValidationResult();
      validateLocation(valResult, rootFolderRef, spec);

      if (_logger.isDebugEnabled()) {
         end = System.nanoTime();
         elapsedMs = (end - start) / 1000000;
         _logger.debug("VCHA DeploySpec validation took (ms): " + elapsedMs);
      }

      _logger.debug(valResult);
      return valResult;
   }

   public ValidationResult validate(ManagedObjectReference rootFolderRef, VchaPrepareSpec spec)
         throws Exception {
      // The result names the root folder. result.result is SUCCESS on success, and result.error
      // holds a MethodFault otherwise.
      ValidationResult result = new ValidationResult();
      result.entity = rootFolderRef;
      TaskInfo taskInfo = null;
      // Any exception from the property read, the prepare call or the task monitoring is caught
      // below and returned in result.error rather than thrown.
      try {
         FailoverClusterConfigurator fcConfigurator =
               VchaUtil.getFailoverClusterConfigurator(rootFolderRef);
         Boolean isConfigPrepared =
               (Boolean) _queryExecutor.getProperty(rootFolderRef, IS_CONFIG_PREPARED_PROP);
         // Prepare runs only when the property reports the configuration is not prepared; an
         // already prepared configuration counts as success without a task.
         if (!isConfigPrepared) {
            ManagedObjectReference taskRef = fcConfigurator.prepare(spec.networkSpec);
            taskInfo = _taskMonitor.monitorTask(taskRef);
            // The outcome depends only on the state in the TaskInfo returned by the monitor; any
            // state other than success is reported as an error.
            if (taskInfo.state == TaskInfo.State.success) {
               result.result = SUCCESS;
            } else {
               _logger.error("Prepare VCHA task failed" + taskInfo.error.getMessage());
               // The task's own error becomes the cause of a new MethodFault, so callers get a
               // MethodFault type with the original detail attached.
               MethodFault fault = new MethodFault();
               fault.initCause(taskInfo.error);
               result.error = fault;
            }
         } else {
            _logger.debug("Prepare VCHA is not run - the cluster is already prepared.");
            result.result = SUCCESS;
         }
      } catch (Exception ex) {
         _logger.error("Error preparing the VCHA nodes: " + ex.getMessage());
         result.error = MixedUtil.getMethodFault(ex);
      }
      return result;
   }

   private void validateLocation(ValidationResult valResult, ManagedObjectReference rootFolderRef,
         VchaDeploySpec spec) throws Exception {

      // With no source VM there is nothing to place. Only a privilege check on the root folder
      // runs, its answer is only logged, and valResult.result stays unset.
      if (spec.sourceVm == null) {
         warmUpAuthZ(rootFolderRef);
         return;
      }

      // A context exists only for a node whose spec is present. A missing spec leaves a null
      // context and a null slot in the result.
      ValidationContextInternal passiveValCtx = spec.passiveNodeSpec != null ?
            new ValidationContextInternal(false) : null;
      ValidationContextInternal witnessValCtx = spec.witnessNodeSpec != null ?
            new ValidationContextInternal(true) : null;

      // Must run before any check, because every check reads the locations this fills in.
      initValContext(passiveValCtx, witnessValCtx, rootFolderRef, spec);

      if (passiveValCtx != null && witnessValCtx != null) {
         // Both nodes are checked concurrently. The pool is shut down in finally so it takes no
         // more work however executeTasks exits.
         ExecutorService executor = Executors.newFixedThreadPool(VALIDATION_PIPELINE_THREADS_COUNT);
         try {
            Runnable passiveNodeValTask = createNodeLocationValTask(passiveValCtx);
            Runnable witnessNodeValTask = createNodeLocationValTask(witnessValCtx);
            List<Runnable> taskList = new ArrayList<Runnable>();
            taskList.add(passiveNodeValTask);
            taskList.add(witnessNodeValTask);
            ExecutorUtil.executeTasks(taskList, executor);
         } finally {
            executor.shutdown();
         }
      } else {
         // On this path an exception from a check propagates out of validate, unlike the threaded
         // path, where the task logs and swallows it.
         if (passiveValCtx != null) {
            validateNodeLocation(passiveValCtx);
         }
         if (witnessValCtx != null) {
            validateNodeLocation(witnessValCtx);
         }
      }

      // Fixed order: index 0 is the passive result and index 1 is the witness result, each null
      // when that node spec was absent.
      valResult.result = new ValidationResult[] {
         passiveValCtx != null ? passiveValCtx.getValidationResult() : null,
         witnessValCtx != null ? witnessValCtx.getValidationResult() : null };
   }

   /**
    * Exceptions are logged and not rethrown. A failing check leaves its context with only the
    * issues added before the failure, and does not stop the other node's task.
    */
   private Runnable createNodeLocationValTask(final ValidationContextInternal valResult)
         throws Exception {
      Runnable nodaValTask = new Runnable() {
         @Override
         public void run() {
            try {
               validateNodeLocation(valResult);
            } catch (Exception e) {
               _logger.error(e);
            }
         }
      };
      return nodaValTask;
   }

   /**
    * validateLocationIsSet runs first and reports missing fields. Each later check skips or
    * tolerates those same null fields, so a missing value is reported once, as a missing-field
    * error.
    */
   private void validateNodeLocation(ValidationContextInternal valResult) throws Exception {
      validateLocationIsSet(valResult);
      validateNodeNameIsUnique(valResult);
      validateLocationIsCompatible(valResult);
      validateClusterCompatibility(valResult);
      validatePrivilege(valResult);
      validateDatastoreSpace(valResult);
   }

   private void validateLocationIsSet(ValidationContextInternal valCtx) {
      if (StringUtils.isEmpty(valCtx.thisVmLocation.vmName)) {
         valCtx.addErrorKey("valmsg.error.noVmName");
      }
      if (valCtx.thisVmLocation.vmFolder == null) {
         valCtx.addErrorKey("valmsg.error.noVmFolder");
      }
      // Compute placement needs either a host or a resource pool; an error is added only when both
      // are null.
      if (valCtx.thisVmLocation.host == null && valCtx.thisVmLocation.resourcePool == null) {
         valCtx.addErrorKey("valmsg.error.noCompute");
      }
      if (valCtx.thisVmLocation.datastore == null) {
         valCtx.addErrorKey("valmsg.error.noDatastore");
      }
      // Only the passive node must have a public network; the witness needs only the cluster
      // network.
      if (!valCtx.isWitness && valCtx.thisVmLocation.publicNetwork == null) {
         valCtx.addErrorKey("valmsg.error.noPublicNetwork");
      }
      if (valCtx.thisVmLocation.clusterNetwork == null) {
         valCtx.addErrorKey("valmsg.error.noClusterNetwork");
      }
   }

   private void validateNodeNameIsUnique(ValidationContextInternal valCtx) throws Exception {
      String vmName = valCtx.thisVmLocation.vmName;

      // A missing name or folder has already been reported by validateLocationIsSet, so the
      // uniqueness query is skipped.
      if (StringUtils.isEmpty(vmName) || valCtx.thisVmLocation.vmFolder == null) {
         return;
      }

      // vm name must differ from the other VCHA cluster nodes
      if (vmName.equals(valCtx.otherVmLocation.vmName)
            || vmName.equals(valCtx.sourceVmLocation.vmName)) {
         valCtx.addErrorKey("valmsg.error.notUniqueNameInVchaCluster");
         return;
      }

      // Builds a query on the target folder for the unique-name property, passing the proposed
      // name as the property parameter.
      PropertySpec propertySpec = VchaUtil.createPropertySpecWithParam(
            _querySpecBuilder, Folder.class.getSimpleName(), PROPERTY_UNIQUE_NAME, vmName);

      ResourceSpec resourceSpec = _querySpecBuilder.createEmptyResourceSpec();
      resourceSpec.constraint = _querySpecBuilder
            .createObjectIdentityConstraint(valCtx.thisVmLocation.vmFolder);
      resourceSpec.propertySpecs = new PropertySpec[] { propertySpec };

      QuerySpec querySpec = new QuerySpec();
      querySpec.resourceSpec = resourceSpec;
      ResultSet resultSet = _queryExecutor.getData(querySpec);

      String uniqueName = VchaUtil
            .getPropertyValue(resultSet, PROPERTY_UNIQUE_NAME, String.class);

      // Any returned value other than the proposed name, including null, is reported as a clash in
      // the folder.
      if (!vmName.equals(uniqueName)) {
         valCtx.addErrorKey("valmsg.error.notUniqueNameInVmFolder");
      }
   }

   private void validateLocationIsCompatible(ValidationContextInternal valCtx) throws Exception {
      if (valCtx.thisVmLocation.vmFolder != null) {
         // Compares the server GUID of the folder with that of the source VM, so a folder on a
         // different vCenter server is an error.
         String sourceVmSrvGuid = valCtx.sourceVmLocation.vm.getServerGuid();
         String vmFolderSrvGuid = valCtx.thisVmLocation.vmFolder.getServerGuid();
         if (!vmFolderSrvGuid.equals(sourceVmSrvGuid)) {
            valCtx.addErrorKey("valmsg.error.notSameVc");
         }
      }

      // disable storage pod selection
      if (valCtx.thisVmLocation.datastore != null && valCtx.thisVmLocation.datastoreParent != null
            && StoragePod.class.getSimpleName().equals(valCtx.thisVmLocation.datastoreParent.getType())){
         valCtx.addErrorKey("valmsg.error.onStoragePod");
      }

      // disable vapp selection
      if (valCtx.thisVmLocation.resourcePool != null
            && VirtualApp.class.getSimpleName().equals(valCtx.thisVmLocation.resourcePool.getType())) {
         valCtx.addErrorKey("valmsg.error.onVApp");
      }
   }

   private void validateClusterCompatibility(ValidationContextInternal valCtx) throws Exception {
      // same host warning
      if (valCtx.sourceVmLocation.host != null
            && valCtx.otherVmLocation.host != null
            && valCtx.thisVmLocation.host != null
            && (valCtx.thisVmLocation.host.equals(valCtx.sourceVmLocation.host)
                  || valCtx.thisVmLocation.host.equals(valCtx.otherVmLocation.host))) {
         valCtx.addWarningKey("valmsg.warning.onSameHost");
      }

      // same datastore warning
      if (valCtx.sourceVmLocation.datastore != null
            && valCtx.otherVmLocation.datastore != null
            && valCtx.thisVmLocation.datastore != null
            && (valCtx.thisVmLocation.datastore.equals(valCtx.sourceVmLocation.datastore)
                  || valCtx.thisVmLocation.datastore.equals(valCtx.otherVmLocation.datastore))) {
         valCtx.addWarningKey("valmsg.warning.onSameDatastore");
      }

      // same public and cluster network share warning
      if (valCtx.thisVmLocation.publicNetwork != null
            && valCtx.thisVmLocation.clusterNetwork != null
            && valCtx.thisVmLocation.publicNetwork.equals(valCtx.thisVmLocation.clusterNetwork)) {
         valCtx.addWarningKey("valmsg.warning.onSameNetwork");
      }
   }

   private void validateDatastoreSpace(ValidationContextInternal valCtx) throws Exception {
      // A missing datastore is already reported by validateLocationIsSet.
      if (valCtx.thisVmLocation.datastore == null) {
         return;
      }

      // For a new node these sizes were copied from the active VM in initValContext. For example,
      // 40 committed plus 10 uncommitted gives 50 required.
      long requiredVmSpace = valCtx.thisVmLocation.vmCommittedSpace
            + valCtx.thisVmLocation.vmUncommittedSpace;

      // a not yet deployed other node on the same datastore needs space too
      if (valCtx.otherVmLocation.vm == null
            && valCtx.otherVmLocation.datastore != null
            && valCtx.otherVmLocation.datastore.equals(valCtx.thisVmLocation.datastore)) {
         requiredVmSpace += valCtx.otherVmLocation.vmCommittedSpace
               + valCtx.otherVmLocation.vmUncommittedSpace;
      }

      // Insufficient space is only a warning, not an error.
      if (valCtx.thisVmLocation.datastoreFreeSpace < requiredVmSpace) {
         valCtx.addWarningKey("valmsg.warning.insufficientDatastoreSpace");
      }
   }

   /**
    * Each selected object is checked for the privileges that deploying onto it needs. The folder
    * needs both create-from-existing and power-on. Null objects are skipped in checkPrivilege.
    */
   private void validatePrivilege(ValidationContextInternal valCtx) throws Exception {
      checkPrivilege(valCtx, valCtx.thisVmLocation.vmFolder,
            new String[] { PRIVILEGE_CREATEFROMVM, PRIVILEGE_POWERON }, "valmsg.error.noFolderPriv");
      checkPrivilege(valCtx, valCtx.thisVmLocation.resourcePool,
            new String[] { PRIVILEGE_POOLASSIGN }, "valmsg.error.noResourcePoolPriv");
      checkPrivilege(valCtx, valCtx.thisVmLocation.datastore,
            new String[] { PRIVILEGE_ALLOCATESPACE }, "valmsg.error.noDatastorePriv");
      checkPrivilege(valCtx, valCtx.thisVmLocation.publicNetwork,
            new String[] { PRIVILEGE_NETASSIGN }, "valmsg.error.noPublicNetworkPriv");
      checkPrivilege(valCtx, valCtx.thisVmLocation.clusterNetwork,
            new String[] { PRIVILEGE_NETASSIGN }, "valmsg.error.noClusterNetworkPriv");
   }

   private void initValContext(
         ValidationContextInternal passiveValCtx, ValidationContextInternal witnessValCtx,
         ManagedObjectReference rootFolderRef, VchaDeploySpec spec) throws Exception {
      // Get active, passive, witness VM refs
      VchaClusterVmInfo clusterVmInfo;
      // With both node specs given, only the source VM is known and no cluster query runs.
      // Otherwise the root folder's cluster VM info supplies the refs of existing nodes that lack
      // a spec.
      if (spec.passiveNodeSpec != null && spec.witnessNodeSpec != null) {
         // use source if both passive and witness node specs are provided
         clusterVmInfo = new VchaClusterVmInfo();
         clusterVmInfo.activeVm = spec.sourceVm;
      } else {
         clusterVmInfo = (VchaClusterVmInfo) _queryExecutor.getProperty(
               rootFolderRef, PROPERTY_VCHA_CLUSTERVM);
      }

      // Active location info
      VmLocationInfoInternal activeVmLocation = new VmLocationInfoInternal();
      // The active VM comes from spec.sourceVm or from the cluster info, depending on the branch
      // above.
      activeVmLocation.vm = clusterVmInfo.activeVm;

      // Passive location info
      VmLocationInfoInternal passiveVmLocation = new VmLocationInfoInternal();
      if (spec.passiveNodeSpec != null) {
         populateLocation(passiveVmLocation, spec.passiveNodeSpec);
      } else {
         passiveVmLocation.vm = clusterVmInfo.passiveVm;
      }

      // Witness location info
      VmLocationInfoInternal witnessVmLocation = new VmLocationInfoInternal();
      if (spec.witnessNodeSpec != null) {
         populateLocation(witnessVmLocation, spec.witnessNodeSpec);
      } else {
         witnessVmLocation.vm = clusterVmInfo.witnessVm;
      }

      // Retrieve VMs location info from vc
      retrieveLocation(new VmLocationInfoInternal[] { activeVmLocation, passiveVmLocation,
            witnessVmLocation });

      // Must follow retrieveLocation, which is what fills the active VM's sizes; a new node is
      // then sized as the active VM for validateDatastoreSpace.
      if (spec.passiveNodeSpec != null) {
         passiveVmLocation.vmCommittedSpace = activeVmLocation.vmCommittedSpace;
         passiveVmLocation.vmUncommittedSpace = activeVmLocation.vmUncommittedSpace;
      }
      if (spec.witnessNodeSpec != null) {
         witnessVmLocation.vmCommittedSpace = activeVmLocation.vmCommittedSpace;
         witnessVmLocation.vmUncommittedSpace = activeVmLocation.vmUncommittedSpace;
      }

      // Populate validation context
      if (passiveValCtx != null) {
         // Cross-links the nodes: the passive's other node is the witness and the reverse. Both
         // contexts share the same active location object.
         passiveValCtx.sourceVmLocation = activeVmLocation;
         passiveValCtx.thisVmLocation = passiveVmLocation;
         passiveValCtx.otherVmLocation = witnessVmLocation;
      }
      if (witnessValCtx != null) {
         witnessValCtx.sourceVmLocation = activeVmLocation;
         witnessValCtx.thisVmLocation = witnessVmLocation;
         witnessValCtx.otherVmLocation = passiveVmLocation;
      }
   }

   /**
    * Copies the placement chosen in the spec; vm, sizes and datastore details are left for later
    * steps.
    */
   private void populateLocation(VmLocationInfoInternal locationInfo, VchaDeployNodeSpec nodeSpec) {
      locationInfo.vmName = nodeSpec.vmName;
      locationInfo.vmFolder = nodeSpec.vmFolder;
      locationInfo.host = nodeSpec.host;
      locationInfo.resourcePool = nodeSpec.resourcePool;
      locationInfo.datastore = nodeSpec.datastore;
      locationInfo.publicNetwork = nodeSpec.publicNetwork;
      locationInfo.clusterNetwork = nodeSpec.clusterNetwork;
   }

   private void retrieveLocation(VmLocationInfoInternal[] locationInfos) throws Exception {
      // An empty input array means nothing to fetch.
      if (ArrayUtils.isEmpty(locationInfos)) {
         return;
      }

      List<ManagedObjectReference> vmList = new ArrayList<ManagedObjectReference>();
      for (VmLocationInfoInternal locationInfo : locationInfos) {
         if (locationInfo.vm != null) {
            vmList.add(locationInfo.vm);
         }
      }

      // fill vm locations from vim
      PropertyValue[] pv = _queryExecutor.getProperties(
            vmList.toArray(new ManagedObjectReference[vmList.size()]),
            new String[] {
                  PROPERTY_NAME,
                  PROPERTY_PARENT,
                  PROPERTY_HOST,
                  PROPERTY_RESOURCE_POOL,
                  PROPERTY_DATASTORE,
                  PROPERTY_VCHA_NETWORK,
                  PROPERTY_VM_COMMITTEDSPACE,
                  PROPERTY_VM_UNCOMMITTEDSPACE });

      for (VmLocationInfoInternal locationInfo : locationInfos) {
         if (locationInfo.vm != null) {
            locationInfo.vmName = VchaUtil.getPropertyValue(
                  pv, PROPERTY_NAME, String.class, locationInfo.vm);
            locationInfo.vmFolder = VchaUtil.getPropertyValue(
                  pv, PROPERTY_PARENT, ManagedObjectReference.class, locationInfo.vm);
            locationInfo.host = VchaUtil.getPropertyValue(
                  pv, PROPERTY_HOST, ManagedObjectReference.class, locationInfo.vm);
            locationInfo.resourcePool = VchaUtil.getPropertyValue(
                  pv, PROPERTY_RESOURCE_POOL, ManagedObjectReference.class, locationInfo.vm);

            ManagedObjectReference[] datastores;
            datastores = (ManagedObjectReference[]) VchaUtil.getPropertyValue(
                  pv, PROPERTY_DATASTORE, Object.class, locationInfo.vm);
            // An empty or missing datastore list leaves datastore null, which
            // validateLocationIsSet later reports.
            if (!ArrayUtils.isEmpty(datastores)) {
               // Only the first datastore is used
               locationInfo.datastore = datastores[0];
            }

            ManagedObjectReference[] networks = (ManagedObjectReference[]) VchaUtil.getPropertyValue(
                  pv, PROPERTY_VCHA_NETWORK, Object.class, locationInfo.vm);
            // The first NIC network is taken as public and the second as cluster. With a single
            // network, clusterNetwork stays null.
            if (networks != null) {
               if (networks.length > 0) {
                  locationInfo.publicNetwork = networks[0];
               }
               if (networks.length > 1) {
                  locationInfo.clusterNetwork = networks[1];
               }
            }

            locationInfo.vmCommittedSpace = VchaUtil.getPropertyValue(
                  pv, PROPERTY_VM_COMMITTEDSPACE, Long.class, locationInfo.vm);
            locationInfo.vmUncommittedSpace = VchaUtil.getPropertyValue(
                  pv, PROPERTY_VM_UNCOMMITTEDSPACE, Long.class, locationInfo.vm);
         }
      }

      // Runs after the VM fields are set, because it reads each record's datastore, including one
      // read just above.
      retrieveDatastore(locationInfos);
   }

   private void retrieveDatastore(VmLocationInfoInternal[] locationInfos) throws Exception {
      if (ArrayUtils.isEmpty(locationInfos)) {
         return;
      }

      // further fill datastore info
      List<ManagedObjectReference> dsList = new ArrayList<ManagedObjectReference>();
      // The same datastore can appear more than once when nodes share it; each record then reads
      // its values from the same query result.
      for (VmLocationInfoInternal locationInfo : locationInfos) {
         if (locationInfo.datastore != null) {
            dsList.add(locationInfo.datastore);
         }
      }

      PropertyValue[] pv = _queryExecutor
            .getProperties(dsList.toArray(new ManagedObjectReference[dsList.size()]),
                  new String[] { PROPERTY_DATASTORE_FREESPACE, PROPERTY_PARENT });

      for (VmLocationInfoInternal locationInfo : locationInfos) {
         if (locationInfo.datastore != null) {
            locationInfo.datastoreFreeSpace = VchaUtil.getPropertyValue(
                  pv, PROPERTY_DATASTORE_FREESPACE, Long.class, locationInfo.datastore);
            locationInfo.datastoreParent = VchaUtil.getPropertyValue(
                  pv, PROPERTY_PARENT, ManagedObjectReference.class, locationInfo.datastore);
         }
      }
   }

   private void checkPrivilege(ValidationContextInternal valCtx,
         ManagedObjectReference moRef, String[] privIds, String valMsgKey) throws Exception {
      // A null object was already reported as missing by validateLocationIsSet, so no privilege
      // error is added for it.
      if (moRef == null) {
         return;
      }

      if (!_authorizationService.checkPrivileges(
            new ManagedObjectReference[] { moRef }, privIds)) {
         valCtx.addErrorKey(valMsgKey);
      }
   }

   /**
    * Checks the create-from-existing privilege on the given folder and only logs the answer;
    * nothing is added to any validation result.
    */
   private void warmUpAuthZ(ManagedObjectReference folderRef) throws Exception {
      Boolean result = _authorizationService.checkPrivileges(
            new ManagedObjectReference[] { folderRef }, new String[] { PRIVILEGE_CREATEFROMVM });

      _logger.debug("AtZ warm up done.");
      _logger.debug(result);
   }
}
