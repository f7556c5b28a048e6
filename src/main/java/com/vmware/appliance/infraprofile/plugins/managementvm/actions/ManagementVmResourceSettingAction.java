/*
 * Turns a desired CPU and memory resource spec into a vSphere VM reconfigure call for one VM of a
 * cluster. validate rejects a null spec and checks that the current session holds the
 * "VirtualMachine.Config.Resource" privilege on the VM. execute builds a ConfigSpec from the
 * desired values, scaling only the CPU reservation by the cluster's highest host CPU frequency,
 * starts the reconfigure task and polls it until it ends. Both methods report problems by
 * appending to the one notification list given at construction, which the caller reads afterwards.
 * execute does no null check of its own, so that check happens only in validate.
 */
package com.vmware.appliance.infraprofile.plugins.managementvm.actions;

import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.plugins.VSphereAction;
import com.vmware.appliance.infraprofile.plugins.query.ManagementClusterQuery;
import com.vmware.appliance.infraprofile.plugins.utils.ValidationHelper;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClientManager;
import com.vmware.appliance.vcenter.settings.v1.Notification;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ManagementVirtualMachine;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ResourceAllocationInfo;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ResourceConfigSpec;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.Shares;
import com.vmware.vim.binding.impl.vim.ResourceAllocationInfoImpl;
import com.vmware.vim.binding.impl.vim.SharesInfoImpl;
import com.vmware.vim.binding.impl.vim.vm.ConfigSpecImpl;
import com.vmware.vim.binding.vim.SharesInfo;
import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vim.fault.ConcurrentAccess;
import com.vmware.vim.binding.vim.fault.DuplicateName;
import com.vmware.vim.binding.vim.fault.FileFault;
import com.vmware.vim.binding.vim.fault.InsufficientResourcesFault;
import com.vmware.vim.binding.vim.fault.InvalidDatastore;
import com.vmware.vim.binding.vim.fault.InvalidName;
import com.vmware.vim.binding.vim.fault.InvalidState;
import com.vmware.vim.binding.vim.fault.TaskInProgress;
import com.vmware.vim.binding.vim.fault.VmConfigFault;
import com.vmware.vim.binding.vim.vm.ConfigSpec;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reconfigures the CPU and memory allocation of one VM. Failures are never thrown; they are added
 * to the caller's notification list, so that list must be modifiable.
 */
public class ManagementVmResourceSettingAction implements VSphereAction {

   private static final Log log = LogFactory.getLog(ManagementVmResourceSettingAction.class);

   /**
    * Builds every VMOMI stub (VM and task) and is passed to the privilege check and the cluster
    * query.
    */
   private final VlsiClientManager vlsiClientManager;
   /**
    * The VM whose allocation is changed. It comes from the key of the constructor's map entry.
    */
   private final ManagedObjectReference vmRef;
   /**
    * Used only to look up the highest host CPU frequency that scales the CPU reservation.
    */
   private final ManagedObjectReference clusterMoRef;
   /**
    * The reference is stored as given, so notifications added here are seen by whoever holds the
    * same list.
    */
   private List<Notification> notificationList;

   /**
    * Only the key of vmDetails, the VM reference, is kept. The ManagementVirtualMachine value is
    * not used.
    */
   public ManagementVmResourceSettingAction(VlsiClientManager vlsiClientManager, ManagedObjectReference clusterMoRef,
                                            Map.Entry<ManagedObjectReference, ManagementVirtualMachine> vmDetails,
                                            List<Notification> notificationList) {
      this.vlsiClientManager = vlsiClientManager;
      this.notificationList = notificationList;
      this.clusterMoRef = clusterMoRef;
      // vmDetails must be non-null, because getKey is called on it here.
      this.vmRef = vmDetails.getKey();
   }

