/*
 * Moves an existing management VM from the folder that holds it into the folder named by the
 * desired state's parent path. The constructor takes the VM ref and the current parent path from a
 * map entry of VM ref to current VM details. validate checks the VirtualMachine.Inventory.Move
 * privilege on the VM and on its source folder. execute resolves the destination, confirms it
 * exists and grants the same privilege, then calls moveInto. Problems are logged and appended to
 * the caller's notification list. Only the constructor lets VpxdException escape, and
 * FolderOperations.moveToFolder catches it.
 */
package com.vmware.appliance.infraprofile.plugins.folder.actions;

import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.plugins.VSphereAction;
import com.vmware.appliance.infraprofile.plugins.query.ManagementClusterQuery;
import com.vmware.appliance.infraprofile.plugins.utils.ValidationHelper;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClientManager;
import com.vmware.appliance.vcenter.settings.v1.Notification;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ManagementVirtualMachine;
import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vim.fault.DuplicateName;
import com.vmware.vim.binding.vim.fault.InvalidFolder;
import com.vmware.vim.binding.vim.fault.InvalidState;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
  Actions :-
  1. Move VM to Management Folder
 */

public class MoveToFolderAction implements VSphereAction {

    // Private fields
    private static final Log log = LogFactory.getLog(MoveToFolderAction.class);
    private final VlsiClientManager vlsiClientManager;
    /**
     * Taken from the map entry's key; it is the first object checked for the move privilege and
     * the single element handed to moveInto.
     */
    private final ManagedObjectReference vmRef;
    private List<Notification> notificationList;
    /**
     * Built once here and reused to turn inventory paths into refs in both hasPrivileges and
     * execute.
     */
    private ManagementClusterQuery managementClusterQuery;
    /**
     * Assigned in execute from the desired parent path, so it holds the destination of the latest
     * execute call.
     */
    private ManagedObjectReference folderMoRef;
    /**
     * The VM's current inventory path: the parent path and the VM name joined by exactly one
     * slash.
     */
    private String currentVmPath;
    /**
     * The inventory path of the folder that currently holds the VM.
     */
    private String sourceFolderPath;

    /**
     * VpxdException goes to the caller, which reports it and skips the move. A null parent path
     * instead makes the StringBuilder constructor throw NullPointerException, which is not caught
     * here.
     */
    public MoveToFolderAction(VlsiClientManager vlsiClientManager,
                                  Map.Entry<ManagedObjectReference,ManagementVirtualMachine> vmDetails,
                                  List<Notification> notificationList) throws VpxdException {
        this.vlsiClientManager = vlsiClientManager;
        this.notificationList = notificationList;
        this.vmRef = vmDetails.getKey();
        this.managementClusterQuery = new ManagementClusterQuery(vlsiClientManager);
        String parentPath = vmDetails.getValue().getParentPath();
        this.sourceFolderPath = parentPath;
        StringBuilder sb = new StringBuilder(parentPath);
        // Either branch yields one separator: "DC1/vm/Discovered/" and "DC1/vm/Discovered" with
        // name "vc01" both give "DC1/vm/Discovered/vc01".
        if (parentPath.endsWith("/")) {
            currentVmPath = sb.append(vmDetails.getValue().getName()).toString();
        } else {
            currentVmPath = sb.append("/").append(vmDetails.getValue().getName()).toString();
        }
    }

    /**
     * Function to act as a pre-requisite for move action
     *
     * @param desired  Desired virtual machine configuration specification
     * @return True    Everything is fine
     *         False   Something is wrong and needs user intervention to proceed
     */
    @Override
    public Boolean validate(Object desired) {

        // Only this null check uses desired; the privilege checks below rest on the constructor's
        // VM ref and source path, not on the desired state.
        if (Objects.isNull(desired)) {
            String errMsg = "The Management Virtual machine config spec of Management Cluster plugin is null";
            log.error(errMsg);
            Notification notification = NotificationUtil.createVCNotification(
                    "vcenter.infraprofile.managementcluster.folder.create.desired.null.error",
                    errMsg,
                    "resolution");
            notificationList.add(notification);
            return false;
        }

        // hasPrivileges adds its own notification before returning false, so falling through to
        // false below adds nothing more.
        try {
            log.info("Checking if the move privilege is present on the Management VM");
            // Checks if the VC VM has the required permissions.
            // Checks if the VC VM has the right permission on the current folder.
            if (hasPrivileges()) {
                return true;
            }
        } catch (VpxdException e) {
            // Raised by the source path lookup or by either privilege check inside hasPrivileges.
            String errMsg = "An error occurred while creating the Folder object";
            log.error(errMsg, e);
            Notification notification = NotificationUtil.createVCNotification(
                    "vcenter.infraprofile.managementcluster.folder.create.object.creation.failed",
                    errMsg,
                    "resolution");
            notificationList.add(notification);
            return false;
        }

        // Reached only when hasPrivileges returned false.
        return false;
    }

