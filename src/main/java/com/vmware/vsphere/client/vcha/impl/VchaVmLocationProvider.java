package com.vmware.vsphere.client.vcha.impl;

import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vim.SearchIndex;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.vcha.FailoverClusterConfigurator.VchaClusterConfigInfo;
import com.vmware.vim.binding.vim.vcha.FailoverClusterManager.VchaClusterHealth;
import com.vmware.vim.binding.vim.vcha.FailoverClusterManager.VchaNodeRole;
import com.vmware.vim.binding.vim.vcha.FailoverClusterManager.VchaNodeRuntimeInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.PropertySpec;
import com.vmware.vise.data.ResourceSpec;
import com.vmware.vise.data.query.PropertyProviderBean;
import com.vmware.vise.data.query.PropertyValue;
import com.vmware.vise.data.query.QuerySpec;
import com.vmware.vise.data.query.ResultSet;
import com.vmware.vise.data.query.type;
import com.vmware.vise.data.query.util.QueryExecutor;
import com.vmware.vise.data.query.util.QuerySpecBuilder;
import com.vmware.vise.util.ArrayUtil;
import com.vmware.vise.util.StringUtil;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vise.vim.commons.VimSessionUtil;
import com.vmware.vise.vim.commons.vcservice.VcService;
import com.vmware.vsphere.client.vcha.model.VchaClusterVmInfo;
import com.vmware.vsphere.client.vcha.util.VchaUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides VCHA VMs related attributes.
 * <p>
 * The attributes of this provider include:
 * <ul>
 * <li>vchaClusterVmSingleDomain: returns the object containing ManagedObjectReferences to the Active,
 * Passive and Witness nodes of a VCHA cluster from a Folder in the same domain
 * </li>
 * <li>vchaCloudVmSingleDomain: returns the managed object representing the hosting VM of the CloudVM
 * node in a Folder in the same domain</li>
 * <li>vchaVmSingleVc: returns the managed object representing the hosting VM of the node
 * </li>
 * <li>vchaVmActiveNodeInt: returns the managed object representing the hosting VM of the Active
 * node of a VCHA cluster </li>
 * <li>vchaVmPassiveNodeInt: returns the managed object representing the hosting VM of the Passive
 * node of a VCHA cluster</li>
 * <li>vchaVmWitnessNodeInt: returns the managed object representing the hosting VM of the Witness
 * node of a VCHA cluster</li>
 * <li>vchaVmUniqueName: calculates a Name of VM for the specified parent, unique for the subtree of
 * this Parent node</li>
 * </ul>
 * </p>
 */

public class VchaVmLocationProvider implements PropertyProviderBean {
   // Property names used to query Active, Passive, and Witness VMs on all VCs
   // They match the names of the exported methods so that they work with QueryExecutor
   private static final String PROPERTY_VCHA_VM_SINGLE_VC = "vchaVmSingleVc";
   /**
    * Each constant must match the name of a getter below, minus "get", with its first letter
    * lowercased. Renaming a method without its constant breaks the query.
    */
   private static final String PROPERTY_VCHA_VM_ACTIVE = "vchaVmActiveNodeInt";
   private static final String PROPERTY_VCHA_VM_PASSIVE = "vchaVmPassiveNodeInt";
   private static final String PROPERTY_VCHA_VM_WITNESS = "vchaVmWitnessNodeInt";
   /**
    * Properties read from the folder passed to getVchaClusterVmSingleDomain.
    */
   private static final String PROPERTY_VCHA_CONFIG = "vchaConfig";
   private static final String PROPERTY_VCHA_HEALTH = "vchaClusterHealth";

   // Option name used to query the biosUuid of the hosting VM of a CloudVM
   private static final String OPTION_KEY_HOST_BIOS_UUID = "VirtualCenter.HostBiosUuid";

   /**
    * Number of sequential suffixes tried before switching to random ones.
    */
   private static final int MAX_FIND_NAME_ATTEMPTS_BEFORE_RND = 10;
   /**
    * Random suffixes fall in the range 0..9999.
    */
   private static final int NAME_RND_IDX_BASE = 10000;

   private static final Log _logger = LogFactory.getLog(VchaVmLocationProvider.class);
   /**
    * Runs both the single-object property reads and the multi-folder queries.
    */
   private QueryExecutor _queryExecutor;
   private QuerySpecBuilder _querySpecBuilder;
   private VchaMockDataProvider _mockDataProvider;

