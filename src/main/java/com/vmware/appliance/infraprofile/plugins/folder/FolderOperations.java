package com.vmware.appliance.infraprofile.plugins.folder;

import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.plugins.folder.actions.FolderCreateAction;
import com.vmware.appliance.infraprofile.plugins.folder.actions.MoveToFolderAction;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClientManager;
import com.vmware.appliance.vcenter.settings.v1.Notification;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ManagementVirtualMachine;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Each method builds one action, calls validate and calls execute only when validate returns true.
 * Failures are added to notificationList rather than thrown.
 */
public class FolderOperations {

    private static final Log log = LogFactory.getLog(FolderOperations.class);

    /**
     * Function to create a folder
     *
     * @param desiredVmState     - Virtual Machine config spec
     * @param vlsiClientManager  - VlsiClientManager object
     * @param notificationList   - Notification list
     */
    public void createFolder(ManagementVirtualMachine desiredVmState,
                                       VlsiClientManager vlsiClientManager,
                                       List<Notification> notificationList) {

        // A fresh action per call; it keeps the datacenter VM folder found during validate and
        // uses it in execute.
        FolderCreateAction folderCreateAction = new FolderCreateAction(vlsiClientManager, notificationList);

        // Validate the Create Folder Action
        if (!folderCreateAction.validate(desiredVmState)) {
            // Validation also returns false when the folder already exists, so this path covers
            // the no-op case as well as errors; errors have already added their own notifications.
            log.info("Validation failed for Create Folder action. Check the logs for more details.");
            return;
        }

        // Execute the Create Folder action
        folderCreateAction.execute(desiredVmState);

    }

    /**
     * Function to move the Management Virtual machine to a Management Folder
     *
     * @param desiredVmState     - Virtual Machine config spec
     * @param vmDetails          - Current VM details
     * @param vlsiClientManager  - VlsiClientManager object
     * @param notificationList   - Notification list
     */
    public void moveToFolder(ManagementVirtualMachine desiredVmState,
                                 Map.Entry<ManagedObjectReference, ManagementVirtualMachine> vmDetails,
                                 VlsiClientManager vlsiClientManager,
                                 List<Notification> notificationList) {

        MoveToFolderAction moveToFolderAction = null;
        try {
            // The constructor declares VpxdException. On failure a notification is added and no
            // move is attempted.
            moveToFolderAction = new MoveToFolderAction(vlsiClientManager, vmDetails, notificationList);
        } catch (VpxdException e) {
            String errMsg = "An error occurred while creating the Folder object";
            log.error(errMsg, e);
            Notification notification = NotificationUtil.createVCNotification(
                    "vcenter.infraprofile.managementcluster.folder.create.object.creation.failed",
                    errMsg,
                    "resolution");
            notificationList.add(notification);
            return;
        }

        // Validate the Move To Folder Action
        if (!moveToFolderAction.validate(desiredVmState)) {
            log.info("Validation failed for Move To Folder action. Check the logs for more details.");
            return;
        }

        // Execute the Move To Folder action
        moveToFolderAction.execute(desiredVmState);
    }

    public Object getFolderInfo() {
        // Always returns null.
        return null;
    }

}
