/*
 * Turns a requested VAppPowerOperation into the matching call on the looked-up vApp. The task that
 * call returns, or the fault from any exception, is packed into an OperationResult for the caller.
 */
package com.vmware.vsphere.client.vapp.impl;

import com.vmware.vim.binding.vim.VirtualApp;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.core.model.OperationResult;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vise.vim.commons.MixedUtil;
import com.vmware.vsphere.client.vapp.VAppPowerOperation;
import com.vmware.vsphere.client.vapp.VAppPowerOperationSpec;

public class VAppPowerOperations {

   /**
    * Applies a power operation(start, suspend, etc) on a vApp
    */
   public static OperationResult applyPowerOperation(ManagedObjectReference vAppRef, VAppPowerOperationSpec spec) {
      OperationResult opResult = new OperationResult();
      opResult.entity = vAppRef;

      try {
         VirtualApp vApp = (VirtualApp)ManagedObjectUtil.getManagedObject(vAppRef);
         // If the operation is null or matches no branch, no call is made and the result returns
         // with neither task nor error.
         VAppPowerOperation vappPowerOperation = spec.operation;
         if (vappPowerOperation == VAppPowerOperation.powerOn) {
            opResult.task = vApp.powerOn();
         } else if (vappPowerOperation == VAppPowerOperation.powerOff) {
            // The powerOff argument is the force flag. powerOff passes true for a hard stop, while
            // shutdown below passes false for the non-forced variant.
            opResult.task = vApp.powerOff(true);
         } else if (vappPowerOperation == VAppPowerOperation.shutdown) {
            opResult.task = vApp.powerOff(false);
         } else if (vappPowerOperation == VAppPowerOperation.suspend) {
            opResult.task = vApp.suspend();
         }
      } catch (Exception ex) {
         // Any exception, including a failed lookup or a null spec, is turned into a method fault
         // instead of being thrown.
         opResult.error = MixedUtil.getMethodFault(ex);
      }
      return opResult;
   }
}