   public VchaVmLocationProvider(QueryExecutor queryExecutor,
                                 QuerySpecBuilder querySpecBuilder,
                                 VchaMockDataProvider mockDataProvider) {
      _queryExecutor = queryExecutor;
      _querySpecBuilder = querySpecBuilder;
      _mockDataProvider = mockDataProvider;
   }

   /*
    * Provides the set of VCHA VM's.
    *
    * @param moRef Any valid root folder or its ancestor in the same domain.
    */
   @type("Folder")
   public VchaClusterVmInfo getVchaClusterVmSingleDomain(ManagedObjectReference moRef)
      throws Exception {
      // When mock data is enabled, the result comes from the mock provider and nothing is queried.
      if (_mockDataProvider.getUseMockData("vchaClusterVmSingleDomain")) {
         return _mockDataProvider.getVchaClusterVmSingleDomain();
      }

      // Starts empty and is returned as-is when there is no cluster or no node UUID.
      VchaClusterVmInfo clusterVmInfo = new VchaClusterVmInfo();

      // Get Cluster configuration and Health info to fetch biosUuids for the nodes.
      PropertyValue[] pv = _queryExecutor.getProperties(moRef, new String[] {
         PROPERTY_VCHA_CONFIG, PROPERTY_VCHA_HEALTH
      });
      VchaClusterConfigInfo clusterConfig = VchaUtil.getPropertyValue(pv,
                                                                      PROPERTY_VCHA_CONFIG,
                                                                      VchaClusterConfigInfo.class);
      VchaClusterHealth clusterHealth = VchaUtil.getPropertyValue(pv,
                                                                  PROPERTY_VCHA_HEALTH,
                                                                  VchaClusterHealth.class);

      // If either property is missing, an empty info is returned with all three VM refs null.
      if (clusterConfig == null || clusterHealth == null) {
         // No vCenter HA cluster exists in this domain
         return clusterVmInfo;
      }

      /*
       * Examine the Active, Passive and Witness node roles, and
       * collect the biosUuids for all roles in the cluster
       */
      String activeBiosUuid = getBiosUuid(clusterConfig,
                                          clusterHealth,
                                          VchaNodeRole.active.name());
      String passiveBiosUuid = getBiosUuid(clusterConfig,
                                           clusterHealth,
                                           VchaNodeRole.passive.name());
      String witnessBiosUuid = getBiosUuid(clusterConfig,
                                           clusterHealth,
                                           VchaNodeRole.witness.name());

      // A role whose BIOS UUID could not be resolved is left out of the query, and its field in
      // the result stays null.
      boolean searchForActiveVm = !StringUtil.isNullOrEmpty(activeBiosUuid);
      boolean searchForPassiveVm = !StringUtil.isNullOrEmpty(passiveBiosUuid);
      boolean searchForWitnessVm = !StringUtil.isNullOrEmpty(witnessBiosUuid);

      // Just return an empty VchaClusterVmInfo if cluster info exists but
      // no VMs protecting the cluster are configured
      if (!searchForActiveVm && !searchForPassiveVm && !searchForWitnessVm) {
         // Cluster info exists but no node UUID could be resolved, so there is nothing to query.
         return clusterVmInfo;
      }

      // Each role gets its own property name, carrying its BIOS UUID as parameter. This keeps the
      // three results apart in one ResultSet, although all three names run the same lookup.
      List<PropertySpec> propSpecList = new ArrayList<PropertySpec>();
      if (searchForActiveVm) {
         propSpecList.add(VchaUtil.createPropertySpecWithParam(_querySpecBuilder,
                                                               Folder.class.getSimpleName(),
                                                               PROPERTY_VCHA_VM_ACTIVE,
                                                               activeBiosUuid));
      }
      if (searchForPassiveVm) {
         propSpecList.add(VchaUtil.createPropertySpecWithParam(_querySpecBuilder,
                                                               Folder.class.getSimpleName(),
                                                               PROPERTY_VCHA_VM_PASSIVE,
                                                               passiveBiosUuid));
      }
      if (searchForWitnessVm) {
         propSpecList.add(VchaUtil.createPropertySpecWithParam(_querySpecBuilder,
                                                               Folder.class.getSimpleName(),
                                                               PROPERTY_VCHA_VM_WITNESS,
                                                               witnessBiosUuid));
      }

      ResourceSpec resourceSpec = _querySpecBuilder.createEmptyResourceSpec();
      resourceSpec.propertySpecs = propSpecList.toArray(new PropertySpec[propSpecList.size()]);
      // The query runs against the root folders returned for moRef. Each one evaluates the
      // property by searching its own vCenter inventory, and the results come back together in one
      // ResultSet.
      resourceSpec.constraint = VchaUtil.createObjectIdentityConstraint(_querySpecBuilder,
                                                                        VchaUtil.getRootFolders(moRef));

      QuerySpec querySpec = new QuerySpec();
      querySpec.resourceSpec = resourceSpec;

      // Search for Active, Passive, Witness VMs on all VCs
      _logger.debug("Searching Active, Passive, Witness VMs on all VCs.");
      ResultSet resultSet = _queryExecutor.getData(querySpec);
      _logger.debug("Search for  Active, Passive, Witness VMs on all VCs complete.");

      if (searchForActiveVm) {
         clusterVmInfo.activeVm = VchaUtil.getPropertyValue(resultSet,
                                                            PROPERTY_VCHA_VM_ACTIVE,
                                                            ManagedObjectReference.class);
      }
      if (searchForPassiveVm) {
         clusterVmInfo.passiveVm = VchaUtil.getPropertyValue(resultSet,
                                                             PROPERTY_VCHA_VM_PASSIVE,
                                                             ManagedObjectReference.class);
      }
      if (searchForWitnessVm) {
         clusterVmInfo.witnessVm = VchaUtil.getPropertyValue(resultSet,
                                                             PROPERTY_VCHA_VM_WITNESS,
                                                             ManagedObjectReference.class);
      }

      return clusterVmInfo;
   }

