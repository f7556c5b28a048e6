/*
 * Checked exception signalling that the CIM HTTP service address for a server could not be found.
 */
package com.vmware.vsphere.client.cimmonitor.impl;

public class CimServiceAddressLookupException extends Exception {

   /**
    * @param message Error message.
    */
   public CimServiceAddressLookupException(String message) {
      super(message);
   }
}
