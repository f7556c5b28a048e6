/*
 * Finds the URL of the vws health service through the lookup service and returns null when it
 * can't. The lookup service is injected through the constructor. The public method filters
 * registrations by product and type, and a private helper picks the health endpoint from the first
 * registration found.
 */
package com.vmware.vsphere.client.cimmonitor.impl;

import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vise.util.ArrayUtil;
import com.vmware.vise.vim.lookup.LookupService;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CMSServiceLocator {
   private static final String PRODUCT_ID = "com.vmware.vws";
   private static final String TYPE_ID = "vws.health";
   private static final String VWS_HEALTH_ENDPOINT_TYPE_ID = "vws.health";

   private static final Log _logger = LogFactory.getLog(CMSServiceLocator.class);

   private LookupService _lookupService;

   public CMSServiceLocator(LookupService ls) {
      _lookupService = ls;
   }

   /**
    * Returns null when no registration matches. When several match, it logs an error and still
    * uses the first one.
    */
   public URL getCMSUrl(String vcServerGuid) {
      ServiceRegistration.Filter filterCriteria = new ServiceRegistration.Filter();
      ServiceRegistration.ServiceType serviceType = new ServiceRegistration.ServiceType(PRODUCT_ID, TYPE_ID);
      filterCriteria.setServiceType(serviceType);
      ServiceRegistration.Info[] services = _lookupService.getServiceRegistrationInfos(filterCriteria);

      if (ArrayUtil.isNullOrEmpty(services)) {
         _logger.debug("vws poller url is not registered, using vc apis.");
         // return null if the resources don't exist
         return null;
      }

      // One is expected
      if (services.length > 1) {
         _logger.error("Found more than 1 vws service.");
      }

      URL result = getVwsHealthEndpointURL(services[0]);
      return result;
   }

   /**
    * Returns the URL of the first endpoint whose type matches, ignoring case. Returns null when no
    * endpoint matches or when that endpoint's URI cannot be turned into a URL.
    */
   private URL getVwsHealthEndpointURL(ServiceRegistration.Info vwsService) {
      ServiceRegistration.Endpoint[] vwsEndpoints = vwsService.getServiceEndpoints();

      try {
         for (ServiceRegistration.Endpoint se : vwsEndpoints) {
            if (VWS_HEALTH_ENDPOINT_TYPE_ID.equalsIgnoreCase(se.getEndpointType().getType())) {
               URI vwsURI = se.getUrl();
               _logger.debug(String.format("Found vws Service from LookupService: %s", vwsURI));
               return vwsURI.toURL();
            }
         }
      } catch (MalformedURLException ex) {
         _logger.error("Failed to extract vws service enpoint url.", ex);
      }
      return null;
   }
}