   /**
    * Provides the VM hosting the CloudVM node.
    *
    * @param moRef Any valid root folder or its ancestor in the same domain.
    *
    * @return CloudVM node hosting VM's
    */
   @type("Folder")
   public ManagedObjectReference getVchaCloudVmSingleDomain(ManagedObjectReference moRef)
      throws Exception {
      // When mock data is enabled, the result comes from the mock provider and nothing is queried.
      if (_mockDataProvider.getUseMockData("vchaCloudVmSingleDomain")) {
         return _mockDataProvider.getVchaCloudVmSingleDomain();
      }

      // Get the BIOS UUID of the CloudVM host from the VC option
      Object optionVal = VchaUtil.getVcOption(moRef, OPTION_KEY_HOST_BIOS_UUID);

      // The instanceof test also rejects a null option value. Without a String UUID there is
      // nothing to search for, so null is returned.
      if (!(optionVal instanceof String)) {
         _logger.error(String.format(
           "Required %s setting not found or in unexpected type. CloudVM search aborted.",
           OPTION_KEY_HOST_BIOS_UUID));
         return null;
      }
      String hostBiosUuid = optionVal.toString();
      // The UUID is only logged at debug level, right before the search.
      _logger.debug(String.format("Retrieved %s: %s", OPTION_KEY_HOST_BIOS_UUID, hostBiosUuid));

      // The option's UUID becomes the parameter of vchaVmSingleVc, which getVchaVmSingleVc serves
      // on each root folder.
      PropertySpec propertySpec = VchaUtil.createPropertySpecWithParam(_querySpecBuilder,
                                                                       Folder.class.getSimpleName(),
                                                                       PROPERTY_VCHA_VM_SINGLE_VC,
                                                                       hostBiosUuid);

      ResourceSpec resourceSpec = _querySpecBuilder.createEmptyResourceSpec();
      resourceSpec.constraint = VchaUtil.createObjectIdentityConstraint(_querySpecBuilder,
                                                                        VchaUtil.getRootFolders(moRef));
      resourceSpec.propertySpecs = new PropertySpec[] {
         propertySpec
      };

      QuerySpec querySpec = new QuerySpec();
      querySpec.resourceSpec = resourceSpec;

      // Search for CloudVM on all VCs
      _logger.debug("Searching CloudVM on all VCs.");
      ResultSet resultSet = _queryExecutor.getData(querySpec);
      _logger.debug("Search for CloudVM on all VCs complete.");

      // Null when no root folder's inventory holds a VM with this BIOS UUID.
      return VchaUtil.getPropertyValue(resultSet,
                                       PROPERTY_VCHA_VM_SINGLE_VC,
                                       ManagedObjectReference.class);
   }

