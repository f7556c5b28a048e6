package com.vmware.ovf.impl;

import com.vmware.ovf.model.ComputeResourceData;
import com.vmware.ovf.model.HostConnectionStateDataModel;
import com.vmware.vcenter.ovf.CapabilityTypes;
import com.vmware.vim.binding.vim.ClusterComputeResource;
import com.vmware.vim.binding.vim.ComputeResource;
import com.vmware.vim.binding.vim.Datacenter;
import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vim.HostSystem;
import com.vmware.vim.binding.vim.ResourcePool;
import com.vmware.vim.binding.vim.VirtualApp;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.PropertyProviderBean;
import com.vmware.vise.data.query.PropertyValue;
import com.vmware.vise.data.query.commands.DataFetchCommand;
import com.vmware.vise.data.query.type;
import com.vmware.vise.data.query.util.QueryExecutor;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vise.vim.commons.MixedUtil;
import com.vmware.vise.vim.security.DisabledOperationsManager;
import com.vmware.vise.vim.security.LegacyAuthorizationService;

import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Supplies the deployOvfAvailable property for the listed inventory types. Datacenters and root or
 * VM folders are always allowed. Compute targets must pass host state, disabled-operation,
 * privilege and OVA import capability checks.
 */
public class DeployOvfPropertyProvider implements PropertyProviderBean {
   private static final Log _logger = LogFactory
         .getLog(DeployOvfPropertyProvider.class);

   private static final String RESOURCE_POOL = "resourcePool";
   private static final String IMPORT_VAPP_METHOD_NAME = "ImportVApp";
   private static final String VAPP_IMPORT_PRIVILEGE_NAME = "VApp.Import";
   private static final String PARENT_RELATIONSHIP = "parent";
   private static final String OWNER_RELATIONSHIP = "owner";
   private static final String DRS_ENABLED = "drsEnabled";
   private static final String ENVIRONMENT_BROWSER = "environmentBrowser";

   private final LegacyAuthorizationService _authService;
   private final DisabledOperationsManager _disabledOpManager;
   private final DataFetchCommand _dataFetchService;
   private final QueryExecutor _queryExecutor;
   private final OvfPropertyProvider _ovfPropertyProvider;

   /**
    * Constructor
    * @param authorizationService Used to check the vApp import privilege.
    * @param queryExecutor Used for more complex data retrieval than
    * DataFetchCommand.
    * @param ovfPropertyProvider Used to retrieve the OVF-specific property
    * capabilities.
    */
   public DeployOvfPropertyProvider(
         LegacyAuthorizationService authorizationService,
         DisabledOperationsManager disabledOpManager,
         DataFetchCommand dataFetchService,
         QueryExecutor queryExecutor,
         OvfPropertyProvider ovfPropertyProvider){
      _authService = authorizationService;
      _disabledOpManager = disabledOpManager;
      _dataFetchService = dataFetchService;
      _queryExecutor = queryExecutor;
      _ovfPropertyProvider = ovfPropertyProvider;
   }

   /**
    * This method is responsible for providing visibility for the
    * "Deploy OVF Template..." menu item.
    * @param target Managed object reference of selected object.
    * @return true : The button must be enabled.
    *         false: The button must be disabled.
    */
   @type("Folder,ClusterComputeResource,ResourcePool,VirtualApp,Datacenter,HostSystem")
   public boolean getDeployOvfAvailable(ManagedObjectReference target) {
      try {
         if (target == null) {
            _logger.error("getDeployOvfAvailable: target is null!");
            throw MixedUtil.getInvalidEntityFault();
         }
         // Check if it's from the list of valid containers...
         if (isValidContainerType(target)) {
            // Valid containers skip every check below, including the OVA import capability.
            return true;
         }

         // Throws for types other than cluster, host, resource pool or vApp. A Folder that is
         // neither root nor a VM folder ends up in the catch below, so its item stays enabled.
         ComputeResourceData data = getComputeResourceData(target);
         Boolean isDeployOvfAvailable = true;
         // All operations in the following order must be met.
         // If any fails, the menu item will be disabled.
         isDeployOvfAvailable = isDeployOvfAvailable
               && hostStateIsCorrect(target, data)
               && isImportVappAvailable(data)
               && hasVappImportPrivilege(data);

         // Check if the host's VC supports the OVF CLS capability.
         CapabilityTypes.CapabilityInfo capabilityInfo =
               _ovfPropertyProvider.getCapabilitiesForOvf(target);
         isDeployOvfAvailable = isDeployOvfAvailable
               && capabilityInfo.getImportOva();

         return isDeployOvfAvailable;
      } catch (Exception e) {
         // Don't disable the item/action under an exception.
         _logger.error(e.getMessage());
         // The item stays enabled on any error, including an unsupported target type.
         return true;
      }
   }