   /**
    * Checks run in order: null spec first, then privilege. Each failure adds exactly one
    * notification and returns false. The true path adds none.
    */
   @Override
   public Boolean validate(Object desired) {

      if (Objects.isNull(desired)) {
         String errMsg = "The Management Virtual machine config spec of Management Cluster plugin is null";
         log.error(errMsg);
         // Each notification is built from an ID, the message and the literal "resolution" as its
         // third argument.
         Notification notification = NotificationUtil.createVCNotification("vcenter.infraprofile.managementcluster.managementvm.reconfigure.desired.null.error"
               , errMsg
               , "resolution");
         notificationList.add(notification);
         return false;
      }

      try {
         log.info("Checking if reconfigure privilege is present on the Management VM");
         // A VpxdException raised while looking up the privilege goes to the catch below, not to
         // the false branch.
         if (!ValidationHelper.isPrivilegePresent(vlsiClientManager, vmRef, "VirtualMachine.Config.Resource")) {
            String errMsg = String.format("The Management VM  %s does not have the required privilege %s", vmRef, "VirtualMachine.Config.Resource");
            log.error(errMsg);
            // Here the privilege name itself is used as the notification ID, unlike the dotted IDs
            // in the other branches.
            Notification notification = NotificationUtil.createVCNotification("VirtualMachine.Config.Resource"
                  , errMsg
                  , "resolution");
            notificationList.add(notification);
            return false;
         }
      } catch (VpxdException e) {
         // A privilege lookup failure is reported with the same ID and text that execute uses when
         // a stub cannot be built.
         String errMsg = "An error occurred while creating the Management VM object";
         log.error(errMsg, e);
         Notification notification = NotificationUtil.createVCNotification("vcenter.infraprofile.managementcluster.managementvm.reconfigure.object.creation.failed"
               , errMsg
               , "resolution");

         notificationList.add(notification);
         return false;
      }
      return true;
   }

