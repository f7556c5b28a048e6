/*
 * Moves one management VM into a desired resource pool by building a MoveToResourcePoolAction for
 * the VM entry, running its validate step and, only when that returns true, its execute step.
 * Problems are reported by adding notifications to the caller's list instead of being thrown, so
 * the caller reads that list afterwards to learn whether anything went wrong.
 */
package com.vmware.appliance.infraprofile.plugins.resourcepool;

import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.plugins.resourcepool.actions.MoveToResourcePoolAction;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClientManager;
import com.vmware.appliance.vcenter.settings.v1.Notification;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ManagementVirtualMachine;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ResourcePool;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResourcePoolOperations {

	private static final Log LOG = LogFactory.getLog(ResourcePoolOperations.class);

	public void moveToResourcePool(ResourcePool desiredRPState,
			Map.Entry<ManagedObjectReference, ManagementVirtualMachine> vmDetails, VlsiClientManager vlsiClientManager, List<Notification> notificationList) {

		MoveToResourcePoolAction moveToResourcePoolAction = null;
		// The action's constructor can throw VpxdException; that case becomes a notification
		// below, so this method returns normally whether or not the VM was moved.
		try {
			moveToResourcePoolAction = new MoveToResourcePoolAction(vlsiClientManager, vmDetails, notificationList);
			// validate already adds its own notification for a null desired state or a missing
			// privilege, so only a log line is written here before execute is skipped.
			if (!moveToResourcePoolAction.validate(desiredRPState)) {
				LOG.info("Validation failed for Move To Resource Pool action. Check the logs for more details.");
				return;
			}
			moveToResourcePoolAction.execute(desiredRPState);
		} catch (VpxdException e) {
			String errMsg = "An error occurred while creating the Resource Pool object";
			LOG.error(errMsg, e);
			Notification notification = NotificationUtil.createVCNotification(
					"vcenter.infraprofile.managementcluster.resourcepool.move.object.creation.failed", errMsg, "resolution");
			notificationList.add(notification);
		}
		return;
	}

	public Object getRPInfo() {
		return null;
	}

}
