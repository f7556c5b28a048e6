/*
 * Configures DRS on one cluster as a VSphereAction and then tags that cluster. The constructor
 * reads the cluster's current DRS settings and builds an AuthorizationManager stub, throwing if
 * either step fails. validate checks that the current session user holds
 * Host.Inventory.EditCluster on the cluster. execute writes the desired values into the DRS
 * settings read at construction, submits them with reconfigureEx, polls the resulting task, and on
 * success attaches a management cluster tag. Results reach the caller only through the shared
 * notification list, so the expected order is construct, then validate, then execute only when
 * validate returns true.
 */
package com.vmware.appliance.infraprofile.plugins.cluster.actions;

import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.plugins.VSphereAction;
import com.vmware.appliance.infraprofile.plugins.tagging.TaggingOperations;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClientManager;
import com.vmware.appliance.vcenter.settings.v1.Notification;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.DrsConfig;
import com.vmware.vim.binding.impl.vim.cluster.ConfigSpecExImpl;
import com.vmware.vim.binding.vim.AuthorizationManager;
import com.vmware.vim.binding.vim.ComputeResource;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.SessionManager;
import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vim.cluster.ConfigInfoEx;
import com.vmware.vim.binding.vim.cluster.ConfigSpecEx;
import com.vmware.vim.binding.vim.cluster.DrsConfigInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class validates the privileges needed to configure DRS on the management cluster, applies the desired DRS config and tags the cluster as the management cluster.
 *
 */
public class DrsConfigureAction implements VSphereAction {

	private final static Log log = LogFactory.getLog(DrsConfigureAction.class);
	
	private final ManagedObjectReference cluster;
	/**
	 * Snapshot of the cluster's DRS settings taken once in the constructor; execute edits this
	 * object in place and sends it back, so any field execute does not set keeps its value as read
	 * here.
	 */
	private final DrsConfigInfo drsConfigInfo;
	/**
	 * Stub bound to the cluster, used both to read its configuration and to submit the
	 * reconfiguration.
	 */
	private final ComputeResource computeResource;
	private final AuthorizationManager authorizationManager;
	private final VlsiClientManager vlsiClientManager;
	
	/**
	 * Owned by the caller and shared with it; every failure path in this class appends here
	 * instead of returning an error.
	 */
	private List<Notification> notificationList;

	public DrsConfigureAction(ManagedObjectReference cluster,VlsiClientManager vlsiClientManager, List<Notification> notificationList) throws VpxdException {

		this.cluster = cluster;
		this.vlsiClientManager = vlsiClientManager;

		try {
			// Assigned before any remote call so the catch block below can still add its
			// notification when a stub call fails.
			this.notificationList = notificationList;
			// Compute Resource
			computeResource = vlsiClientManager.createVmomiStub(
					ComputeResource.class, this.cluster);
			// The cast relies on the reference being a cluster, whose extended configuration
			// carries the DRS settings.
			ConfigInfoEx configInfo = (ConfigInfoEx) computeResource
					.getConfigurationEx();
			drsConfigInfo = configInfo.getDrsConfig();
			
			// Authorization Manager
			ManagedObjectReference authorizationManager = vlsiClientManager.getServiceContent().getAuthorizationManager();
			this.authorizationManager =  vlsiClientManager.createVmomiStub(
					AuthorizationManager.class,authorizationManager);
		} catch (VpxdException e) {
			String errMsg = "An error occurred while initializing DRS action class";
			log.error(errMsg, e);
			Notification notification = new Notification();
			notification.setNotification("vcenter.infraprofile.managementcluster.cluster.drs.initialize.failed");
			notification.setMessage(NotificationUtil.createLocalizableMessage("vcenter.infraprofile.managementcluster.cluster.drs.initialize.failed", errMsg));
			this.notificationList.add(notification);
			// Rethrowing after the notification means the caller never receives a partly
			// initialised action; ClusterOperations then reports its own lookup-failure
			// notification as well.
			throw VpxdException.fromEx(e, errMsg, new Object[0]);
		}

	}


