/*
 * Reconciles, validates and reads back a management cluster configuration in vCenter through a
 * VlsiClientManager. applyDesiredState first creates a tag category. It then configures DRS and,
 * for each resource pool, creates the pool and, for each of its VMs, creates the folder, moves the
 * VM into the folder and pool and sets its reservations, with most steps skipped once any
 * notification is recorded. validateDesiredState runs the matching action validators over the same
 * structure and also writes the first pool's path and its first VM's folder into a shared
 * PluginGlobalContext. getCurrentState queries the cluster, its management resource pool and the
 * vCenter and cloud gateway VMs, and turns each CPU reservation from MHz into a CPU count by
 * dividing by the largest host CPU frequency.
 */
package com.vmware.appliance.infraprofile.plugins;

import com.vmware.appliance.infraprofile.core.ApplyEffect;
import com.vmware.appliance.infraprofile.core.PluginGlobalContext;
import com.vmware.appliance.infraprofile.core.ValidationResult;
import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.plugins.cluster.ClusterOperations;
import com.vmware.appliance.infraprofile.plugins.cluster.actions.DrsConfigureAction;
import com.vmware.appliance.infraprofile.plugins.cluster.actions.ResourcePoolCreateAction;
import com.vmware.appliance.infraprofile.plugins.exception.ManagementEntityNotFound;
import com.vmware.appliance.infraprofile.plugins.folder.FolderOperations;
import com.vmware.appliance.infraprofile.plugins.folder.actions.FolderCreateAction;
import com.vmware.appliance.infraprofile.plugins.folder.actions.MoveToFolderAction;
import com.vmware.appliance.infraprofile.plugins.managementvm.ManagementVMOperations;
import com.vmware.appliance.infraprofile.plugins.managementvm.actions.ManagementVmResourceSettingAction;
import com.vmware.appliance.infraprofile.plugins.query.ManagementClusterQuery;
import com.vmware.appliance.infraprofile.plugins.resourcepool.ResourcePoolOperations;
import com.vmware.appliance.infraprofile.plugins.resourcepool.actions.MoveToResourcePoolAction;
import com.vmware.appliance.infraprofile.plugins.tagging.TaggingOperations;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClientManager;
import com.vmware.appliance.vcenter.settings.v1.ConfigTypes;
import com.vmware.appliance.vcenter.settings.v1.Notification;
import com.vmware.appliance.vcenter.settings.v1.Notifications;
import com.vmware.appliance.vcenter.settings.v1.StatusType;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ManagementCluster;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ManagementVirtualMachine;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ResourceAllocationInfo;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ResourceConfigSpec;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ResourcePool;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.InvalidProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Controller class for ManagementCluster Config.
 */
public class ManagementClusterController {


    private static final Log log = LogFactory.getLog(ManagementClusterController.class);
    /**
     * Operation helpers are created once in the constructor and reused by every applyDesiredState
     * call; validateDesiredState builds its own action objects per call instead.
     */
    private final ClusterOperations cluster;
    private final FolderOperations folder;
    private final ResourcePoolOperations resourcePool;
    private final ManagementVMOperations mgmtVm;


    public ManagementClusterController() {
        this.cluster = new ClusterOperations();
        this.folder = new FolderOperations();
        this.resourcePool = new ResourcePoolOperations();
        this.mgmtVm = new ManagementVMOperations();
    }