   /**
    * Check if the target belongs to the predefined valid group of containers.
    * @param target Managed object reference.
    * @return true: The container is valid.
    *         false: The container isn't in the list of valid containers.
    */
   private boolean isValidContainerType(ManagedObjectReference target) {
      // A Datacenter always qualifies, and a Folder qualifies only as a root folder or VM folder.
      // Every other type returns false and goes through the full checks.
      boolean isValidContainerType = false;

      // Between the Datacenter and HostSystem there can be a number
      // of Folder levels, but we will give the ability to deploy from
      // a Folder only if it's a root folder or a VM folder.
      if (ManagedObjectUtil.isOfType(target, Datacenter.class)) {
         isValidContainerType = true;
      }

      if (ManagedObjectUtil.isOfType(target, Folder.class)) {
         if (ManagedObjectUtil.isRootFolder(target)) {
            isValidContainerType = true;
         }
         if (ManagedObjectUtil.isVmFolder(target)) {
            isValidContainerType = true;
         }
      }
      return isValidContainerType;
   }

   /**
    * Returns whether we have permission to import a vApp into the compute
    * resource itself (stand-alone host for example) or into the default
    * resource pool of a given compute resource or cluster.
    * @param data Object that has information about Compute Resource/Cluster.
    * @return boolean whether the privilege is present or not.
    */
   private boolean hasVappImportPrivilege(ComputeResourceData data)
         throws Exception {
      // Both null cases deny rather than throw, so a missing resource pool disables the item.
      if (data == null) {
         _logger.error("ComputeResourceData is null!");
         return false;
      }
      if (data.resourcePool == null) {
         _logger.error("ComputeResourceData.resourcePool is null!");
         return false;
      }
      // This pool is the target itself for a pool or vApp; otherwise it is the resourcePool
      // property of the cluster or the host's parent.
      boolean hasPrivileges = _authService.checkPrivileges(
            new ManagedObjectReference[] {data.resourcePool},
            new String[] { VAPP_IMPORT_PRIVILEGE_NAME });

      if (!hasPrivileges) {
         _logger.info("No " + VAPP_IMPORT_PRIVILEGE_NAME +
               " privileges on resource pool!");
      }
      return hasPrivileges;
   }

   /**
    * Returns whether the resource pool has a disabled method or not.
    * @param data Dto that has information about Compute Resource/Cluster.
    * @return boolean whether the operation is available or not.
    */
   private boolean isImportVappAvailable(ComputeResourceData data)
         throws Exception {
      if (data == null) {
         _logger.error("ComputeResourceData is null!");
         return false;
      }
      if (data.resourcePool == null) {
         _logger.error("ComputeResourceData.resourcePool is null!");
         return false;
      }
      // A true result is read as ImportVApp being available on the pool.
      boolean isAvailable = _disabledOpManager.checkDisabledOperations(
            new ManagedObjectReference[] {data.resourcePool},
            new String[] { IMPORT_VAPP_METHOD_NAME });

      if (!isAvailable) {
         _logger.info(IMPORT_VAPP_METHOD_NAME + " operation is disabled!");
         return false;
      }
      return true;
   }

   /**
    * This method articulates the logic behind the checks for the hosts in the
    * cluster/resource pool that the selected MoRef belongs to.
    * @param target The selected MoRef.
    * @param data Object that has information about Compute Resource/Cluster.
    * @return boolean whether the operation can be executed or not.
    */
   private boolean hostStateIsCorrect(ManagedObjectReference target,
         ComputeResourceData data) {
      if (data == null) {
         _logger.error("ComputeResourceData is null!");
         return false;
      }
      // When there are no connected hosts we won't provide this menu item,
      // because the next step would be to choose a target host to deploy to.
      if (!hasAtLeastOneHostConnected(data)) {
         _logger.info("No hosts are in valid state!");
         return false;
      }
      // Now, execute checks related to DRS.
      if (ManagedObjectUtil.isOfType(target, HostSystem.class) &&
            (data.isClusterDrsEnabled != null) && !data.isClusterDrsEnabled) {
         if (!isHostInNonDrsClusterInCorrectState(target)) {
            _logger.info("Host in non-DRS cluster is in invalid state!");
            return false;
         }
      }

      return true;
   }

   /**
    * Returns whether the cluster/resource pool has at least one host that 
    * is in connected state.
    * @param data The cluster/compute resource relevant data
    *    Dto.
    * @return boolean whether at least one host is in connected state.
    */
   private boolean hasAtLeastOneHostConnected(ComputeResourceData data) {
      // the environmentBrowser of the C.R./Cluster isn't available when its
      // underlying hosts are in an unavailable state. This means that there
      // won't be any connected hosts to the C.R./Cluster and no way for the
      // user to pick one. The item/action must not be provided then.
      return (data.environmentBrowser != null);
   }