   /*
    * Provides the VM hosting a node which is present in the specified subtree.
    *
    * @param moRef Any valid root folder or its ancestor in the same inventory.
    *
    * @param biosUuid Bios UUID of the VM, on which the node is running
    */
   @type("Folder")
   public ManagedObjectReference getVchaVmSingleVc(ManagedObjectReference moRef,
                                                   String biosUuid)
      throws Exception {
      ManagedObjectReference[] vmRef = null;
      try {
         // Get the VM from SearchIndex
         SearchIndex searchIndex = getSearchIndex(moRef);
         _logger.debug("SearchIndex retrieved. Calling SearchIndex.findAllByUuid.");
         // In the vSphere API, a null datacenter searches the whole inventory of this vCenter,
         // vmSearch=true returns only VMs, and instanceUuid=false matches the BIOS UUID, not the
         // instance UUID.
         vmRef = searchIndex.findAllByUuid(null, biosUuid, true, false);
      } catch (Exception ex) {
         // Any failure, including in getSearchIndex, counts as no match, so the caller gets null
         // instead of an exception.
         _logger.debug("SearchIndex.findAllByUuid failed to retrieve a result.");
      }

      if (ArrayUtil.isNullOrEmpty(vmRef)) {
         _logger.debug("No VM found in this inventory.");
         return null;
      }

      // Several VMs can share a BIOS UUID, for example a clone. The first one in the array is
      // returned.
      if (vmRef.length > 1) {
         _logger.warn(
            String.format("%d VMs found by the biosUuid: %s. First picked.", vmRef.length, biosUuid));
      }

      _logger.debug("VM found in this inventory.");
      return vmRef[0];
   }

   /*
    * Provides the VM hosting the Active VCHA node.
    *
    * @param moRef Any valid root folder or its ancestor in the same domain.
    *
    * @param biosUuid Bios UUID of the VM, on which the node is running
    */
   @type("Folder")
   public ManagedObjectReference getVchaVmActiveNodeInt(ManagedObjectReference moRef,
                                                        String biosUuid)
      throws Exception {
      // Same lookup as getVchaVmSingleVc. The separate name only keys the active result in the
      // cluster query.
      return getVchaVmSingleVc(moRef, biosUuid);
   }

   /*
    * Provides the VM hosting the Passive VCHA node.
    *
    * @param moRef Any valid root folder or its ancestor in the same domain.
    *
    * @param biosUuid Bios UUID of the VM, on which the node is running
    */
   @type("Folder")
   public ManagedObjectReference getVchaVmPassiveNodeInt(ManagedObjectReference moRef,
                                                         String biosUuid)
      throws Exception {
      // Same lookup as getVchaVmSingleVc. The separate name only keys the passive result in the
      // cluster query.
      return getVchaVmSingleVc(moRef, biosUuid);
   }

   /*
    * Provides the VM hosting the Witness VCHA node.
    *
    * @param moRef Any valid root folder or its ancestor in the same domain.
    *
    * @param biosUuid Bios UUID of the VM, on which the node is running
    */
   @type("Folder")
   public ManagedObjectReference getVchaVmWitnessNodeInt(ManagedObjectReference moRef,
                                                         String biosUuid)
      throws Exception {
      // Same lookup as getVchaVmSingleVc. The separate name only keys the witness result in the
      // cluster query.
      return getVchaVmSingleVc(moRef, biosUuid);
   }

   /**
    * Returns suggestedName if no direct child of folderRef has that name, otherwise a suffixed
    * variant that has none.
    */
   @type("Folder")
   public String getVchaVmUniqueName(ManagedObjectReference folderRef,
      String suggestedName) throws Exception {
      // Unlike getVchaVmSingleVc, a failure to get the SearchIndex here is not caught and goes
      // back to the caller.
      SearchIndex searchIndex = getSearchIndex(folderRef);
      _logger.debug("SearchIndex retrieved. Calling SearchIndex.findChild.");

      String uniqueName = suggestedName;
      // Append a number to create a unique name
      int uniqueIdx = 1;
      int attemptsCount = 0;
      // findChild only looks at the direct children of folderRef, so a name can be unique here and
      // still be used deeper in the tree. A null result ends the loop.
      while (searchIndex.findChild(folderRef, uniqueName) != null) {
         uniqueName = suggestedName + uniqueIdx;
         uniqueIdx++;
         attemptsCount++;

         // After ten taken names (suggestedName, then suggestedName1 through suggestedName10), the
         // suffix becomes random in 0..9999 and is applied on the next pass. Random suffixes can
         // repeat, and the loop keeps going until findChild finds no clash.
         if (attemptsCount >= MAX_FIND_NAME_ATTEMPTS_BEFORE_RND) {
            // At some point try random ints
            uniqueIdx = (int)(Math.random() * NAME_RND_IDX_BASE);
         }
      }

      return uniqueName;
   }

