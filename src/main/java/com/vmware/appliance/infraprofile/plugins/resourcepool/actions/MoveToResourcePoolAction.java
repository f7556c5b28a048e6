/*
 * Checks and performs the move of one VM into a resource pool that is located by path. The
 * constructor keeps the VM reference from the entry's key and a ManagementClusterQuery. validate
 * needs a non-null desired state and the Resource.AssignVMToPool privilege on the VM. execute then
 * builds the pool path from the desired parent path and name, resolves it to a reference, checks
 * the pool exists and has the same privilege, and calls moveInto. The failures these methods
 * handle are reported by adding a notification to the caller's shared list rather than by
 * throwing.
 */
package com.vmware.appliance.infraprofile.plugins.resourcepool.actions;

import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.plugins.VSphereAction;
import com.vmware.appliance.infraprofile.plugins.exception.ManagementEntityNotFound;
import com.vmware.appliance.infraprofile.plugins.query.ManagementClusterQuery;
import com.vmware.appliance.infraprofile.plugins.utils.ValidationHelper;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClientManager;
import com.vmware.appliance.vcenter.settings.v1.Notification;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ManagementVirtualMachine;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ResourcePool;
import com.vmware.vim.binding.vim.fault.DuplicateName;
import com.vmware.vim.binding.vim.fault.InsufficientResourcesFault;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is responsible for validation and execution of the Move to
 * Resource Pool action.
 */
public class MoveToResourcePoolAction implements VSphereAction {

	private static final Log LOG = LogFactory.getLog(MoveToResourcePoolAction.class);

	private final VlsiClientManager vlsiClientManager;
	/**
	 * The VM to move, taken from the key of the map entry; the ManagementVirtualMachine value of
	 * the entry is not kept.
	 */
	private final ManagedObjectReference vmRef;
	private List<Notification> notificationList;
	private ManagementClusterQuery managementClusterQuery;
	/**
	 * Set by execute once the pool path resolves; it stays null until then.
	 */
	private ManagedObjectReference mgmtRpRef;

	/**
	 * An instance of this class is used to inject all dependencies for the action.
	 * 
	 * @param vlsiClientManager object to connect to vCenter
	 */
	public MoveToResourcePoolAction(VlsiClientManager vlsiClientManager,
			Map.Entry<ManagedObjectReference, ManagementVirtualMachine> vmDetails, List<Notification> notificationList)
			throws VpxdException {
		this.vlsiClientManager = vlsiClientManager;
		this.notificationList = notificationList;
		this.managementClusterQuery = new ManagementClusterQuery(vlsiClientManager);
		// Only the key of vmDetails is read, so a null entry throws NullPointerException here.
		this.vmRef = vmDetails.getKey();

	}

	/**
	 * The validate operation checks that a desired state is given and that the
	 * Management VM has the privilege to be assigned to a Resource Pool.
	 */

	@Override
	public Boolean validate(Object desired) {
		// A null desired state fails with its own notification and skips the privilege check.
		if (Objects.isNull(desired)) {
			String errMsg = "The Management Resource Pool config spec of Management Cluster plugin is null";
			LOG.error(errMsg);
			Notification notification = NotificationUtil.createVCNotification(
					"vcenter.infraprofile.managementcluster.resourcepool.move.desired.null.error", errMsg, "resolution");
			notificationList.add(notification);
			return false;
		}

		try {
			// hasPrivileges adds its own notification before returning false, so nothing more is
			// added on that branch.
			if (hasPrivileges())
				return true;
			else
				return false;
		} catch (VpxdException e) {
			String errMsg = "An error occurred while creating the Resource Pool object";
			LOG.error(errMsg, e);
			Notification notification = NotificationUtil.createVCNotification(
					"vcenter.infraprofile.managementcluster.resourcepool.move.object.creation.failed", errMsg, "resolution");
			notificationList.add(notification);
			return false;
		}
	}

	/**
	 * Asks ValidationHelper whether the VM reference carries Resource.AssignVMToPool; if not, it
	 * logs and adds a notification whose id is the privilege name itself, then returns false.
	 */
	private boolean hasPrivileges() throws VpxdException {
		if (!ValidationHelper.isPrivilegePresent(vlsiClientManager, this.vmRef, "Resource.AssignVMToPool")) {
			String errMsg = String.format("The Management VM %s does not have the required privilege %s", this.vmRef,
					"Resource.AssignVMToPool");
			LOG.error(errMsg);
			Notification notification = NotificationUtil.createVCNotification("Resource.AssignVMToPool", errMsg,
					"resolution");
			notificationList.add(notification);
			return false;
		}
		return true;
	}

