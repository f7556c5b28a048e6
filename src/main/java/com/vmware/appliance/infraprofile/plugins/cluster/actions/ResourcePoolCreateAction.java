/*
 * Creates or updates a management resource pool on a vSphere cluster and tags it. validate checks
 * that the input is non-null and that the Resource.CreatePool privilege is held on the cluster.
 * execute requires DRS to be enabled, converts the desired CPU and memory allocation into a
 * vSphere resource spec, and then either updates the pool found at the built inventory path or
 * creates one under the cluster's root pool. Both methods report failures by logging them and
 * adding a Notification to the list given to the constructor, which every method appends to.
 */
package com.vmware.appliance.infraprofile.plugins.cluster.actions;

import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.plugins.VSphereAction;
import com.vmware.appliance.infraprofile.plugins.query.ManagementClusterQuery;
import com.vmware.appliance.infraprofile.plugins.tagging.TaggingOperations;
import com.vmware.appliance.infraprofile.plugins.utils.ValidationHelper;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClientManager;
import com.vmware.appliance.vcenter.settings.v1.Notification;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ResourceAllocationInfo;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ResourcePool;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.Shares;
import com.vmware.vim.binding.impl.vim.ResourceAllocationInfoImpl;
import com.vmware.vim.binding.impl.vim.ResourceConfigSpecImpl;
import com.vmware.vim.binding.impl.vim.SharesInfoImpl;
import com.vmware.vim.binding.vim.ComputeResource;
import com.vmware.vim.binding.vim.SharesInfo;
import com.vmware.vim.binding.vim.cluster.ConfigInfoEx;
import com.vmware.vim.binding.vim.cluster.DrsConfigInfo;
import com.vmware.vim.binding.vim.fault.DuplicateName;
import com.vmware.vim.binding.vim.fault.InsufficientResourcesFault;
import com.vmware.vim.binding.vim.fault.InvalidName;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResourcePoolCreateAction implements VSphereAction {

   private static final Log log = LogFactory.getLog(ResourcePoolCreateAction.class);

   /**
    * Managed object reference of the cluster; used to build the compute resource stub, for the
    * privilege check and for the CPU frequency query.
    */
   private final ManagedObjectReference cluster;
   private final VlsiClientManager vlsiClientManager;
   /**
    * Stub built once in the constructor; execute and isDrsEnabled read the DRS configuration and
    * the root resource pool from it.
    */
   private final ComputeResource computeResource;
   /**
    * The caller's list, held by reference; every failure path appends to it, so the caller reads
    * the results from its own list after each call.
    */
   private List<Notification> notificationList;

   /**
    * Constructor for ResourcePoolCreateAction
    *
    * @param cluster
    * @param vlsiClientManager
    * @param notificationList
    * @throws VpxdException
    */
   public ResourcePoolCreateAction(ManagedObjectReference cluster,
         VlsiClientManager vlsiClientManager, List<Notification> notificationList) throws VpxdException {
      this.cluster = cluster;
      this.vlsiClientManager = vlsiClientManager;
      this.notificationList = notificationList;
      try {
         // If the stub cannot be created, a notification is added to the caller's list before the
         // wrapped exception is rethrown, so the failure is recorded even though no object is
         // built.
         this.computeResource = (ComputeResource) vlsiClientManager
               .createVmomiStub(ComputeResource.class, this.cluster);
      } catch (VpxdException e) {
         String errMsg = "An error occurred while initializing ResourcePoolCreateAction class";
         log.error(errMsg, e);
         Notification notification = NotificationUtil.createVCNotification(
               "vcenter.infraprofile.managementcluster.cluster.resourcepool.initialize.failed", errMsg,
               "resolution");
         this.notificationList.add(notification);
         throw VpxdException.fromEx(e, errMsg);
      }
   }

   @Override
   public Boolean validate(Object desired) {
      /**
       * Check if the resource pool config is passed as null to the plugin and handle it as an error.
       */
      if (Objects.isNull(desired)) {
         String errMsg = "The Resource pool config spec of Management Cluster plugin is null";
         log.error(errMsg);
         Notification notification = NotificationUtil.createVCNotification(
               "vcenter.infraprofile.managementcluster.cluster.resourcepool.desired.null.error", errMsg,
               "resolution");
         notificationList.add(notification);
         return false;
      }
      // validate returns true only when hasPrivileges does; a missing privilege has already added
      // its own notification, so the final false adds nothing more.
      try {
         if(hasPrivileges()){
            return true;
         }
      } catch (VpxdException e) {
         String errMsg = "An error occurred 1while creating the Resource Pool object";
         log.error(errMsg, e);
         Notification notification = NotificationUtil.createVCNotification(
               "vcenter.infraprofile.managementcluster.cluster.resourcepool.object.creation.failed", errMsg,
               "resolution");
         this.notificationList.add(notification);
         return false;
      }
      return false;
   }

   /**
    * Asks ValidationHelper whether "Resource.CreatePool" is present for the cluster; a
    * VpxdException from that check propagates to validate, which turns it into a notification.
    */
   private boolean hasPrivileges() throws VpxdException {
      if (!ValidationHelper.isPrivilegePresent(vlsiClientManager,
            cluster, "Resource.CreatePool")) {
         String errMsg = String.format(
               "The cluster %s does not have the required privilege %s", this.cluster,
               "Resource.CreatePool");
         log.error(errMsg);
         Notification notification = NotificationUtil.createVCNotification(
               "vcenter.infraprofile.managementcluster.resourcepool.create.no.privilege.error", errMsg,
               "resolution");
         this.notificationList.add(notification);
         return false;
      }
      return true;
   }

   private boolean isDrsEnabled(){
      DrsConfigInfo drsConfigInfo = null;

      // Reads the extended cluster configuration; Boolean.TRUE.equals treats a null enabled flag
      // the same as false, so the pool is then not configured.
      ConfigInfoEx configInfo = (ConfigInfoEx) computeResource.getConfigurationEx();
      drsConfigInfo = configInfo.getDrsConfig();

      if(Boolean.TRUE.equals(drsConfigInfo.getEnabled())){
         return true;
      }
      return false;
   }

   @Override
   public void execute(Object desired) {
      // The cast assumes the object is a ResourcePool; validate only checks that it is non-null.
      ResourcePool desiredRPConfig = (ResourcePool) desired;
      SharesInfo.Level sharesLevel = null;
      SharesInfo.Level memSharesLevel = null;
      String rpPath = null;

      /** Path to the management Resource Pool */
      String parentPath = desiredRPConfig.getParentPath();

      StringBuilder sb = new StringBuilder(parentPath);
      // The separator is added only when missing: parent "/dc/host/cl" and name "mgmt" give
      // "/dc/host/cl/mgmt", and parent "/dc/host/cl/" gives the same path.
      if(parentPath.endsWith("/")){
         rpPath = sb.append(desiredRPConfig.getName()).toString();
      }else{
         rpPath = sb.append("/").append(desiredRPConfig.getName()).toString();
      }

      try {
         /**
          * Check if DRS is enabled on the Management cluster before creating or updating the Management Resource pool.
          * If it is diabled, raise a notification and return since we cannot configure the Resource Pool.
          */
         if(!isDrsEnabled()) {
            String errMsg =
                  "DRS is not enabled on the management cluster. Cannot proceed with management resource pool creation";
            log.error(errMsg);
            Notification notification = NotificationUtil.createVCNotification(
                  "vcenter.infraprofile.managementcluster.cluster.resourcepool.drs.disabled.error", errMsg,
                  "resolution");
            this.notificationList.add(notification);
            return;
         }

         log.info(String.format("Getting the resource configurations for creating the management resource pool %s",
               desiredRPConfig.getName()));

         /** Fill the Resource Allocation Info CPU object */
         SharesInfoImpl cpuShares = new SharesInfoImpl();
         ResourceAllocationInfo cpuAllocation = desiredRPConfig.getConfig().getCpuAllocation();
         Shares.Level desiredCpuLevel = cpuAllocation.getShares().getLevel();

         // Converts the spec's share level to the vSphere level through getLevel, which matches by
         // enum constant name.
         sharesLevel = getLevel(desiredCpuLevel);

         cpuShares.setLevel(sharesLevel);
         /** Converting long to int. This should be safe since int is a 32-bit number, enough for shares */
         cpuShares.setShares((int) cpuAllocation.getShares().getShares());

         ResourceAllocationInfoImpl cpu = new ResourceAllocationInfoImpl();

         ManagementClusterQuery managementClusterQuery = new ManagementClusterQuery(vlsiClientManager);
         // The desired CPU reservation is scaled by the maximum host CPU frequency from the query;
         // for example, a reservation of 2 and a returned frequency of 2400 give 4800.
         Integer cpuReservationFreq = managementClusterQuery.getMaxHostCpuFrequency(this.cluster);
         cpu.setReservation(cpuAllocation.getReservation() * cpuReservationFreq);

         cpu.setLimit(cpuAllocation.getLimit());
         cpu.setExpandableReservation(cpuAllocation.getExpandableReservation());
         cpu.setShares(cpuShares);


         /** Fill the Resource Allocation Info Memory object */
         SharesInfoImpl memShares = new SharesInfoImpl();
         ResourceAllocationInfo memAllocation = desiredRPConfig.getConfig().getMemoryAllocation();
         Shares.Level desiredMemLevel = memAllocation.getShares().getLevel();

         memSharesLevel = getLevel(desiredMemLevel);
         memShares.setLevel(memSharesLevel);
         /** Converting long to int. This should be safe since int is a 32-bit number, enough for shares */
         memShares.setShares((int) memAllocation.getShares().getShares());

         ResourceAllocationInfoImpl mem = new ResourceAllocationInfoImpl();
         // Unlike the CPU reservation, the memory reservation is copied as given, with no scaling.
         mem.setReservation(memAllocation.getReservation());
         mem.setLimit(memAllocation.getLimit());
         mem.setExpandableReservation(memAllocation.getExpandableReservation());
         mem.setShares(memShares);

         ResourceConfigSpecImpl resourceSpec = new ResourceConfigSpecImpl();
         resourceSpec.setCpuAllocation(cpu);
         resourceSpec.setMemoryAllocation(mem);

         // The cluster's root resource pool; a new management pool is created as its direct child.
         ManagedObjectReference clusterRootRPMoRef = this.computeResource.getResourcePool();
         com.vmware.vim.binding.vim.ResourcePool clusterRP = null;

         clusterRP = (com.vmware.vim.binding.vim.ResourcePool) vlsiClientManager.createVmomiStub(
               com.vmware.vim.binding.vim.ResourcePool.class, clusterRootRPMoRef);

         /**
          * Check if Management Resource pool is already created. If it is created, retrieve the RP object, update its
          * resource configurations which will make it idempotent. If the RP is not created, create the RP and add tag
          * to it.
          */
         if(ValidationHelper.isEntityPresent(vlsiClientManager, rpPath)){
            // The existing pool at rpPath is resolved to its reference; updateConfig is passed the
            // same name, so a repeated run keeps the name, reapplies the spec, and attaches the
            // tag again.
            ManagedObjectReference moRef = managementClusterQuery.getManagedObjectRef(rpPath);

            com.vmware.vim.binding.vim.ResourcePool mgmtResourcePool =
                  (com.vmware.vim.binding.vim.ResourcePool) vlsiClientManager.createVmomiStub(
                        com.vmware.vim.binding.vim.ResourcePool.class, moRef);

            mgmtResourcePool.updateConfig(desiredRPConfig.getName(), resourceSpec);

            createAndAttachTagToRP(moRef);

         }else {
            log.info(String.format("Creating the management resource pool %s", desiredRPConfig.getName()));
            // Faults from createResourcePool such as InvalidName, DuplicateName or
            // InsufficientResourcesFault are each caught below and become their own notification.
            ManagedObjectReference mgmtRPRef = clusterRP.createResourcePool(desiredRPConfig.getName(), resourceSpec);
            log.info("Creation of the management resource pool completed");

            createAndAttachTagToRP(mgmtRPRef);
         }

      } catch (VpxdException e) {
         // Covers VpxdException from the frequency query, stub creation and entity lookup inside
         // the try block.
         String errMsg = "An error occurred while creating the Resource Pool object";
         log.error(errMsg, e);
         Notification notification = NotificationUtil.createVCNotification(
               "vcenter.infraprofile.managementcluster.cluster.resourcepool.object.creation.failed", errMsg,
               "resolution");
         this.notificationList.add(notification);
      }catch (InvalidName invalidName){
         String errMsg = String.format("The entity name is invalid %s", invalidName.getName());
         log.error(errMsg);
         Notification notification = NotificationUtil.createVCNotification(
               "vcenter.infraprofile.managementcluster.cluster.resourcepool.invalid.entity.error", errMsg,
               "resolution");
         this.notificationList.add(notification);
      }catch (DuplicateName duplicateName){
         String errMsg = String.format("A resource pool with the given name already exists: %s", duplicateName.getName());
         log.error(errMsg);
         Notification notification = NotificationUtil.createVCNotification(
               "vcenter.infraprofile.managementcluster.cluster.resourcepool.duplicate.name.error", errMsg,
               "resolution");
         this.notificationList.add(notification);
      }catch (InsufficientResourcesFault insufficientResourcesFault){
         String errMsg = String.format("The management cluster does not have enough resources to create the resource pool: %s",
               insufficientResourcesFault.getMessage());
         log.error(errMsg);
         Notification notification = NotificationUtil.createVCNotification(
               "vcenter.infraprofile.managementcluster.cluster.resourcepool.insufficient.resources.error", errMsg,
               "resolution");
         this.notificationList.add(notification);
      } catch (Exception e) {
         // Receives every exception not caught above, including anything thrown by
         // createAndAttachTagToRP; the notification is built directly, using the tagging key both
         // as its identifier and as its message key.
         String errMsg = "An error occurred while Creating and attaching the Management Resource Pool tag";
         log.error(errMsg + e);
         Notification notification = new Notification();
         notification.setNotification("vcenter.infraprofile.managementcluster.tagging.rp.tag.error");
         notification.setMessage(NotificationUtil.createLocalizableMessage("vcenter.infraprofile.managementcluster.tagging.rp.tag.error", errMsg));
         this.notificationList.add(notification);
      }
   }

   /**
    * Get shares.Level based on the spec value
    * @param desiredLevel
    * @return
    */
   public SharesInfo.Level getLevel(Shares.Level desiredLevel){
      SharesInfo.Level sharesLevel = null;
      // Matches on the constant's name; a name other than the four listed leaves the result null.
      switch (desiredLevel.name()){
      case "HIGH":
         sharesLevel = SharesInfo.Level.high;
         break;
      case "LOW":
         sharesLevel = SharesInfo.Level.low;
         break;
      case "CUSTOM":
         sharesLevel = SharesInfo.Level.custom;
         break;
      case "NORMAL":
         sharesLevel = SharesInfo.Level.normal;
         break;
      }
      return sharesLevel;
   }

   /**
    * Method to create and attach Tag to the Management Resource Pool
    * @param mgmtRPRef
    * @throws Exception
    */
   private void createAndAttachTagToRP(ManagedObjectReference mgmtRPRef) throws Exception {
      // A new TaggingOperations is made for each call and closed in the finally block, so it is
      // released on the early return and when an exception escapes.
      TaggingOperations taggingOperations = new TaggingOperations();
      try {
      log.info("Creating and attaching the Management Resource pool tag to Management Entity");
      // The tag is created under the "ManagementEntity" category, whose id is looked up first.
      String categoryId = taggingOperations.getCategoryId("ManagementEntity");
      String tagId = taggingOperations.createTag("ManagementRP", "The Management Resource Pool", categoryId);

      // Without a tag id nothing can be attached, so a notification is added and the method
      // returns before attaching.
      if(Objects.isNull(tagId)){
         String errMsg = String.format("Could not create the tag object. The value of the tag ID for Management Resource Pool is %s", tagId);
         Notification notification = new Notification();
         notification.setNotification("vcenter.infraprofile.managementcluster.tagging.rp.tag.error");
         notification
               .setMessage(NotificationUtil.createLocalizableMessage("vcenter.infraprofile.managementcluster.tagging.rp.tag.error", errMsg));
         this.notificationList.add(notification);
         return;
      }

      List<ManagedObjectReference> rpRefList = new ArrayList<>();
      rpRefList.add(mgmtRPRef);

      // Attaches the tag to a one-element list that holds only the given pool; its exceptions
      // propagate to execute's general catch.
      taggingOperations.attachTag2Objects(rpRefList, tagId);
      log.info("Creation of the Management Resource pool tag completed");
      } finally {
         taggingOperations.close();
      }
   }
}
