/*
 * Applies a desired resource reservation to a management VM. The inputs are handed to a
 * ManagementVmResourceSettingAction, which must pass validation before it is executed. The read
 * side returns null.
 */
package com.vmware.appliance.infraprofile.plugins.managementvm;

import com.vmware.appliance.infraprofile.plugins.managementvm.actions.ManagementVmResourceSettingAction;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClientManager;
import com.vmware.appliance.vcenter.settings.v1.Notification;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ManagementVirtualMachine;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ManagementVMOperations {

   private static final Log log = LogFactory.getLog(ManagementVMOperations.class);

   public void setResourceReservation(
         Object desiredVmResourceConfigInfo,
         ManagedObjectReference clusterMoRef,
         Map.Entry<ManagedObjectReference, ManagementVirtualMachine> vmDetails,
         VlsiClientManager vlsiClientManager,
         List<Notification> notificationList) {

      ManagementVmResourceSettingAction mgmtResourceSettingAction = null;
      // The action receives the caller's own notification list rather than a new one.
      mgmtResourceSettingAction = new ManagementVmResourceSettingAction(vlsiClientManager, clusterMoRef, vmDetails, notificationList);
      // When validation fails, execute is never reached and this method changes nothing. The only
      // trace left here is an info log entry.
      if (!mgmtResourceSettingAction.validate(desiredVmResourceConfigInfo)) {
         log.info("Validation failed for Setting Resource Reservation on Management VM action. Check the logs for more details.");
         return;
      }

      mgmtResourceSettingAction.execute(desiredVmResourceConfigInfo);
   }

   public Object getResourceReservation() {
      // Always returns null, so no reservation is read.
      return null;
   }
}
