package com.vmware.vsphere.client.vapp;

/**
 * Each constant maps to exactly one VirtualApp call in VAppPowerOperations.applyPowerOperation.
 */
public enum VAppPowerOperation {
   // Power On operation
   powerOn,
   
   // Power Off operation
   powerOff,
   
   // Shut Down operation, a non-forced Power Off
   shutdown,
   
   // Suspends the vApp
   suspend
   
}
