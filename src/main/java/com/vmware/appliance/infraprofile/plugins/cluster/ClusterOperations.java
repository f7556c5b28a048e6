/*
 * Looks up the management cluster by its path through ManagementClusterQuery, then hands that
 * cluster reference to an action object, either a DRS configure action or a resource pool create
 * action. For each action it runs validate first and calls execute only when validate returns
 * true. Failures are not thrown to the caller. Each one is logged and appended as a Notification
 * to the caller's list, which the actions also write into. Callers therefore inspect that list,
 * not a return value, to learn the outcome.
 */
package com.vmware.appliance.infraprofile.plugins.cluster;

import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.plugins.cluster.actions.DrsConfigureAction;
import com.vmware.appliance.infraprofile.plugins.cluster.actions.ResourcePoolCreateAction;
import com.vmware.appliance.infraprofile.plugins.query.ManagementClusterQuery;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClientManager;
import com.vmware.appliance.vcenter.settings.v1.Notification;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.DrsConfig;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ResourcePool;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.ManagedObjectNotFound;
import com.vmware.vim.binding.vmodl.query.InvalidProperty;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClusterOperations {

	private final static Log log = LogFactory.getLog(ClusterOperations.class);

	/**
	 * This method looks up the management cluster, validates the desired DRS config info against it and applies it.
	 * @param desiredDrsConfigInfo :  DRS config info of the cluster.
	 * @param clusterPath : path of the cluster
	 * @param vlsiClientManager : instance of vlsiClientManager.
	 * @param notificationList : instance of the list containing notifications.
	 */
	public void configureDrs(DrsConfig desiredDrsConfigInfo, String clusterPath, VlsiClientManager vlsiClientManager, List<Notification> notificationList) {

		ManagedObjectReference cluster = null;
		try {
			ManagementClusterQuery managementClusterQuery = new ManagementClusterQuery(vlsiClientManager);
			// The key of the returned cluster details is the cluster's managed object reference,
			// which both the action and its privilege checks are bound to.
			cluster = (ManagedObjectReference) managementClusterQuery.getManagementClusterDetails(clusterPath).getKey();

			// Create the DRS configure action
			DrsConfigureAction drsConfigureAction = new DrsConfigureAction(cluster, vlsiClientManager,notificationList);

			// Every false result from validate has already appended its own notification, so only
			// an info line is logged here.
			if (!drsConfigureAction.validate(desiredDrsConfigInfo)) {
				log.info("Validation failed for Configure DRS action.Check the logs for more details.");
				return;
			}
			// execute returns nothing and reports its own failures into notificationList,
			// including task errors and tagging errors.
			drsConfigureAction.execute(desiredDrsConfigInfo);
		} catch (InvalidProperty | VpxdException |ManagedObjectNotFound e) {
			// The DrsConfigureAction constructor also throws VpxdException after adding its own
			// initialize-failed notification, so a constructor failure leaves two notifications in
			// the list.
			String errMsg = String.format("Failed to get the current management cluster %s details", clusterPath);
			log.error(errMsg, e);
			Notification notification = NotificationUtil.createVCNotification("vcenter.infraprofile.managementcluster.cluster.drs.query.failed", errMsg, "resolution");
			notificationList.add(notification);

		} 
	}

	/**
	 * Same lookup, validate and execute sequence as configureDrs, but for a
	 * ResourcePoolCreateAction, with lookup and creation errors reported under separate
	 * notification ids.
	 */
	public void createResourcePool(ResourcePool desiredRPConfigInfo, String clusterPath,VlsiClientManager vlsiClientManager, List<Notification> notificationList) {
		ManagedObjectReference cluster = null;
		
		try {
			ManagementClusterQuery managementClusterQuery = new ManagementClusterQuery(
					vlsiClientManager);
			cluster = (ManagedObjectReference) managementClusterQuery.getManagementClusterDetails(clusterPath).getKey();
			
			//Create ResourcePool Create Action
			ResourcePoolCreateAction resourcePoolCreateAction = new ResourcePoolCreateAction(cluster, vlsiClientManager, notificationList);
			if (!resourcePoolCreateAction.validate(desiredRPConfigInfo)) {
				log.info("Validation failed for Create Resource Pool action. Check the logs for more details.");
				return;
			}
			resourcePoolCreateAction.execute(desiredRPConfigInfo);
			
			
		} catch (InvalidProperty invalidProperty) {
			String errMsg = String.format("Failed to get the current management cluster %s details",clusterPath);
			log.error(errMsg);
			Notification notification = NotificationUtil.createVCNotification("vcenter.infraprofile.managementcluster.query.failed", errMsg, "resolution");
			notificationList.add(notification);
		}catch (VpxdException e) {

			// Any VpxdException raised in the try block, whether from the cluster lookup or from
			// the action, is reported with this resource pool creation message.
			String errMsg = "An error occurred while creating the Resource Pool object";
			log.error(errMsg, e);
			Notification notification = NotificationUtil.createVCNotification("vcenter.infraprofile.managementcluster.cluster.resourcepool.object.creation.failed", errMsg, "resolution");
			notificationList.add(notification);
		}
		
	}
		
	public Object getDataCenterInfo() {
		return null;
	}
	
	public Object getDrsInfo() {
		return null;
	}

	public Object getManagementRPInfo() {
		return null;
	}




}