	/**
	 * This method is responsible for moving the VC VM into the Resource Pool
	 * described by the desired state.
	 */

	@Override
	public void execute(Object desired) {
		// The cast expects a ResourcePool; any other type throws ClassCastException, which none of
		// the catch blocks below handle.
		ResourcePool desiredRPState = (ResourcePool) desired;
		com.vmware.vim.binding.vim.ResourcePool mgmtRP = null;
		try {
			String parentPath = desiredRPState.getParentPath();
			String mgmtRPPath;
			StringBuilder sb = new StringBuilder(parentPath);
			// Joins the parent path and the name with exactly one slash, e.g. parent
			// "/dc/host/cl/" and name "mgmt" give "/dc/host/cl/mgmt", and parent "/dc/host/cl"
			// gives the same result.
			if (parentPath.endsWith("/"))
				mgmtRPPath = sb.append(desiredRPState.getName()).toString();
			else
				mgmtRPPath = sb.append("/").append(desiredRPState.getName()).toString();

			LOG.info(String.format("The path to the Management Resource Pool is %s", mgmtRPPath));

			try {
				// If the path cannot be resolved, execute ends with a not-found notification and
				// mgmtRpRef keeps its earlier value.
				mgmtRpRef = this.managementClusterQuery.getManagedObjectRef(mgmtRPPath);
			} catch (ManagementEntityNotFound e) {
				String errMsg = String.format("Could not find the managed object reference for %s", mgmtRPPath);
				LOG.error(errMsg);
				Notification notification = NotificationUtil.createVCNotification(
						"vcenter.infraprofile.managementcluster.managed_object.not.found.error", errMsg, "resolution");
				notificationList.add(notification);
				return;
			}

			// Even with a resolved reference, the path is checked again with isEntityCreated; a
			// false result stops execute before the privilege check and the move.
			if (!ValidationHelper.isEntityCreated(vlsiClientManager, mgmtRPPath)) {
				String errMsg = String.format("The Management resource pool is not created at %s", mgmtRPPath);
				LOG.error(errMsg);
				Notification notification = NotificationUtil.createVCNotification(
						"vcenter.infraprofile.managementcluster.entity.absent.error", errMsg, "resolution");
				notificationList.add(notification);
				return;
			}

			// validate checked the privilege only on the VM, so it is checked here on the pool
			// reference as well.
			if (!ValidationHelper.isPrivilegePresent(vlsiClientManager, mgmtRpRef, "Resource.AssignVMToPool")) {
				String errMsg = String.format(
						"The Management Resource Pool %s does not have the required privilege %s", mgmtRpRef,
						"Resource.AssignVMToPool");
				LOG.error(errMsg);
				Notification notification = NotificationUtil.createVCNotification("Resource.AssignVMToPool", errMsg,
						"resolution");
				notificationList.add(notification);
				return;
			}

			// Wraps the pool reference in a vim ResourcePool stub so that moveInto can be called
			// on it.
			mgmtRP = vlsiClientManager.createVmomiStub(com.vmware.vim.binding.vim.ResourcePool.class, mgmtRpRef);

			LOG.info("Moving the VC VM to the management resource pool");
			// Only this one VM is passed, as a single-element array.
			mgmtRP.moveInto(new ManagedObjectReference[] { this.vmRef });
			LOG.info("Moving the VC VM to the management resource pool is completed");
		} catch (VpxdException e) {
			String errMsg = "An error occurred while creating the Resource Pool object";
			LOG.error(errMsg, e);
			Notification notification = NotificationUtil.createVCNotification(
					"vcenter.infraprofile.managementcluster.resourcepool.move.object.creation.failed", errMsg, "resolution");
			notificationList.add(notification);
		} catch (DuplicateName duplicateName) {
			String errMsg = String.format("A resource pool with the given name already exists: %s", duplicateName.getName());
			LOG.error(errMsg);
			Notification notification = NotificationUtil.createVCNotification(
					"vcenter.infraprofile.managementcluster.resourcepool.move.duplicate.name.error", errMsg, "resolution");
			notificationList.add(notification);
		} catch (InsufficientResourcesFault insufficientResourcesFault) {
			String errMsg = String.format(
					"The management cluster does not have enough resources to move the VC VM to  the resource pool: %s",
					insufficientResourcesFault.getMessage());
			LOG.error(errMsg);
			Notification notification = NotificationUtil.createVCNotification(
					"vcenter.infraprofile.managementcluster.cluster.resourcepool.insufficient.resources.error", errMsg,
					"resolution");
			notificationList.add(notification);
		}
		return;
	}

}