    /**
     * This method is the entry point for reconciling Management cluster custom resource
     *
     * @param desiredState Desired state of Management cluster CR.
     * @param vlsiClientManager VlsiClientManager
     * @return apply effect object
     */
    public ApplyEffect applyDesiredState(ManagementCluster desiredState, VlsiClientManager vlsiClientManager) {
        // The loop variables live outside the try block. notificationList is the single error sink
        // that every operation appends to, and whether it is empty decides if later steps run and
        // which final status is returned.
        ManagementVirtualMachine desiredVmState = null;
        ResourcePool desiredRPState = null;
        List<Notification> notificationList = new ArrayList<>();
        Map.Entry<ManagedObjectReference, ManagementVirtualMachine> vmDetails = null;
        ApplyEffect applyEffect = new ApplyEffect();
        Notifications notifications = new Notifications();

        try {
            TaggingOperations taggingOperations = new TaggingOperations();
            // The tag category must exist before any cluster work. A null id returns an ERROR
            // effect at once, without touching DRS, pools or VMs.
            String categoryId = taggingOperations.createTagCategory("ManagementEntity", "The Management" +
                    " Entity");
            taggingOperations.close();

            if (Objects.isNull(categoryId)) {
                String errMsg = String.format("Could not create Category ID. The value is %s", categoryId);
                log.error(errMsg);
                Notification notification = NotificationUtil.createVCNotification(
                        "vcenter.infraprofile.managementcluster.category.managemententity.creation.error",
                        errMsg,
                        "resolution");
                notificationList.add(notification);
                applyEffect.setStatus(ConfigTypes.ApplyStatus.ERROR);
                notifications.setErrors(notificationList);
                applyEffect.setNotifications(notifications);
                return applyEffect;
            }


            // Joins parent path and cluster name with exactly one slash: parent "/dc/host/" or
            // "/dc/host" with name "Mgmt" both give "/dc/host/Mgmt". A null parent path throws
            // here and is reported through the generic catch below.
            String parentPath = desiredState.getParentPath();
            StringBuilder sb = new StringBuilder(parentPath);
            String clusterPath;
            if (parentPath.endsWith("/")) {
                // This is to remove the risk of adding duplicate '/' to clusterPath for workspace config
                // as remove the last character (i.e, '/') would produce an invalid path.
                clusterPath = sb.append(desiredState.getName()).toString();
            } else {
                clusterPath = sb.append("/").append(desiredState.getName()).toString();
            }

            // Configure DRS on the cluster
            cluster.configureDrs(desiredState.getDrs(), clusterPath, vlsiClientManager, notificationList);
            // The query object is created after DRS is configured. It is used for every VM lookup
            // and for resolving the cluster reference inside the loop.
            ManagementClusterQuery managementClusterQuery = new ManagementClusterQuery(vlsiClientManager);

            // A pool is attempted only while notificationList is still empty. After the first
            // failure, whether from DRS or an earlier pool or VM step, the loop keeps iterating
            // but does nothing for the remaining pools.
            List<ResourcePool> resourcePools = desiredState.getManagementResourcepools();
            for (ResourcePool rp : resourcePools) {
                desiredRPState = rp;
                if (notificationList.isEmpty()) {
                    cluster.createResourcePool(desiredRPState, clusterPath, vlsiClientManager, notificationList);
                    if (notificationList.isEmpty()) {
                        // Any Resource Pool entity functionality related to  VMs configures VMs under a RP.
                        for (ManagementVirtualMachine vm : rp.getVm()) {
                            desiredVmState = vm;
                            // The returned entry pairs the VM's managed object reference with its
                            // queried state. The same entry is handed to the move and reservation
                            // steps for this VM.
                            vmDetails = managementClusterQuery.getVMDetails(vm.getVmType());
                            // Folder creation is not gated on the list being empty. Once an
                            // earlier VM has failed, later VMs in the same pool still reach
                            // createFolder but skip the move and reservation steps.
                            folder.createFolder(desiredVmState, vlsiClientManager, notificationList);

                            if (notificationList.isEmpty()) {
                                folder.moveToFolder(desiredVmState, vmDetails, vlsiClientManager, notificationList);
                            }

                            if (notificationList.isEmpty()) {
                                resourcePool.moveToResourcePool(desiredRPState, vmDetails, vlsiClientManager,
                                        notificationList);
                            }

                            if (notificationList.isEmpty()) {
                                // The cluster reference is looked up again by path for every VM,
                                // right before its reservation is applied.
                                ManagedObjectReference clusterMoRef = managementClusterQuery
                                        .getManagementClusterDetails(clusterPath).getKey();
                                mgmtVm.setResourceReservation(desiredVmState.getResourceConfig(),
                                        clusterMoRef, vmDetails, vlsiClientManager, notificationList);

                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Generic error message for unknown exceptions added.
            String errMsg = String.format("An exception occurred : %s", e.toString());
            log.error(errMsg);
            Notification notification = NotificationUtil.createVCNotification(
                    "vcenter.infraprofile.managementcluster.unknown.error",
                    errMsg,
                    "resolution");
            notificationList.add(notification);
        }

        // The status depends only on whether the list is empty. A SUCCESS effect carries no
        // Notifications object at all.
        if (!notificationList.isEmpty()) {
            applyEffect.setStatus(ConfigTypes.ApplyStatus.ERROR);
            notifications.setErrors(notificationList);
            applyEffect.setNotifications(notifications);
        } else {
            applyEffect.setStatus(ConfigTypes.ApplyStatus.SUCCESS);
        }
        return applyEffect;
    }

    /**
     * This method is the entry point for validating DRS, resource pool, folder and vm related info for
     * Management Cluster management.
     *  @param desiredState Desired state of Management cluster CR.
     * @param vlsiClientManager VlsiClientManager
     * @param globalContext globalContext
     * @return validation result object
     */
    public ValidationResult validateDesiredState(ManagementCluster desiredState, VlsiClientManager vlsiClientManager,
                                                 final PluginGlobalContext globalContext) {
        // Unlike apply, validation does not stop at the first problem. The validators append to
        // the shared notificationList, so every pool and VM is checked and all findings are
        // reported together.
        Map.Entry<ManagedObjectReference, ManagementVirtualMachine> vmDetails = null;
        ManagementVirtualMachine desiredVmState = null;
        ValidationResult result = new ValidationResult();
        List<Notification> notificationList = new ArrayList<>();
        Notifications notifications = new Notifications();
        try {
            ManagementClusterQuery managementClusterQuery = new ManagementClusterQuery(vlsiClientManager);

            log.info("Getting the required info for validating DRS settings");
            String parentPath = desiredState.getParentPath();
            StringBuilder sb = new StringBuilder(parentPath);
            String clusterPath;
            if (parentPath.endsWith("/")) {
                // This is to remove the risk of adding duplicate '/' to clusterPath for workspace config
                // as remove the last character (i.e, '/') would produce an invalid path.
                clusterPath = sb.append(desiredState.getName()).toString();
            } else {
                clusterPath = sb.append("/").append(desiredState.getName()).toString();
            }
            log.info(String.format("The clusterPath is %s", clusterPath));
            // Validation needs the cluster to exist already at the joined path. Lookup failures
            // reach one of the catch blocks below and produce INVALID.
            ManagedObjectReference clusterMoRef = managementClusterQuery
                    .getManagementClusterDetails(clusterPath).getKey();
            DrsConfigureAction drsConfigureAction =
                    new DrsConfigureAction(clusterMoRef, vlsiClientManager, notificationList);
            drsConfigureAction.validate(desiredState.getDrs());

            List<ResourcePool> resourcePools = desiredState.getManagementResourcepools();
            // The global context is written before any pool is validated, so it is set even when
            // validation later fails, as long as nothing throws first.
            setGlobalContextForEntities(resourcePools, globalContext);
            for (ResourcePool rp : resourcePools) {
                ResourcePoolCreateAction resourcePoolCreateAction =
                        new ResourcePoolCreateAction(clusterMoRef, vlsiClientManager, notificationList);
                resourcePoolCreateAction.validate(rp);
                for (ManagementVirtualMachine vm : rp.getVm()) {
                    desiredVmState = vm;
                    vmDetails = managementClusterQuery.getVMDetails(vm.getVmType());
                    // A VM lookup missing either its reference or its state ends validation
                    // immediately with INVALID. Notifications already gathered for earlier pools
                    // and VMs are returned along with the query failure.
                    if (Objects.isNull(vmDetails.getKey()) || Objects.isNull(vmDetails.getValue())) {
                        String errMsg = String.format("Failed to get the management cluster details");
                        Notification notification = NotificationUtil.createVCNotification(
                                "vcenter.infraprofile.managementcluster.query.failed",
                                errMsg,
                                "resolution");
                        notificationList.add(notification);
                        notifications.setErrors(notificationList);
                        result.setStatus(StatusType.INVALID);
                        result.setNotifications(notifications);
                        log.error(String.format("Validation Result of Management cluster is %s", result.toString() ));
                        return result;
                    }

                    // Each VM is checked by four validators in the same order that apply uses:
                    // folder creation, move to folder, move to resource pool, then resource
                    // reservation.
                    FolderCreateAction folderCreateAction =
                            new FolderCreateAction(vlsiClientManager, notificationList);
                    folderCreateAction.validate(desiredVmState);
                    MoveToFolderAction moveToFolderAction =
                            new MoveToFolderAction(vlsiClientManager, vmDetails, notificationList);
                    moveToFolderAction.validate(desiredVmState);
                    MoveToResourcePoolAction moveToResourcePoolAction =
                            new MoveToResourcePoolAction(vlsiClientManager, vmDetails, notificationList);
                    moveToResourcePoolAction.validate(desiredVmState);
                    ManagementVmResourceSettingAction mgmtResourceSettingAction =
                            new ManagementVmResourceSettingAction(vlsiClientManager, clusterMoRef,
                                    vmDetails, notificationList);
                    mgmtResourceSettingAction.validate(desiredVmState.getResourceConfig());
                }
            }
            // If there are no validation related failures in the above operation, then it is marked as valid
            if (notificationList.isEmpty()) {
                result.setStatus(StatusType.VALID);
                return result;
            } else {
                notifications.setErrors(notificationList);
                result.setStatus(StatusType.INVALID);
                result.setNotifications(notifications);
                log.error(String.format("Validation Result of Management cluster is %s", result.toString() ));
            }
        } catch (VpxdException | InvalidProperty e) {
            // Errors from VC are included under the notification.
            String errMsg = String.format("Failed to query the management cluster details %s", e.toString());
            Notification notification = NotificationUtil.createVCNotification(
                    "vcenter.infraprofile.managementcluster.query.failed",
                    errMsg,
                    "resolution");
            notificationList.add(notification);
            notifications.setErrors(notificationList);
            result.setStatus(StatusType.INVALID);
            result.setNotifications(notifications);
            log.error(String.format("Validation Result of Management cluster is %s with error %s",
                    result.toString(), e.toString() ));
        } catch (Exception e) {
            // Generic error message for unknown exceptions added.
            String errMsg = String.format("An unknown error occurred: %s",
                    e.toString());
            Notification notification = NotificationUtil.createVCNotification(
                    "vcenter.infraprofile.managementcluster.unknown.error",
                    errMsg,
                    "resolution");
            notificationList.add(notification);
            notifications.setErrors(notificationList);
            result.setStatus(StatusType.INVALID);
            result.setNotifications(notifications);
            log.error(String.format("Validation Result of Management cluster is %s with error %s",
                    result.toString(), e.toString()));
        }

        // Reached after the INVALID branch or either catch; the VALID case has already returned.
        return result;
    }

    /**
     * Add the path of the first resource pool and the folder of its first VM to global context.
     *
     * @param resourcePools - List of resource pools.
     * @param globalContext - Global context to update.
     */
    private void setGlobalContextForEntities(List<ResourcePool> resourcePools,
                                             final PluginGlobalContext globalContext) {
        // Both values stay null when the list is empty or the first pool has no VMs, and those
        // nulls are then written into the context.
        String rpPath = null;
        String folderPath = null;

        // Both loops break after their first element, so only the first pool and its first VM
        // count. For pools A (parent "/dc/host/c/Resources", first VM parent "/dc/vm/f1") and B,
        // rpPath becomes "/dc/host/c/Resources/A" and folderPath "/dc/vm/f1".
        for (ResourcePool rp : resourcePools) {
            String parentPath = rp.getParentPath();
            StringBuilder sb = new StringBuilder(parentPath);
            if (parentPath.endsWith("/")) {
                // This is to remove the risk of adding duplicate '/' to rp path for workspace config
                // as remove the last character (i.e, '/') would produce an invalid path.
                rpPath = sb.append(rp.getName()).toString();
            } else {
                rpPath = sb.append("/").append(rp.getName()).toString();
            }
            for (ManagementVirtualMachine vm : rp.getVm()) {
                folderPath = vm.getParentPath();
                break;
            }
            break;
        }
        // Key 0 holds the resource pool path, key 1 the VM folder path.
        log.info(String.format("Setting %s to %s", "mgmt-res-pool-path", rpPath));
        globalContext.setValue(PluginGlobalContext.ContextKeys.MGMT_RES_POOL_PATH_KEY, rpPath, false);
        // Reading the value back right after setting it logs what the context actually holds,
        // rather than only what was passed in.
        log.info(String.format("The value of %s in globalContext is %s", "mgmt-res-pool-path",
                globalContext.getValue(PluginGlobalContext.ContextKeys.MGMT_RES_POOL_PATH_KEY)));
        log.info(String.format("Setting %s to %s", "mgmt-vm-folder-path", folderPath));
        globalContext.setValue(PluginGlobalContext.ContextKeys.MGMT_VM_FOLDER_PATH_KEY, folderPath, false);
        log.info(String.format("The value of %s in globalContext is %s", "mgmt-vm-folder-path",
                globalContext.getValue(PluginGlobalContext.ContextKeys.MGMT_VM_FOLDER_PATH_KEY)));
    }

    /**
     * This method invokes vc query operations and return management cluster config details.
     *
     * @param vlsiClientManager VlsiClientManager
     * @return Object Management cluster.
     * @throws Exception
     */
    public Object getCurrentState(VlsiClientManager vlsiClientManager) throws Exception {
        Object returnVal;

        log.info("Start get current ManagementCluster config");
        try {
            ManagementClusterQuery managementClusterQuery = new ManagementClusterQuery(vlsiClientManager);
            // The cluster path is discovered from vCenter rather than taken from any desired
            // state, so the result reflects whatever cluster the query reports as the management
            // cluster.
            String path = managementClusterQuery.getManagementClusterPath();
            Map.Entry<ManagedObjectReference, ManagementCluster> clusterMoRefEntry =
                    managementClusterQuery.getManagementClusterDetails(path);
            ManagedObjectReference clusterMoRef = clusterMoRefEntry.getKey();
            ManagementCluster managementClusterDetails = clusterMoRefEntry.getValue();

            // Only one management resource pool is read. It becomes the sole entry of the returned
            // pool list further down.
            Map.Entry<ManagedObjectReference, ResourcePool> resourcePoolMoRefEntry =
                    managementClusterQuery.getManagementResourcePoolDetails();
            ManagedObjectReference resourcePoolMoRef = resourcePoolMoRefEntry.getKey();
            ResourcePool resourcePool = resourcePoolMoRefEntry.getValue();

            // The largest host CPU frequency in the cluster is the divisor for every CPU
            // reservation conversion below. The pool and each included VM are converted with the
            // same value.
            Integer cpuReservationFreq = managementClusterQuery.getMaxHostCpuFrequency(clusterMoRef);
            // The helper changes the passed spec in place and returns that same object, so
            // setConfig stores back the already-converted spec.
            ResourceConfigSpec resourceConfig = calculateCpuAllocationReservation(cpuReservationFreq,
                    resourcePool.getConfig());

            resourcePool.setConfig(resourceConfig);

            // Add the management VMs that are placed under the resource pool.

            // For VCenter VM
            Map.Entry<ManagedObjectReference, ManagementVirtualMachine> vCenterMoRefEntry =
                    managementClusterQuery.getVMDetails(ManagementVirtualMachine.ManagementVMType.VCENTER);
            ManagedObjectReference vCenterMoRef = vCenterMoRefEntry.getKey();
            ManagementVirtualMachine vCenterVirtualMachine = vCenterMoRefEntry.getValue();

            List<ManagementVirtualMachine> vmList = new ArrayList<>();

            // A VM is reported only if its current resource pool equals the management pool
            // reference. VMs placed elsewhere are left out of the list without any notice.
            VirtualMachine vCenterVMStub = vlsiClientManager.createVmomiStub(VirtualMachine.class, vCenterMoRef);
            if (Objects.nonNull(vCenterVMStub) && vCenterVMStub.getResourcePool().equals(resourcePoolMoRef)) {
                // calculate vmResourceConfig
                ResourceConfigSpec vmResourceConfig = calculateCpuAllocationReservation(cpuReservationFreq,
                        vCenterVirtualMachine.getResourceConfig());
                vCenterVirtualMachine.setResourceConfig(vmResourceConfig);
                vmList.add(vCenterVirtualMachine);
            }

            // For CloudGateway VM
            try {
                Map.Entry<ManagedObjectReference, ManagementVirtualMachine> gatewayMoRefEntry =
                        managementClusterQuery.getVMDetails(ManagementVirtualMachine.ManagementVMType.CLOUD_GATEWAY);
                ManagedObjectReference gatewayMoRef = gatewayMoRefEntry.getKey();
                ManagementVirtualMachine gatewayVirtualMachine = gatewayMoRefEntry.getValue();
                VirtualMachine gatewayVMStub = vlsiClientManager.createVmomiStub(VirtualMachine.class, gatewayMoRef);
                if (Objects.nonNull(gatewayVMStub) && gatewayVMStub.getResourcePool().equals(resourcePoolMoRef)) {
                    // calculate vmResourceConfig
                    ResourceConfigSpec vmResourceConfig = calculateCpuAllocationReservation(cpuReservationFreq,
                            gatewayVirtualMachine.getResourceConfig());
                    gatewayVirtualMachine.setResourceConfig(vmResourceConfig);
                    vmList.add(gatewayVirtualMachine);
                }
            } catch (ManagementEntityNotFound e) {
                log.warn("Unable to find Cloud Gateway Vm for Management Cluster");
            }

            resourcePool.setVm(vmList);

            // The single queried pool, now holding the converted reservations and the matching
            // VMs, replaces the cluster's pool list.
            managementClusterDetails.setManagementResourcepools(Collections.singletonList(resourcePool));

            returnVal = managementClusterDetails;
        } catch (InvalidProperty invalidProperty) {
            log.error("Failed to retrieve Properties for Current Management Cluster", invalidProperty);
            throw invalidProperty;
        } catch (VpxdException e) {
            log.error("Failed to get Current Management Cluster Configuration", e);
            throw e;
        }

        return returnVal;
    }

    /**
     * Converts the cpu reservation given in MHz to number of CPUs reserved for the resource pool.
     * @param cpuReservationFreq the max CPU frequency of the hosts in the cluster.
     * @param resourceConfig ResourceConfigSpec
     * @return ResourceConfigSpec
     */
    private ResourceConfigSpec calculateCpuAllocationReservation(Integer cpuReservationFreq,
                                                                 ResourceConfigSpec resourceConfig) {
        // Unboxing makes a null frequency throw a NullPointerException. A zero frequency is
        // rejected explicitly so the division below cannot divide by zero.
        if (cpuReservationFreq == 0) {
            String errorMsg = String.format(
                    "The value of CPU frequency is %s ", cpuReservationFreq);
            log.error(errorMsg);
            throw new RuntimeException(errorMsg);
        }
        ResourceAllocationInfo cpuAlloc = resourceConfig.getCpuAllocation();
        Long reservation = cpuAlloc.getReservation();
        log.info("The CPU reservation of the resource pool in MHz is " + cpuAlloc.getReservation());
        // Long divided by Integer is integer division, so fractions are truncated: a 10000 MHz
        // reservation with a 2400 MHz host frequency gives 4, not 4.17. The stored reservation is
        // overwritten, so converting the same spec twice would divide twice.
        cpuAlloc.setReservation((reservation / cpuReservationFreq));
        log.info("The number of CPUs reserved for the resource pool is " + cpuAlloc.getReservation());
        // cpuAlloc is the same object the spec already holds. This call stores back the allocation
        // that was just modified in place.
        resourceConfig.setCpuAllocation(cpuAlloc);

        return resourceConfig;
    }
}
