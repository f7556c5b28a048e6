package com.vmware.vsphere.client.cimmonitor;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vise.core.model.data;

/**
 * Specification used to invoke CIM operations
 */
@data
public class CimMonitorSpec extends DataObjectImpl {
   /**
    * The ID is fixed at 1 so the serialized form does not depend on the default computed from the
    * class shape.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Enumeration of all operations available in CimMonitorSpec
    *
    */
   public enum OperationId {
      /**
       * Refresh Data
       */
      REFRESH_DATA,
      /**
       * Reset sensors
       */
      RESET_SENSORS,
      /**
       * Reset Event Log
       */
      RESET_EVENTS_LOG;
   }

  /**
    * The operation Id which identifies the action to be performed.
    */
   public OperationId operationId;
}