    /*
    Checks if the VC VM has the required permissions.
    Checks if the VC VM has the right permission on the current folder.
     */
    private boolean hasPrivileges() throws VpxdException {

        // The VM is checked first and the method stops at the first missing privilege. A call
        // therefore yields at most one notification, and the source folder is not looked up when
        // the VM check fails.
        if (!ValidationHelper.isPrivilegePresent(vlsiClientManager, vmRef, "VirtualMachine.Inventory.Move")) {
            String errMsg = String.format(
                    "The Management VM %s does not have the required privilege %s",
                    vmRef, "VirtualMachine.Inventory.Move");
            log.error(errMsg);
            // The notification key is the privilege name itself, not one of the dotted message
            // keys used elsewhere in this class.
            Notification notification = NotificationUtil.createVCNotification(
                    "VirtualMachine.Inventory.Move",
                    errMsg,
                    "resolution");
            notificationList.add(notification);
            return false;
        }
        // The second target is resolved from sourceFolderPath, which is the VM's parent path, the
        // folder that currently holds it.
        ManagedObjectReference moRef = managementClusterQuery.getManagedObjectRef(sourceFolderPath);
        log.info("Checking if the move privilege is present on the Source Folder");
        // Same privilege, now checked on the folder the VM is leaving; the destination folder is
        // checked separately in execute.
        if (!ValidationHelper.isPrivilegePresent(vlsiClientManager, moRef, "VirtualMachine.Inventory.Move")) {
            String errMsg = String.format(
                    "The source folder %s does not have the required privilege %s",
                    moRef, "VirtualMachine.Inventory.Move");
            log.error(errMsg);
            Notification notification = NotificationUtil.createVCNotification(
                    "VirtualMachine.Inventory.Move",
                    errMsg,
                    "resolution");
            notificationList.add(notification);
            return false;
        }
        // True only when both the VM and its source folder grant VirtualMachine.Inventory.Move.
        return true;
    }

    /**
     * Function to move the Virtual machine to a new folder which is created a part of Create Folder action
     *
     * @param desired  Desired virtual machine configuration specification
     */
    @Override
    public void execute(Object desired) {

        // The cast relies on validate having rejected null; validate sets no state, so execute
        // resolves the destination itself.
        ManagementVirtualMachine desiredVmState = (ManagementVirtualMachine) desired;

        try {
            String folderPath = desiredVmState.getParentPath();
            log.info(String.format("The path to the management folder is %s", folderPath));
            // The destination ref and its stub are created before either check; Check1 and Check2
            // then decide whether the stub is used.
            folderMoRef = managementClusterQuery.getManagedObjectRef(folderPath);
            Folder mgmtFolder = (Folder) vlsiClientManager.createVmomiStub(Folder.class, folderMoRef);

            // Check1: Checking if the Folder has been created already
            if (!ValidationHelper.isEntityCreated(vlsiClientManager, desiredVmState.getParentPath())) {
                // A missing destination ends the move with a notification; nothing in this class
                // creates the folder, so it must already exist.
                String errMsg = String.format("The Management folder is not created at %s", folderPath);
                log.error(errMsg);
                Notification notification = NotificationUtil.createVCNotification(
                        "vcenter.infraprofile.managementcluster.entity.absent.error",
                        errMsg,
                        "resolution");
                notificationList.add(notification);
                return;
            }

            // Check2: Checking if the desired folder has the required permissions to move the desired VM
            log.info("Checking if the move privilege is present on the Management Folder");
            // This adds the destination folder to the two checks in validate, so a full move needs
            // the privilege on the VM, the source folder and the destination.
            if (!ValidationHelper.isPrivilegePresent(vlsiClientManager,
                    folderMoRef,
                    "VirtualMachine.Inventory.Move")) {
                String errMsg = String.format(
                        "The Management Folder %s does not have the required privilege %s",
                        folderMoRef, "VirtualMachine.Inventory.Move");
                log.error(errMsg);
                Notification notification = NotificationUtil.createVCNotification(
                        "VirtualMachine.Inventory.Move",
                        errMsg,
                        "resolution");
                notificationList.add(notification);
                return;
            }
            log.info("Moving the VC VM to the management folder");
            // moveInto takes an array of refs; only this one VM is moved, and faults it raises are
            // turned into notifications by the catch blocks below.
            mgmtFolder.moveInto(new ManagedObjectReference[]{vmRef});
            log.info("Moving the VC VM to the management folder is completed");
        } catch (VpxdException e) {
            // Can come from the path lookup, the stub creation or either ValidationHelper call; it
            // reuses the object-creation message used across these actions.
            String errMsg = "An error occurred while creating the Folder object";
            log.error(errMsg, e);
            Notification notification = NotificationUtil.createVCNotification(
                    "vcenter.infraprofile.managementcluster.folder.create.object.creation.failed",
                    errMsg,
                    "resolution");
            notificationList.add(notification);
        } catch(DuplicateName duplicateName) {
            // getName() on the fault supplies the conflicting name shown in the message.
            String errMsg = String.format("A folder with the given name already exists: %s", duplicateName.getName());
            log.error(errMsg);
            Notification notification = NotificationUtil.createVCNotification(
                    "vcenter.infraprofile.managementcluster.folder.create.duplicate.name.error",
                    errMsg,
                    "resolution");
            notificationList.add(notification);
        } catch(InvalidFolder invalidFolder) {
            // Unlike the name fault above, InvalidFolder and InvalidState are reported with their
            // toString() text.
            String errMsg = String.format("The path to folder to which the VM has to be moved is invalid: %s",
                    invalidFolder.toString());
            log.error(errMsg);
            Notification notification = NotificationUtil.createVCNotification(
                    "vcenter.infraprofile.managementcluster.folder.create.invalid.path.error",
                    errMsg,
                    "resolution");
            notificationList.add(notification);
        } catch(InvalidState invalidState) {
            // Any exception not matched by these four blocks, such as a ClassCastException from
            // the cast above, propagates to the caller.
            String errMsg = String.format("The operation cannot be performed in the current state: %s",
                    invalidState.toString());
            log.error(errMsg);
            Notification notification = NotificationUtil.createVCNotification(
                    "vcenter.infraprofile.managementcluster.folder.create.invalid.state.error",
                    errMsg,
                    "resolution");
            notificationList.add(notification);
        }
    }
}