	/**
	 * Returns true only when some privilege result for the cluster lists the edit privilege; each
	 * false path appends exactly one notification first.
	 */
	@Override
	public Boolean validate(Object desired) {
		String editPrivilege = "Host.Inventory.EditCluster";
		try {
			ServiceInstanceContent serviceContent = vlsiClientManager.getServiceContent();
			ManagedObjectReference sessionManagerRef = serviceContent.getSessionManager();
			SessionManager sessionManager = vlsiClientManager.createVmomiStub(SessionManager.class, sessionManagerRef);
			// The session user is looked up before the null check, so a VpxdException here is
			// reported as a query failure even when desired is null.
			String userName = sessionManager.getCurrentSession().getUserName();
			
			if (Objects.isNull(desired)) {
				String errMsg = "The DRS config spec of Management Cluster plugin is null";
				log.error(errMsg);
				Notification notification = new Notification();
				notification.setNotification("vcenter.infraprofile.managementcluster.cluster.drs.desired.null.error");
				notification.setMessage(NotificationUtil.createLocalizableMessage("vcenter.infraprofile.managementcluster.cluster.drs.desired.null.error", errMsg));
				notificationList.add(notification);
				return false;
			}
			
			// Privileges are requested for the current session user on this one cluster only.
			AuthorizationManager.UserPrivilegeResult[] result = authorizationManager.fetchUserPrivilegeOnEntities(new ManagedObjectReference[]{cluster}, userName);
			
			if (result == null || result.length == 0) {
				String errMsg = "Could not fetch the privileges for the management cluster " + cluster;
				log.error(errMsg);
				Notification notification = new Notification();
				notification.setNotification("vcenter.infraprofile.managementcluster.cluster.drs.privilege.fetch.error");
				notification.setMessage(NotificationUtil.createLocalizableMessage("vcenter.infraprofile.managementcluster.cluster.drs.privilege.fetch.error", errMsg));
				notificationList.add(notification);
				return false;
			}

			// Every result and every privilege string in it is scanned; the first exact match ends
			// the search with true.
			for (AuthorizationManager.UserPrivilegeResult userPrivilegeResult : result) {
				String[] privileges = userPrivilegeResult.getPrivileges();
				for (String privilege: privileges) {
					if (privilege.equals("Host.Inventory.EditCluster")) { 
						log.info("The management cluster has edit privileges");
						return true;
					}
				}
			}

			// Reached only when a non-empty result held no matching privilege.
			String errMsg = "The management cluster does not have edit privileges";
			log.error(errMsg);
			Notification notification = new Notification();
			notification.setNotification("vcenter.infraprofile.managementcluster.cluster.drs.no.privilege.error");
			notification.setMessage(NotificationUtil.createLocalizableMessage("vcenter.infraprofile.managementcluster.cluster.drs.no.privilege.error", errMsg));
			notificationList.add(notification);

		} catch (VpxdException e) {
			// Covers VpxdException from fetching service content, building the session stub or
			// fetching privileges.
			String errMsg = "Failed to get the current management cluster details";
			log.error(errMsg + e);
			Notification notification = new Notification();
			notification.setNotification("vcenter.infraprofile.managementcluster.cluster.drs.query.failed");
			notification.setMessage(NotificationUtil.createLocalizableMessage("vcenter.infraprofile.managementcluster.cluster.drs.query.failed", errMsg));
			notificationList.add(notification);
		}
		// Both the no-privilege path and the exception path fall through to this false.
		return false;
	}