   /**
    * If the selected MoRef is a host it can be in a non-DRS cluster. In that
    * case we have to check the host individually, since it's the target for
    * the deployment and it is selected manually.
    * @param host The selected (HostSystem) MoRef
    * @return boolean whether the host is connected and not in maintenance
    *    mode.
    */
   private boolean isHostInNonDrsClusterInCorrectState(
         ManagedObjectReference host) {
      // One entry that is connected and not in maintenance mode is enough. An empty result gives
      // false.
      Collection<HostConnectionStateDataModel> connectionStates =
            this._dataFetchService.execute(HostConnectionStateDataModel.class,
                  new Object[] { host });
      for (HostConnectionStateDataModel hostConnectionStateDataModel:
            connectionStates) {
         if (!hostConnectionStateDataModel.inMaintenanceMode &&
               HostSystem.ConnectionState.connected.equals(
                     hostConnectionStateDataModel.connectionState)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Returns a DTO that contains all the relevant data for a selected
    * Managed Object Reference.
    * @param target Managed object reference.
    * @return ComputeResourceData Dto with information about the MoRef.
    */
   private ComputeResourceData getComputeResourceData(
         ManagedObjectReference target) throws Exception {
      // A Datacenter or a valid Folder never reaches here; any other Folder is rejected.
      if (!targetIsValidType(target)) {
         _logger.error("target is of invalid type!");
         throw new IllegalArgumentException("target is of invalid type: "
               + target.getType() + " !");
      }

      PropertyValue[] values = queryProperties(target);
      return buildComputeResourceDataObject(target, values);
   }

   private boolean targetIsValidType(ManagedObjectReference target) {
      return ManagedObjectUtil.isOfType(target, ClusterComputeResource.class)
            || ManagedObjectUtil.isOfType(target, HostSystem.class)
            || ManagedObjectUtil.isOfType(target, ResourcePool.class)
            || ManagedObjectUtil.isOfType(target, VirtualApp.class);
   }

   /**
    * Each branch picks the object whose resourcePool and environmentBrowser apply: the cluster
    * itself, the host's parent, or the owning ComputeResource. Other types give null, which
    * becomes null data.
    */
   private PropertyValue[] queryProperties(ManagedObjectReference target)
         throws Exception {
      PropertyValue[] values = null;

      if (ManagedObjectUtil.isOfType(target, ClusterComputeResource.class)) {
         values = queryPropertiesForCluster(target);
      }
      if (ManagedObjectUtil.isOfType(target, HostSystem.class)) {
         values = queryPropertiesForHost(target);
      }
      if (ManagedObjectUtil.isOfType(target, ResourcePool.class)
            || ManagedObjectUtil.isOfType(target, VirtualApp.class)) {
         values = queryPropertiesForResourcePoolOrVapp(target);
      }
      return values;
   }

   private PropertyValue[] queryPropertiesForCluster(
         ManagedObjectReference target)
         throws Exception {
      PropertyValue[] values = _queryExecutor.getProperties(target,
            new String[] { RESOURCE_POOL, ENVIRONMENT_BROWSER });
      return values;
   }

   /**
    * A host's parent is queried unfiltered, and drsEnabled is added so a non-DRS cluster can be
    * detected.
    */
   private PropertyValue[] queryPropertiesForHost(
         ManagedObjectReference target)
         throws Exception {
      // Pass null for entityTypes, so the parent is not filtered by type.
      PropertyValue[] values = _queryExecutor.getPropertiesForRelatedObjects(
            target, PARENT_RELATIONSHIP, null,
            new String[] { RESOURCE_POOL, DRS_ENABLED, ENVIRONMENT_BROWSER });
      return values;
   }

   /**
    * The owner lookup is limited to the ComputeResource type; its environmentBrowser tells whether
    * any host is connected.
    */
   private PropertyValue[] queryPropertiesForResourcePoolOrVapp(
         ManagedObjectReference target)
         throws Exception {
      PropertyValue[] values =
            _queryExecutor.getPropertiesForRelatedObjects(
            target, OWNER_RELATIONSHIP,
            ComputeResource.class.getSimpleName(),
            new String[] { RESOURCE_POOL, ENVIRONMENT_BROWSER });
      return values;
   }

   private ComputeResourceData buildComputeResourceDataObject(
         ManagedObjectReference target, PropertyValue[] values) {
      // Null data makes every later check return false.
      if (values == null) {
         _logger.info("No ComputeResourceData was extracted with the "
               + "given MOR!");
         return null;
      }

      ComputeResourceData data = new ComputeResourceData();
      // Properties that are not returned stay null. A missing environmentBrowser reads as no
      // connected host, and a missing drsEnabled skips the non-DRS host check.
      for (PropertyValue propertyValue : values) {
         if (RESOURCE_POOL.equals(propertyValue.propertyName)) {
            // For a pool or vApp, the selected object itself is the import pool, so the privilege
            // and disabled-operation checks apply to it rather than to the compute resource's
            // pool.
            if (ManagedObjectUtil.isOfType(target, ResourcePool.class) ||
                  ManagedObjectUtil.isOfType(target, VirtualApp.class)) {
               data.resourcePool = target;
            } else {
               data.resourcePool = 
                     (ManagedObjectReference)propertyValue.value;
            }
         }
         if (DRS_ENABLED.equals(propertyValue.propertyName)) {
            data.isClusterDrsEnabled = (Boolean)propertyValue.value;
         }
         if (ENVIRONMENT_BROWSER.equals(propertyValue.propertyName)) {
            data.environmentBrowser = 
                  (ManagedObjectReference)propertyValue.value;
         }
      }
      return data;
   }
}
