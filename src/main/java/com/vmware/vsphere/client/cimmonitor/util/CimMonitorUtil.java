package com.vmware.vsphere.client.cimmonitor.util;

import com.vmware.vim.binding.vim.HostSystem;
import com.vmware.vim.binding.vim.host.ConfigManager;
import com.vmware.vim.binding.vim.host.HealthStatusSystem;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.cimmonitor.http.HttpCimException;
import com.vmware.vise.util.i18n.ResourceUtil;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vise.vim.commons.MixedUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for CimMonitor's related functionalities.
 */
public class CimMonitorUtil {

   /**
    * Name of the resource bundle holding the localized messages.
    */
   private static final String RESOURCE_BUNDLE_NAME = "CimMonitorService";

   /**
    * Maps each exception id to its key in the CimMonitorService bundle. It is filled once in the
    * static block and only read afterwards.
    */
   private static final Map<HttpCimException.Id, String> _errorIdMap = new HashMap<>();

   static {
      _errorIdMap.put(HttpCimException.Id.SERVICE_NOT_FOUND, "contactCIMOMFailed");
      _errorIdMap.put(HttpCimException.Id.INVOCATION_EXCEPTION, "acquireCIMTicketFailed");
      _errorIdMap.put(HttpCimException.Id.INSUFFICIENT_PRIVILEGE, "insufficientPrivilege");
      _errorIdMap.put(HttpCimException.Id.INVALID_PARAMETER, "invalidParameter");
      _errorIdMap.put(HttpCimException.Id.UNKNOWN_ERROR, "unknownError");
      _errorIdMap.put(HttpCimException.Id.HOST_IN_MAINTENANCE_MODE, "hostInMaintenanceMode");
      _errorIdMap.put(HttpCimException.Id.HOST_NOT_CONNECTED, "hostNotConnected");
      _errorIdMap.put(HttpCimException.Id.HOST_NOT_POWERED_ON, "hostNotPoweredOn");
      _errorIdMap.put(HttpCimException.Id.VERSION2_VIM_API_NOT_SUPPORTED, "version2VimApiNotSupported");
      _errorIdMap.put(HttpCimException.Id.IPMI_NOT_SUPPORTED, "ipmiNotSupported");
   }

   /**
    * @return a method fault carrying the localized message for the error id of
    * the given exception, or the exception's own message if it has no id.
    */
   public static Exception getLocalizedException(HttpCimException exception) {
      HttpCimException.Id errorId = exception.getId();
      // Without an id there is no bundle key, so the exception's own message is passed on
      // unlocalized.
      if (errorId == null) {
         return MixedUtil.getMethodFault(new Exception(exception.getMessage()));
      }
      // Ids absent from the map, including any added to HttpCimException.Id later, fall back to
      // the generic unknown-error message rather than failing.
      String key = "unknownError";
      if (_errorIdMap.containsKey(errorId)) {
         key = _errorIdMap.get(errorId);
      }
      return MixedUtil.getMethodFault(new Exception(getLocalizedString(key)));
   }

   /**
    * @return a method fault carrying the localized message for the given key.
    */
   public static Exception getLocalizedException(String key) {
      return MixedUtil.getMethodFault(new Exception(getLocalizedString(key)));
   }

   /**
    * @return a method fault carrying the localized message for the given key
    * and the given cause.
    */
   public static Exception getLocalizedException(String key, Exception cause) {
      return MixedUtil.getMethodFault(new Exception(getLocalizedString(key), cause));
   }

   /**
    * Returns the localized string for the provided <code>key</code>.
    */
   public static String getLocalizedString(String key) {
      // This class's loader is used so the bundle is looked up where this class lives.
      return ResourceUtil.getString(RESOURCE_BUNDLE_NAME, key, CimMonitorUtil.class.getClassLoader());
   }

   /**
    * Returns the health status system of the given host.
    */
   public static HealthStatusSystem getHealthStatusSystem(ManagedObjectReference hostRef) throws Exception {
      // The reference must point to a host system, or the cast throws ClassCastException.
      HostSystem hs = (HostSystem) ManagedObjectUtil.getManagedObject(hostRef);
      ConfigManager cmgr = hs.getConfigManager();
      ManagedObjectReference hssRef = cmgr.getHealthStatusSystem();
      HealthStatusSystem hss = (HealthStatusSystem) (ManagedObjectUtil.getManagedObject(hssRef));
      return hss;
   }
}