   @Override
   public void execute(Object desired) {
      // validate only tests for null, so a non-null desired value of another type reaches this
      // cast unchanged.
      ResourceConfigSpec desiredVmResourceConfigInfo = (ResourceConfigSpec) desired;

      try {
         // Stub creation can throw VpxdException, handled by the first catch, before any spec is
         // built.
         VirtualMachine vm = vlsiClientManager.createVmomiStub(VirtualMachine.class, vmRef);

         // Only the CPU and memory allocation fields of this spec are set, and nothing else is
         // sent in the reconfigure call.
         ConfigSpec vmConfigSpec = new ConfigSpecImpl();
         SharesInfoImpl cpuShares = new SharesInfoImpl();
         // The CPU and memory allocations and their shares are dereferenced directly, so they must
         // all be non-null.
         ResourceAllocationInfo cpuAllocation = desiredVmResourceConfigInfo.getCpuAllocation();

         // getLevel returns null for a level name it does not match, and that null is then set on
         // the shares.
         Shares.Level desiredCpuLevel = cpuAllocation.getShares().getLevel();
         cpuShares.setLevel(getLevel(desiredCpuLevel));
         // The share count is set on every level, not only on CUSTOM, and it is narrowed to int.
         cpuShares.setShares((int) cpuAllocation.getShares().getShares());

         ResourceAllocationInfoImpl cpu = new ResourceAllocationInfoImpl();

         // A new query object is built on each execute call, using the same client manager as the
         // stubs.
         ManagementClusterQuery managementClusterQuery = new ManagementClusterQuery(vlsiClientManager);

         // The desired CPU reservation is scaled by the cluster's highest host CPU frequency. For
         // example, a reservation of 2 with a frequency of 2400 gives 4800. The frequency must be
         // non-null, because it is unboxed in the multiplication.
         Integer cpuReservationFreq = managementClusterQuery.getMaxHostCpuFrequency(clusterMoRef);

         // The frequency is logged before the multiplication, so a null value is visible in the
         // log.
         log.info(String.format("The CPU reservation frequency is %s", cpuReservationFreq));
         cpu.setReservation(cpuAllocation.getReservation() * cpuReservationFreq);

         // The limit is copied as given and is not scaled by the frequency like the reservation.
         cpu.setLimit(cpuAllocation.getLimit());
         cpu.setExpandableReservation(cpuAllocation.getExpandableReservation());
         // The shares built above, with their level and count, go into the CPU allocation here.
         cpu.setShares(cpuShares);

         SharesInfoImpl memShares = new SharesInfoImpl();
         // The memory side mirrors the CPU side but needs no cluster query.
         ResourceAllocationInfo memAllocation = desiredVmResourceConfigInfo.getMemoryAllocation();

         Shares.Level desiredMemLevel = memAllocation.getShares().getLevel();
         memShares.setLevel(getLevel(desiredMemLevel));
         // As for CPU, the count is set whatever the level and narrowed to int.
         memShares.setShares((int) memAllocation.getShares().getShares());

         ResourceAllocationInfoImpl mem = new ResourceAllocationInfoImpl();

         // Memory reservation, limit and expandable flag are passed through unscaled, unlike the
         // CPU reservation.
         mem.setReservation(memAllocation.getReservation());
         mem.setLimit(memAllocation.getLimit());
         mem.setExpandableReservation(memAllocation.getExpandableReservation());
         mem.setShares(memShares);

         // Both allocations are attached only after each is fully built, so one reconfigure call
         // changes CPU and memory together.
         vmConfigSpec.setCpuAllocation(cpu);
         vmConfigSpec.setMemoryAllocation(mem);

         log.info("Reconfiguring the resource settings on Management VM");
         // reconfigure only starts a task. The change is known to be applied only after the task
         // reaches success.
         ManagedObjectReference taskRef = vm.reconfigure(vmConfigSpec);
         // The returned reference is wrapped in a stub so its info can be read by the loop below.
         Task task = vlsiClientManager.createVmomiStub(Task.class, taskRef);

         // State is read once before the loop, so a task that has already finished is never slept
         // on.
         TaskInfo.State state = task.getInfo().getState();
         // Task info is fetched again every 100 ms until the state is success or error. An
         // interrupt during the sleep is handled by the InterruptedException branch below.
         while (state != TaskInfo.State.success && state != TaskInfo.State.error) {
            log.debug("Waiting for reconfig VM task to complete");
            // There is no timeout or retry limit. The loop runs for as long as the task stays in
            // any non-final state.
            TimeUnit.MILLISECONDS.sleep(100);
            state = task.getInfo().getState();
         }

         // A failed task is reported as a notification, and execute still returns normally.
         if (state == TaskInfo.State.error) {
            // The task's error object is rendered with toString into the message text.
            String errMsg = String.format("Failed to get the task object for reconfiguring the management VC: %s", task.getInfo().getError().toString());
            log.error(errMsg);
            Notification notification = NotificationUtil.createVCNotification("vcenter.infraprofile.managementcluster.managementvm.reconfigure.task.creation.failed"
                  , errMsg
                  , "resolution");
            notificationList.add(notification);
            // Returning here skips the completion log line below.
            return;
         }

         log.info("Reconfiguring the resource settings on Management VM completed");
         return;

      } catch (VpxdException e) {
         // Each catch below logs, adds one notification and lets execute end normally, so the
         // caller sees failures only through the list.
         String errMsg = "An error occurred while creating the Management VM object";
         log.error(errMsg, e);
         Notification notification = NotificationUtil.createVCNotification("vcenter.infraprofile.managementcluster.managementvm.reconfigure.object.creation.failed"
               , errMsg
               , "resolution");
         notificationList.add(notification);

      } catch (InvalidDatastore invalidDatastore) {
         String errMsg = String.format("A problem exists with the specified datastore %s", invalidDatastore.getMessage());
         log.error(errMsg);
         Notification notification = NotificationUtil.createVCNotification("vcenter.infraprofile.managementcluster.managementvm.reconfigure.invalid.datastore.error"
               , errMsg
               , "resolution");
         notificationList.add(notification);

      } catch (ConcurrentAccess concurrentAccess) {
         // The ConcurrentAccess text is added to the message, but the notification ID is the one
         // used for object creation failures.
         String errMsg = String.format("Another operation has modified the Management VM %s", concurrentAccess.getMessage());
         log.error(errMsg);
         Notification notification = NotificationUtil.createVCNotification("vcenter.infraprofile.managementcluster.managementvm.reconfigure.object.creation.failed"
               , errMsg
               , "resolution");
         notificationList.add(notification);

      } catch (InvalidState invalidState) {
         String errMsg = String.format("The operation cannot be performed in the current state: %s", invalidState.toString());
         log.error(errMsg);
         Notification notification = NotificationUtil.createVCNotification("vcenter.infraprofile.managementcluster.managementvm.reconfigure.invalid.state.error"
               , errMsg
               , "resolution");
         notificationList.add(notification);

      } catch (FileFault fileFault) {
         // Each fault branch puts its own detail into the message: getMessage for most, getName
         // for DuplicateName and InvalidName, toString for InvalidState.
         String errMsg = String.format("A problem occurred during creating or accessing the virtual machine's files for reconfigure operation %s", fileFault.getMessage());
         log.error(errMsg);
         Notification notification = NotificationUtil.createVCNotification("vcenter.infraprofile.managementcluster.managementvm.reconfigure.file.fault.error"
               , errMsg
               , "resolution");
         notificationList.add(notification);

      } catch (DuplicateName duplicateName) {
         String errMsg = String.format("A Management VM with the given name already exists: %s", duplicateName.getName());
         log.error(errMsg);
         Notification notification = NotificationUtil.createVCNotification("vcenter.infraprofile.managementcluster.managementvm.reconfigure.duplicate.name.error"
               , errMsg
               , "resolution");
         notificationList.add(notification);

      } catch (VmConfigFault vmConfigFault) {
         String errMsg = String.format("The Management VM is not compatible with the destination host: %s", vmConfigFault.getMessage());
         log.error(errMsg);
         Notification notification = NotificationUtil.createVCNotification("vcenter.infraprofile.managementcluster.managementvm.reconfigure.vm.config.fault.error"
               , errMsg
               , "resolution");
         notificationList.add(notification);

      } catch (TaskInProgress taskInProgress) {
         String errMsg = String.format("The Management VM is busy %s", taskInProgress.getMessage());
         log.error(errMsg);
         Notification notification = NotificationUtil.createVCNotification("vcenter.infraprofile.managementcluster.managementvm.reconfigure.task.in.progress.error"
               , errMsg
               , "resolution");
         notificationList.add(notification);

      } catch (InvalidName invalidName) {
         String errMsg = String.format("The entity name is invalid %s", invalidName.getName());
         log.error(errMsg);
         Notification notification = NotificationUtil.createVCNotification("vcenter.infraprofile.managementcluster.managementvm.reconfifure.invalid.entity.error"
               , errMsg
               , "resolution");
         notificationList.add(notification);

      } catch (InsufficientResourcesFault insufficientResourcesFault) {
         String errMsg = String.format("The management cluster does not have enough resources to reconfigure the Management VM: %s", insufficientResourcesFault.getMessage());
         log.error(errMsg);
         Notification notification = NotificationUtil.createVCNotification("vcenter.infraprofile.managementcluster.managementvm.reconfigure.insufficient.resources.error"
               , errMsg
               , "resolution");
         notificationList.add(notification);

      } catch (InterruptedException e) {
         // Sets the interrupt flag again, because catching the exception cleared it, so code
         // higher up can still see the interrupt.
         Thread.currentThread().interrupt();
         String errMsg = String.format("Reconfiguring VM Task got interrupted");
         log.error(errMsg);
         // An interrupted wait is reported with the same ID as TaskInProgress.
         Notification notification = NotificationUtil.createVCNotification("vcenter.infraprofile.managementcluster.managementvm.reconfigure.task.in.progress.error"
               , errMsg
               , "resolution");
         notificationList.add(notification);
      }
   }

   /**
    * Maps by enum constant name. Only HIGH, LOW, CUSTOM and NORMAL are matched, and any other name
    * yields null. desiredLevel must be non-null, because name() is called on it.
    */
   public SharesInfo.Level getLevel(Shares.Level desiredLevel) {

      // Stays null when none of the cases match.
      SharesInfo.Level sharesLevel = null;

      // Matching is done on the String from name(). For example, Shares.Level.NORMAL gives
      // "NORMAL", which selects SharesInfo.Level.normal.
      switch (desiredLevel.name()) {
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
            // There is no default branch, so an unmatched name falls through to return the initial
            // null.
            break;
      }
      return sharesLevel;
   }
}
