package com.vmware.vsphere.client.cimmonitor.impl;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.cimmonitor.http.CimMonitorHttpService;
import com.vmware.vim.cimmonitor.http.impl.CimVc60HttpService;
import com.vmware.vim.cimmonitor.http.impl.CimVc61HttpService;
import com.vmware.vise.data.Constraint;
import com.vmware.vise.data.query.DataService;
import com.vmware.vise.data.query.QuerySpec;
import com.vmware.vise.data.query.QueryUtil;
import com.vmware.vise.data.query.ResultSet;
import com.vmware.vise.util.StringUtil;
import com.vmware.vise.vim.commons.VcServiceUtil;
import com.vmware.vise.vim.commons.ssl.KeystoreService;
import com.vmware.vise.vim.security.sso.SsoService;
import com.vmware.vsphere.client.cimmonitor.cimdataadapter.CimData;

import java.net.URL;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Decides where a host's hardware health JSON comes from: the CimData provider, the inventory
 * service query or the CIM HTTP service. The choice depends on the vCenter version and whether the
 * endpoint is registered.
 */
public class CimMonitorFacade {

   private final static String HW_HEALTH_HOST_RELATION = "host.id";
   private final static String HW_HEALTH_HOST_PROP = "host";
   private final static String HW_HEALTH_RES_TYPE = "com.vmware.vcenter.HardwareHealth";

   private final static Log _logger = LogFactory.getLog(CimMonitorFacade.class);

   private DataService _dataService;
   private CMSServiceLocator _cmsServiceLocator;
   private KeystoreService _keystoreService;
   private SsoService _ssoService;
   private CimData _cimData;

   public void setCimData(CimData cimData) {
      this._cimData = cimData;
   }

   public void setDataService(DataService dataService) {
      this._dataService = dataService;
   }

   public void setCmsServiceLocator(CMSServiceLocator cmsServiceLocator) {
      this._cmsServiceLocator = cmsServiceLocator;
   }

   public void setKeystoreService(KeystoreService keystoreService) {
      this._keystoreService = keystoreService;
   }

   public void setSsoService(SsoService ssoService) {
      this._ssoService = ssoService;
   }

   /**
    * <pre>
    * Creates CIM HTTP Service specific for VcServer version.
    * 
    * Contract:
    * - Returns null if CMS/Poller service is not registered and vcServer is 6.1 or newer
    * - Throws an exception if CIM HTTP Service for VC 6.0 version, can't be retreived(CMS Poller service is not 
    *   registered or cim service is not running)
    * </pre>
    */
   public CimMonitorHttpService getServiceInstance(String serverGuid) throws CimServiceAddressLookupException {
      CimMonitorHttpService service = null;
      // Without a locator no address can be resolved, so this counts as a lookup failure for every
      // version.
      if (_cmsServiceLocator == null) {
         throw newCimServiceAddressLookupException(serverGuid);
      }

      URL serviceUrl = _cmsServiceLocator.getCMSUrl(serverGuid);
      // A missing URL is accepted on 6.1 or later, where the caller falls back to CimData, but is
      // an error below 6.1.
      boolean is61OrNewer = VcServiceUtil.isVc61OrLater(serverGuid);
      if (is61OrNewer) {
         if (serviceUrl == null) {
            // Poller service is down or missing or other failure.
            // We need to return null for hardware health settings
            // we expect the return value to be de facto url from
            // CMS service
            return null;
         } else {
            service = new CimVc61HttpService(serviceUrl, _keystoreService);
         }
      } else {
         // For 6.0 version we need service or we have a problem with
         // cim service
         if (serviceUrl == null) {
            throw newCimServiceAddressLookupException(serverGuid);
         } else {
            service = new CimVc60HttpService(serverGuid, serviceUrl, _keystoreService, _ssoService);
         }
      }

      return service;
   }

   public String getHardwareHealthData(ManagedObjectReference host) throws Exception {
      String serverGuid = host.getServerGuid();

      // If the service is NULL then VC >= 6.1 and we don't have Poller service up,
      // we expect data to be taken from the CimData provider.
      if (getServiceInstance(serverGuid) == null) {
         // A null or empty result is logged but still returned unchanged.
         String cimData = _cimData.getData(host);
         if (StringUtil.isNullOrEmpty(cimData)) {
            _logger.error("Unable to retrive runtime health information from host");
         }

         return cimData;
      }

      // Reached only when a service URL exists. 6.1 or later reads from the CIM service, 6.0 from
      // the inventory query, and anything older also reads from the CIM service.
      if (VcServiceUtil.isVc61OrLater(serverGuid)) {
         // aquire health data from CIM service
         return getHardwareHealthFromCIM(host);
      } else if (isVc60OrLater(serverGuid)) {
         // aquire data from CIS
         return getHardwareHealthFromIS(host);
      } else {
         return getHardwareHealthFromCIM(host);
      }
   }

   private String getHardwareHealthFromIS(ManagedObjectReference host) throws Exception {
      String result = null;

      // define hwh-host relation constraint
      Constraint hostConstraint = QueryUtil.createObjectIdentityConstraint(host);
      // Selects HardwareHealth resources linked to this host through host.id. The host property of
      // the match carries the JSON.
      Constraint hwhConstraint = QueryUtil.createRelationalConstraint(HW_HEALTH_HOST_RELATION, hostConstraint, false,
            HW_HEALTH_RES_TYPE);
      QuerySpec query = QueryUtil.buildQuerySpec(hwhConstraint, new String[]{HW_HEALTH_HOST_PROP});

      try {
         _logger.debug("Query IS for hardware health data about host: " + host);
         ResultSet resultSet = QueryUtil.getData(_dataService, query);
         // extract HWH JSON
         result = (String) QueryUtil.findPropertyValueIn(HW_HEALTH_HOST_PROP, Arrays.asList(resultSet.items));
         if (StringUtil.isNullOrEmpty(result)) {
            _logger.error("Missing hardware health data for host " + host);
         }
      } catch (Exception e) {
         _logger.error("Error while getting hardware health data for host " + host, e);
         // Rethrown after logging so the property provider can turn it into a localized error.
         throw e;
      }

      return result;
   }

   private String getHardwareHealthFromCIM(ManagedObjectReference host) throws Exception {
      String hostId = host.getValue();
      String serverGuid = host.getServerGuid();
      String vcSessionId = Utilities.getVcSessionId(serverGuid);

      CimMonitorHttpService service = getServiceInstance(serverGuid);
      _logger.debug("Query CIM for hardware health data about host: " + host);
      String result = null;
      // The service is null on 6.1 or later when the endpoint is unregistered, and then null is
      // returned instead of an exception.
      if (service != null) {
         result = service.getHostData(hostId, vcSessionId);
      }

      return result;
   }

   private static boolean isVc60OrLater(String serverGuid) {
      // Here we assume that VC versions prior to 6.0 will use vSphere Client.
      // "is2014VcOrLater" method will test also 6.0 version / version is not important
      return VcServiceUtil.is2014VcOrLater(serverGuid);
   }

   private CimServiceAddressLookupException newCimServiceAddressLookupException(String serverGuid) {
      return new CimServiceAddressLookupException(String.format(
            "CIM HTTP service address lookup failed for server: %s", serverGuid));
   }
}