   /*
    * Provides the biosUuid of the VM having the specified role in the cluster
    *
    * @param clusterConfig VCHA cluster configuration
    *
    * @param clusterHealth VCHA cluster health
    *
    * @param nodeRole one of Active, Passive and Witness
    *
    * @return biosUuid of the VM, protecting the cluster and having the specified role
    */
   private String getBiosUuid(VchaClusterConfigInfo clusterConfig,
                              VchaClusterHealth clusterHealth,
                              String nodeRole) {
      // clusterHealth.runtimeInfo doesn't have a fixed role node mapping.
      // Need to examine each node and compare it with role, specified by the caller.

      if (clusterConfig == null ||
          clusterHealth == null ||
          clusterHealth.runtimeInfo == null ||
          ArrayUtil.isNullOrEmpty(clusterHealth.runtimeInfo.nodeInfo) ||
          nodeRole == null) {
         _logger.debug("Required VCHA config, health and role properties not set");
         return null;
      }

      // Cycle through the VCHA cluster health runtime info node roles to detect roleIpAddress
      String nodeRoleIpAddress = null;
      // Runtime info lists nodes in no fixed role order. Null entries are skipped. The loop does
      // not break, so if two nodes report the same role, the last one's IP wins.
      for (VchaNodeRuntimeInfo nodeInfo : clusterHealth.runtimeInfo.nodeInfo) {
         if (nodeInfo != null) {
            if (nodeRole.equals(nodeInfo.nodeRole)) {
               nodeRoleIpAddress = nodeInfo.nodeIp;
            }
         }
      }

      // No node currently holds this role, for example when the cluster is degraded.
      if (StringUtil.isNullOrEmpty(nodeRoleIpAddress)) {
         // this node might not exist. Just return null.
         return null;
      }

      // Here the node role exists. Find the configured node owning that IP address.
      if (clusterConfig.failoverNodeInfo1 != null &&
          clusterConfig.failoverNodeInfo1.clusterIpSettings != null &&
          VchaUtil.hasIpAddress(clusterConfig.failoverNodeInfo1.clusterIpSettings,
                                nodeRoleIpAddress)) {
         return clusterConfig.failoverNodeInfo1.biosUuid;
      }
      if (clusterConfig.failoverNodeInfo2 != null &&
          clusterConfig.failoverNodeInfo2.clusterIpSettings != null &&
          VchaUtil.hasIpAddress(clusterConfig.failoverNodeInfo2.clusterIpSettings,
                                nodeRoleIpAddress)) {
         return clusterConfig.failoverNodeInfo2.biosUuid;
      }
      if (clusterConfig.witnessNodeInfo != null &&
          clusterConfig.witnessNodeInfo.ipSettings != null &&
          VchaUtil.hasIpAddress(clusterConfig.witnessNodeInfo.ipSettings, nodeRoleIpAddress)) {
         // The witness config only answers a witness request. If the IP of an active or passive
         // node matches the witness settings, this logs an error and returns null.
         if (nodeRole.equals(VchaNodeRole.witness.name())) {
            return clusterConfig.witnessNodeInfo.biosUuid;
         }

         _logger.error("VCHA config IP address found in unexpected role.");
      }

      return null;
   }

   /**
    * Returns SearchIndex MoRef for the VC connection, defined by the moRef parameter
    *
    * @param moRef MoRef to Folder, e.g. root Folder
    *
    * @return SearchIndex for the VC in scope
    */
   private SearchIndex getSearchIndex(ManagedObjectReference moRef)
      throws Exception {
      // The server GUID picks the vCenter session, so the SearchIndex returned, and any search
      // made with it, covers only the vCenter that owns moRef.
      VcService vcService = VimSessionUtil.getService(moRef.getServerGuid());
      ServiceInstanceContent serviceContent = vcService.getServiceInstanceContent();
      SearchIndex searchIndex = (SearchIndex) ManagedObjectUtil.getManagedObject(serviceContent.getSearchIndex());
      return searchIndex;
   }
}