	@Override
	public void execute(Object desired) {
		// The cast assumes the same DrsConfig that validate accepted.
		DrsConfig desiredDrsConfig = (DrsConfig) desired;
		DrsConfigInfo.DrsBehavior drsBehavior = null;
		ConfigSpecEx configSpec = new ConfigSpecExImpl();
		
		log.info("Enabling DRS on the management cluster");
		// DRS is switched on every time, whatever the desired config says.
		drsConfigInfo.setEnabled(true);
		DrsConfig.DrsBehaviorInfo drsBehaviorInfo = desiredDrsConfig.getAutomationLevel();

		// Maps the desired enum by its name to the vSphere behaviour; for example
		// PARTIALLY_AUTOMATED becomes DrsBehavior.partiallyAutomated.
		switch (drsBehaviorInfo.name()) {
		case "FULLY_AUTOMATED" : drsBehavior = DrsConfigInfo.DrsBehavior.fullyAutomated; 
		break;

		case "MANUAL": drsBehavior = DrsConfigInfo.DrsBehavior.manual; 
		break;
		
		case "PARTIALLY_AUTOMATED": drsBehavior = DrsConfigInfo.DrsBehavior.partiallyAutomated; 
		break;
		
		}

		drsConfigInfo.setDefaultVmBehavior(drsBehavior);
		// The Long threshold is narrowed to int for the vMotion rate; for example 3L becomes 3,
		// while a value above Integer.MAX_VALUE would wrap.
		drsConfigInfo.setVmotionRate((int) desiredDrsConfig.getMigrationThreshold().longValue());
		drsConfigInfo.setEnableVmBehaviorOverrides(desiredDrsConfig.getVirtualMachineAutomation());

		configSpec.setDrsConfig(drsConfigInfo);
		// reconfigureEx with modify set to true applies the spec as a change to the existing
		// configuration and returns a task reference, because the reconfiguration runs
		// asynchronously.
		ManagedObjectReference task = computeResource.reconfigureEx(configSpec,true /* modify */);				

		Task completedTask = null;
		
		try {
			// Task info is fetched again every 100 ms until the state is success or error.
			completedTask = vlsiClientManager.createVmomiStub(Task.class, task);
			TaskInfo.State state = completedTask.getInfo().getState();
			// Queued and running states keep the loop going; only success or error end it.
			while (state != TaskInfo.State.success && state != TaskInfo.State.error) {
				// An InterruptedException from this sleep is caught by the generic Exception
				// handler below and reported as a tagging error.
				TimeUnit.MILLISECONDS.sleep(100);
				state = completedTask.getInfo().getState();
			}
			if (state == TaskInfo.State.error) {
				String errMsg = String.format("Failed to configure DRS on the management cluster %s", completedTask.getInfo().getError().toString());
				log.error(errMsg);
				Notification notification = new Notification();
				notification.setNotification("vcenter.infraprofile.managementcluster.cluster.drs.enable.failed");

				notification.setMessage(NotificationUtil.createLocalizableMessage("vcenter.infraprofile.managementcluster.cluster.drs.enable.failed", errMsg));
				notificationList.add(notification);

				// Returning here means a cluster whose reconfiguration failed is never tagged.
				return;	
			}
			
			// Tagging of cluster as a management cluster if the cluster is configured completely
		
			TaggingOperations taggingOperations = new TaggingOperations();
			// The try/finally closes the tagging session on every exit, including the early return
			// for a missing tag id.
			try {
			log.info("Creating and attaching the Management Cluster tag to Management Entity");

			// Look up the category first and then create the tag
			
			String categoryId = taggingOperations.getCategoryId("ManagementEntity");
			// The tag is created inside the category whose id was just looked up.
			String tagId = taggingOperations.createTag("ManagamentCluster", "The Management Cluster", categoryId);

			if (Objects.isNull(tagId)) {
				// tagId is null on this path, so the message always ends with "null".
				String errMsg = String.format("Could not create the tag object. The value of the tag ID for Management Cluster is %s", tagId);
				Notification notification = new Notification();
				notification.setNotification("vcenter.infraprofile.managementcluster.tagging.managementcluster.tag.error");
				notification.setMessage(NotificationUtil.createLocalizableMessage("vcenter.infraprofile.managementcluster.tagging.managementcluster.tag.error", errMsg));
				notificationList.add(notification);
				return;  // Since we are unable to create the tag, we have to exit from here
				
			}
						
			// attachTag2Objects takes a list, so the single cluster is wrapped in one.
			List<ManagedObjectReference> clusterRefList = new ArrayList<ManagedObjectReference>();
			clusterRefList.add(cluster);
			taggingOperations.attachTag2Objects(clusterRefList, tagId);
			log.info("Creation of the Management Cluster tag"
					+ "completed");
			} finally {
				taggingOperations.close();
			}

		} catch (VpxdException e) {
			// Any VpxdException in the outer try lands here, not only one from creating the Task
			// stub.
			String errMsg = "An error occurred while creating the Task object";
			log.error(errMsg + e);
			Notification notification = new Notification();
			notification.setNotification("vcenter.infraprofile.managementcluster.cluster.drs.task.creation.failed");
			notification.setMessage(NotificationUtil.createLocalizableMessage("vcenter.infraprofile.managementcluster.cluster.drs.task.creation.failed", errMsg));
			notificationList.add(notification);
			
		}  catch (Exception e) {
			// Catches everything else, including tagging failures and the interrupted sleep.
			String errMsg = "An error occurred while Creating and attaching the Management Cluster tag";
			log.error(errMsg + e);
			Notification notification = new Notification();
			notification.setNotification("vcenter.infraprofile.managementcluster.tagging.managementcluster.tag.error");
			notification.setMessage(NotificationUtil.createLocalizableMessage("vcenter.infraprofile.managementcluster.tagging.managementcluster.tag.error", errMsg));
			notificationList.add(notification);
		}

	}
	
}
