/*
 * Runs the refresh, reset-sensors and clear-event-log operations named by a CimMonitorSpec against
 * one host and reports the outcome in an OperationResult. It asks CimMonitorFacade for a CIM HTTP
 * service first. When none is available, it performs the same operation through the host's
 * HealthStatusSystem instead. Failures become localized errors in the result rather than thrown
 * exceptions.
 */
package com.vmware.vsphere.client.cimmonitor.impl;

import com.vmware.vim.binding.vim.host.HealthStatusSystem;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.cimmonitor.http.CimMonitorHttpService;
import com.vmware.vim.cimmonitor.http.HttpCimException;
import com.vmware.vise.core.model.OperationResult;
import com.vmware.vise.data.mutation.MutationProvider;
import com.vmware.vsphere.client.cimmonitor.CimMonitorSpec;
import com.vmware.vsphere.client.cimmonitor.util.CimMonitorUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CimMonitorMutationProvider implements MutationProvider {

   private static final Log _logger = LogFactory.getLog(CimMonitorMutationProvider.class);

   private CimMonitorFacade _cimMonitorFacade;

   public CimMonitorMutationProvider(CimMonitorFacade facade) {
      this._cimMonitorFacade = facade;
   }

   /**
    * 
    * @param host
    * @param spec
    * @return OperationResult
    */
   public OperationResult apply(ManagedObjectReference host, CimMonitorSpec spec) {
      OperationResult result = new OperationResult();
      result.entity = host;

      // A null spec returns at once with an error and contacts no service.
      if (spec == null) {
         result.error = CimMonitorUtil.getLocalizedException("invalidSpec");
         return result;
      }

      String serverGuid = host.getServerGuid();
      CimMonitorHttpService service = null;

      // A lookup failure is recorded but not returned here: service stays null, so control falls
      // through to the HealthStatusSystem path below.
      try {
         service = _cimMonitorFacade.getServiceInstance(serverGuid);
      } catch (CimServiceAddressLookupException exception) {
         _logger.error("CIM HTTP service address lookup failed!");
         String key = "cimServiceAddressNotFound";
         result.error = CimMonitorUtil.getLocalizedException(key);
      }

      if (service == null) {
         // No CIM HTTP service available, so the action is performed
         // through the host's HealthStatusSystem API.
         try {
            doHealthStatusAction(host, spec);
            // A successful fallback clears any lookup error set above, so the caller sees success.
            result.error = null;
         } catch (RuntimeException exception) {
            // If the lookup had already failed, its more specific message is kept instead of the
            // generic HTTP error.
            if (result.error == null) {
               result.error = CimMonitorUtil.getLocalizedException("httpError");
            }
         }
         return result;
      }

      // get the vc logged in session Id
      String vcSessionId = Utilities.getVcSessionId(serverGuid);
      String hostId = host.getValue();

      // A null or unknown operationId reaches the last branch, is only logged, and leaves
      // result.error null.
      try {
         if (spec.operationId == CimMonitorSpec.OperationId.REFRESH_DATA) {
            service.refreshHost(hostId, vcSessionId);
         } else if (spec.operationId == CimMonitorSpec.OperationId.RESET_SENSORS) {
            service.resetHostSensors(hostId, vcSessionId);
         } else if (spec.operationId == CimMonitorSpec.OperationId.RESET_EVENTS_LOG) {
            service.resetEventLog(hostId, vcSessionId);
         } else {
            _logger.warn("Unsupported action: " + spec.operationId);
         }
      } catch (HttpCimException exception) {
         _logger.error("Mutation operation failed!", exception);
         result.error = CimMonitorUtil.getLocalizedException(exception);
      } catch (Exception exception) {
         _logger.error("Failed to retrieve host data!", exception);
         result.error = CimMonitorUtil.getLocalizedException("httpError");
      }

      return result;
   }

   /**
    * Performs the action through the host's HealthStatusSystem.
    * 
    * @param hostRef
    * @param spec
    */
   private void doHealthStatusAction(ManagedObjectReference hostRef, CimMonitorSpec spec) {
      // Every failure here is logged and rethrown unchecked, and a null operationId does nothing.
      try {
         HealthStatusSystem hss = CimMonitorUtil.getHealthStatusSystem(hostRef);

         if (spec.operationId == CimMonitorSpec.OperationId.REFRESH_DATA) {
            hss.refresh();
         } else if (spec.operationId == CimMonitorSpec.OperationId.RESET_SENSORS) {
            hss.resetSystemHealthInfo();
         } else if (spec.operationId == CimMonitorSpec.OperationId.RESET_EVENTS_LOG) {
            hss.clearSystemEventLog();
         }
      } catch (Exception exception) {
         _logger.error("Failed to perform the action: " + spec.operationId, exception);
         throw new RuntimeException(exception);
      }
   }
}
