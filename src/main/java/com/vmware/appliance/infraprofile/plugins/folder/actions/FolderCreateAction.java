/*
 * Creates a management folder under a datacenter's VM folder and tags it, for a desired VM state
 * whose parent path holds the folder name. validate resolves the datacenter's vm folder from that
 * path and stores it in dcVmFolderRef. It returns true only when the folder is absent and
 * Folder.Create is granted there. execute then reads the stored ref, so validate must run first on
 * the same instance, as FolderOperations.createFolder does. Failures handled here are logged and
 * appended to the caller's notification list rather than rethrown.
 */
package com.vmware.appliance.infraprofile.plugins.folder.actions;

import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.plugins.VSphereAction;
import com.vmware.appliance.infraprofile.plugins.query.ManagementClusterQuery;
import com.vmware.appliance.infraprofile.plugins.tagging.TaggingOperations;
import com.vmware.appliance.infraprofile.plugins.utils.ValidationHelper;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClientManager;
import com.vmware.appliance.vcenter.settings.v1.Notification;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ManagementVirtualMachine;
import com.vmware.vim.binding.vim.Datacenter;
import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vim.fault.DuplicateName;
import com.vmware.vim.binding.vim.fault.InvalidName;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
  Actions :-
  1. Create Folder and attach a tag "Management Folder"
 */

public class FolderCreateAction implements VSphereAction {

    // Private fields
    private static final Log log = LogFactory.getLog(FolderCreateAction.class);
    private final VlsiClientManager vlsiClientManager;
    /**
     * List owned by the caller and shared across actions; the failure paths in this class append
     * to it instead of throwing.
     */
    private List<Notification> notificationList;
    /**
     * Written only by setDcVmFolderRef during validate and read by execute; it stays null when the
     * datacenter lookup fails.
     */
    private ManagedObjectReference dcVmFolderRef = null;
    private ManagedObjectReference dcMoRef = null;

    /**
     * Only stores references; no remote call is made until validate.
     */
    public FolderCreateAction(VlsiClientManager vlsiClientManager,
                                  List<Notification> notificationList) {
        this.vlsiClientManager = vlsiClientManager;
        this.notificationList = notificationList;
    }

    /**
     * Function to validate the create folder action
     *
     * @param desired Desired virtual machine configuration specification
     * @return True - Everything is fine
     *         False - Something is wrong and needs user intervention to proceed
     */
    @Override
    public Boolean validate(Object desired) {

        // Checked before the cast because desiredVmState.getParentPath() below would throw
        // NullPointerException on a null spec.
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
        ManagementVirtualMachine desiredVmState = (ManagementVirtualMachine) desired;
        // A failure here only adds a notification and leaves dcVmFolderRef null; that is checked
        // before the privilege check below.
        setDcVmFolderRef(vlsiClientManager, desiredVmState.getParentPath());
        // An existing folder yields false with no notification, so the caller skips execute
        // quietly; false from this method does not always mean an error.
        try {
            // 1. Check if the Folder is present
            if (ValidationHelper.isEntityPresent(vlsiClientManager, desiredVmState.getParentPath())) {
                // Folder is created.
                // No further validations are required.
                return false;
            }
            // Reached only when the folder is absent. A null ref means the parent folder was not
            // resolved; when a VpxdException caused that, setDcVmFolderRef already added a
            // notification, so none is added here.
            if (Objects.isNull(dcVmFolderRef)) {
                return false;
            }
            // 2. Check if the parent of the Management folder requires the privilege to create a folder
            if (!ValidationHelper.isPrivilegePresent(vlsiClientManager, dcVmFolderRef, "Folder.Create")) {
                // The privilege is checked on the datacenter's vm folder, the same object on which
                // execute calls createFolder.
                String errMsg = String.format(
                        "The entity %s does not have the required privilege %s",
                        dcVmFolderRef, "Folder.Create");
                log.error(errMsg);
                Notification notification = NotificationUtil.createVCNotification(
                        "vcenter.infraprofile.managementcluster.folder.create.no.privilege.error",
                        errMsg,
                        "resolution");
                notificationList.add(notification);
                return false;
            }

            // True only when the folder is absent, the parent ref resolved and Folder.Create is
            // granted.
            return true;

        } catch (VpxdException e) {
            // VpxdException from either ValidationHelper call lands here; its message matches the
            // other catch blocks, so the logged stack trace is what tells them apart.
            String errMsg = "An error occurred while creating the Folder object";
            log.error(errMsg, e);
            Notification notification = NotificationUtil.createVCNotification(
                    "vcenter.infraprofile.managementcluster.folder.create.object.creation.failed",
                    errMsg,
                    "resolution");
            notificationList.add(notification);
            return false;
        }
    }

    /**
     * Function to create the folder and attach a tag to it
     *
     * @param desired Desired virtual machine configuration specification
     */
    @Override
    public void execute(Object desired) {

        // Cast with no null check; execute relies on validate having returned true for this
        // object, which also means dcVmFolderRef is set.
        ManagementVirtualMachine desiredVmState = (ManagementVirtualMachine) desired;
        TaggingOperations taggingOperations = null;
        try {
            // Built inside the try, so if construction fails the reference stays null and the
            // finally block skips close.
            taggingOperations = new TaggingOperations();
            Folder dcFolder = (Folder)vlsiClientManager.createVmomiStub(Folder.class, dcVmFolderRef);
            // For "DC1/vm/Mgmt/", split on "vm/" gives ["DC1/", "Mgmt/"], and parts[1] is the text
            // between the first and second "vm/". A path without "vm/", or ending right after it
            // such as "DC1/vm/", yields one element, so parts[1] throws and the generic catch
            // below reports it.
            String[] parts = desiredVmState.getParentPath().split("vm/");
            // skipping the default DC folder name & adding the folder name
            StringBuffer sb = new StringBuffer(parts[1]);
            // Removes a single trailing slash, so "Mgmt/" becomes "Mgmt" before it is passed to
            // createFolder.
            if (parts[1].endsWith("/")) {
                sb.deleteCharAt(sb.length()-1);
            }
            String folderName = sb.toString();
            log.info(String.format("Creating Folder %s", folderName));
            // The folder is created directly under the datacenter's vm folder using only that one
            // name segment; DuplicateName and InvalidName raised here have their own catch blocks
            // below.
            ManagedObjectReference folderRef = dcFolder.createFolder(folderName);
            log.info("Creation of Folder is completed");

            log.info("Creating and attaching the Management Folder tag to Management Entity");
            // The tag goes under the ManagementEntity category; if tagging fails from here on, the
            // folder created above stays in place.
            String categoryId = taggingOperations.getCategoryId("ManagementEntity");
            String tagId = taggingOperations.createTag(
                    "ManagementFolder",
                    "The Management Folder",
                    categoryId);
            // A null tag ID is reported with a hand-built notification that has no resolution
            // text, and the method returns without attaching a tag.
            if (Objects.isNull(tagId)) {
                String errMsg = String.format(
                        "Could not create the tag object. The value of the tag ID for Management Folder is %s",
                        tagId);
                Notification notification = new Notification();
                notification.setNotification(
                        "vcenter.infraprofile.managementcluster.tagging.folder.tag.error");
                notification.setMessage(
                        NotificationUtil.createLocalizableMessage(
                                "vcenter.infraprofile.managementcluster.tagging.folder.tag.error",
                                errMsg));
                notificationList.add(notification);
                return;
            }
            // attachTag2Objects takes a list, so the single new folder ref is wrapped in one.
            List<ManagedObjectReference> folderRefList = new ArrayList<>();
            folderRefList.add(folderRef);
            taggingOperations.attachTag2Objects(folderRefList, tagId);
            log.info("Creation of the Management Folder tagcompleted");
        } catch (VpxdException e) {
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
        } catch(InvalidName invalidName) {
            String errMsg = String.format("A folder has an invalid name : %s", invalidName.getName());
            log.error(errMsg);
            Notification notification = NotificationUtil.createVCNotification(
                    "vcenter.infraprofile.managementcluster.folder.create.invalid.entity.name.error",
                    errMsg,
                    "resolution");
            notificationList.add(notification);
        } catch (Exception e) {
            // This block must stay last, because Java rejects a catch of a subclass placed after
            // its superclass. It reports anything else, including the index error from a malformed
            // path, under the tagging notification key.
            String errMsg = "An error occurred while Creating and attaching the Management Folder tag";
            log.error(errMsg, e);
            Notification notification = new Notification();
            notification.setNotification(
                    "vcenter.infraprofile.managementcluster.tagging.folder.tag.error");
            notification.setMessage(
                    NotificationUtil.createLocalizableMessage(
                            "vcenter.infraprofile.managementcluster.tagging.folder.tag.error",
                            errMsg));
            notificationList.add(notification);
        } finally {
            // Runs after success, the early return and every caught failure, and closes the
            // tagging session only if it was opened.
            if (taggingOperations != null) {
                taggingOperations.close();
            }
        }
    }

    /*
    private methods
     */
    private void setDcVmFolderRef(VlsiClientManager vlsiClientManager, String folderParentPath) {

        // Resolves the datacenter from the text before the first "vm/" and stores its vm folder in
        // the field; "DC1/vm/Mgmt/" gives "DC1/", with the trailing slash kept. A VpxdException is
        // reported and leaves the field unchanged.
        try {
            ManagementClusterQuery managementClusterQuery = new ManagementClusterQuery(vlsiClientManager);
            log.info(String.format("The path to the management folder is %s",
                    folderParentPath));
            String[] parts = folderParentPath.split("vm/");
            String dcPath = parts[0];
            log.info(String.format("The path to the datacenter is %s", dcPath));
            ManagedObjectReference dcMoRef = managementClusterQuery.getManagedObjectRef(dcPath);
            // The stub is bound to the resolved datacenter ref; its getVmFolder gives the root
            // folder for VMs in that datacenter.
            Datacenter datacenter =
                    (Datacenter) vlsiClientManager.createVmomiStub(
                            Datacenter.class, dcMoRef);
            // Getting the vm's folder object
            dcVmFolderRef = datacenter.getVmFolder();
        } catch (VpxdException e) {
            String errMsg = "An error occurred while creating the Folder object";
            log.error(errMsg, e);
            Notification notification = NotificationUtil.createVCNotification(
                    "vcenter.infraprofile.managementcluster.folder.create.object.creation.failed",
                    errMsg,
                    "resolution");
            notificationList.add(notification);
        }
    }
}
