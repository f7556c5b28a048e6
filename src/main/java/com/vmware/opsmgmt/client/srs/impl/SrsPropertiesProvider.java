/*
 * Produces the perfcharts (SRS) URLs and version for an inventory object. The entry URL is
 * resolved once per vCenter server GUID and cached in static maps that every instance shares.
 * getSrsProperties first tries the lookup service for a cs.perfcharts registration on the
 * vCenter's node, and if that is absent or yields nothing it falls back to the vCenter extension
 * manager. Only the lookup path records a service version, and that version decides whether the
 * entry URL also carries the session cookie and the vCenter URL. The context and base URLs are
 * then cut from the cached entry URL.
 */
package com.vmware.opsmgmt.client.srs.impl;

import com.vmware.opsmgmt.client.srs.SrsProperties;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.binding.lookup.fault.ServiceFault;
import com.vmware.vim.binding.vim.Extension;
import com.vmware.vim.binding.vim.ExtensionManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.InvalidArgument;
import com.vmware.vim.binding.vmodl.fault.SecurityError;
import com.vmware.vise.data.query.PropertyProviderBean;
import com.vmware.vise.data.query.type;
import com.vmware.vise.util.i18n.ResourceUtil;
import com.vmware.vise.vim.ServiceNotResponding;
import com.vmware.vise.vim.commons.VimSessionUtil;
import com.vmware.vise.vim.commons.vcservice.VcService;
import com.vmware.vise.vim.lookup.LookupService;
import com.vmware.vise.vim.lookup.LookupUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SrsPropertiesProvider implements PropertyProviderBean {

   private static final Log LOGGER = LogFactory.getLog(SrsPropertiesProvider.class);

   /**
    * Extension key searched in the extension manager on the fallback path.
    */
   private static final String SRS_EXTENSION_KEY = "com.vmware.vim.stats.report";

   // Guards writes to PERFCHARTS_GUID_URL_MAP and PERFCHARTS_GUID_VERSION_MAP.
   private static final Object LOCK_FOR_PERFCHARTS_URL_AND_VERSION = new Object();

   // SRS parameters
   private static final String SRS_PARAM_SERVICE_URL = "serviceUrl";
   private static final String SRS_PARAM_SESSION_ID = "sessionId";
   private static final String SRS_PARAM_MOREF = "moref";
   private static final String SRS_PARAM_LOCALE = "locale";

   // Stores service GUID to perfcharts URL
   private static final Map<String, String> PERFCHARTS_GUID_URL_MAP =
         Collections.synchronizedMap(new HashMap<>());
   // Stores service GUID to perfcharts service version
   private static final Map<String, String> PERFCHARTS_GUID_VERSION_MAP =
         Collections.synchronizedMap(new HashMap<>());
   
   /**
    * Returns true only when the cached version for this GUID is exactly "1.1". A GUID resolved
    * through the extension manager, or not yet resolved at all, has no version entry and so reads
    * as 1.0. On a miss the map is read again under the lock in case another thread is filling it.
    */
   public static boolean isPerfchartsServiceVersionOneDotOne(final String serviceGuid) {
      String perfchartsServiceVersion = PERFCHARTS_GUID_VERSION_MAP.get(serviceGuid);
   
      if (perfchartsServiceVersion == null) {
         // It is possible PERFCHARTS_GUID_VERSION_MAP has been updated by another thread.
         // To be safe synchronize again.
         synchronized(LOCK_FOR_PERFCHARTS_URL_AND_VERSION) {
            perfchartsServiceVersion = PERFCHARTS_GUID_VERSION_MAP.get(serviceGuid);
         }
      }
   
      return "1.1".equals(perfchartsServiceVersion);
   }
   
   /**
    * May be null, in which case getSrsProperties skips the lookup service and goes straight to the
    * extension manager.
    */
   private LookupService _lookupService;

   /**
    * Constructor.
    * @param lookupService
    */
   public SrsPropertiesProvider(final LookupService lookupService) {
      _lookupService = lookupService;
   }

   /***
    * Provide the SRS properties.
    *
    * @param managedObjectRef
    *           The referenced managed object
    * @return SrsProperties
    */
   @type(value = "Datacenter,HostSystem,VirtualMachine,VirtualApp,ClusterComputeResource,"
         + "ResourcePool,Datastore,StoragePod")
   public SrsProperties getSrsProperties(final ManagedObjectReference managedObjectRef) {
      // The server GUID of the object's vCenter is the key for the URL cache.
      final String serviceGuid = managedObjectRef.getServerGuid();

      final VcService  vcService = VimSessionUtil.getService(serviceGuid);

      String srsEntryUrl = PERFCHARTS_GUID_URL_MAP.get(serviceGuid);

      // Double-checked caching: a cheap unlocked read first, then a recheck under the lock so that
      // only one thread resolves a GUID that is still missing.
      if (srsEntryUrl == null) {

         // It is possible PERFCHARTS_GUID_URL_MAP & PERFCHARTS_GUID_VERSION_MAP
         // have been updated by another thread.
         synchronized(LOCK_FOR_PERFCHARTS_URL_AND_VERSION) {
            srsEntryUrl = PERFCHARTS_GUID_URL_MAP.get(serviceGuid);

            if (srsEntryUrl == null) {
               if (_lookupService != null) {
                  try {
                     srsEntryUrl = lookupPerfchartsServiceUrl(vcService);
                     // Stores null when no cs.perfcharts registration exists; the fallback below
                     // then overwrites that entry.
                     PERFCHARTS_GUID_URL_MAP.put(serviceGuid, srsEntryUrl);
                     LOGGER.debug("Perfcharts URL extracted from the Lookup service : " + srsEntryUrl);
                  } catch (final ServiceFault | InvalidArgument | SecurityError
                        | ServiceNotResponding e) {
                     // Lookup faults are only logged, so resolution continues through the
                     // extension manager.
                     LOGGER.error(e);
                  }
               }

               // Reached when there is no lookup service, the lookup failed, or it returned no
               // registration.
               if (srsEntryUrl == null) {
                  // Throws RuntimeException if the extension or its URL cannot be obtained;
                  // nothing is cached then and the exception reaches the caller.
                  srsEntryUrl = resolveSrsExtensionUrl(vcService);
                  PERFCHARTS_GUID_URL_MAP.put(serviceGuid, srsEntryUrl);
                  LOGGER.debug("Perfcharts URL extracted from the Extension Manager : " + srsEntryUrl);
               }
            }
         }
      }

      final SrsProperties srsProperties = new SrsProperties();

      final String srsVersion;
      // Checked only after URL resolution, because lookupPerfchartsServiceUrl is what fills the
      // version map.
      if (isPerfchartsServiceVersionOneDotOne(serviceGuid)) {
         srsVersion = "1.1";
      } else {
         srsVersion = "1.0";
      }
      srsProperties.srsVersion = srsVersion;
      srsProperties.srsEntryUrl = getSrsEntryUrl(srsEntryUrl, managedObjectRef, vcService);
      srsProperties.srsContextUrl = getSrsContextUrl(srsEntryUrl);
      srsProperties.srsBaseUrl = getSrsBaseUrl(srsEntryUrl);

      return srsProperties;
   }

   /**
    * Looks up the cs.perfcharts service and obtains the URL for the com.vmware.perfcharts.entry.url
    * endpoint.
    * @param vcService vcService used for checking the node ID in the lookup service find method.
    * @return the entry URL
    * @throws ServiceFault
    * @throws InvalidArgument
    * @throws SecurityError
    * @throws ServiceNotResponding
    */
   private String lookupPerfchartsServiceUrl(final VcService vcService)
         throws ServiceFault, InvalidArgument, SecurityError,
         ServiceNotResponding {
      // Version entries are keyed by the VcService's own GUID.
      final String serviceGuid = vcService.getServiceGuid();
      final ServiceRegistration.Info vcServiceInfo =
            _lookupService.find(serviceGuid);
      final ServiceRegistration.ServiceType srsServiceType =
            new ServiceRegistration.ServiceType("com.vmware.cis", "cs.perfcharts");
      final ServiceRegistration.Filter filter = new ServiceRegistration.Filter();
      // Limits the search to perfcharts registered on the same node as this vCenter.
      filter.setNodeId(vcServiceInfo.getNodeId());
      filter.setServiceType(srsServiceType);
      final ServiceRegistration.Info[] serviceInfos =
            _lookupService.getServiceRegistrationInfos(filter);
      // Only the first matching registration is used; an empty result returns null.
      if (serviceInfos.length > 0) {
         final ServiceRegistration.Info perfchartsServiceInfo = serviceInfos[0];
         final String serviceVersion = perfchartsServiceInfo.getServiceVersion();
         PERFCHARTS_GUID_VERSION_MAP.put(serviceGuid, serviceVersion);
         // Throws NullPointerException if the registration has no entry-URL endpoint, and the
         // caller's catch does not cover that.
         return Objects.requireNonNull(LookupUtil.getEndpoint(perfchartsServiceInfo,
               "com.vmware.perfcharts.entry.url")).getUrl().toString();
      }
      return null;
   }

   private String getSrsEntryUrl(final String srsEntryUrl, final ManagedObjectReference vcMor,
         final VcService vcService) {
      final StringBuilder sb = new StringBuilder();
      sb.append(srsEntryUrl);
      sb.append("?");
      // The moref is written as type:value, for example VirtualMachine:vm-12.
      sb.append(SRS_PARAM_MOREF).append("=").append(vcMor.getType()).append(":").append(vcMor.getValue());
      sb.append("&");
      sb.append(SRS_PARAM_LOCALE).append("=").append(ResourceUtil.getLocale());

      // Version 1.1 receives only the moref and locale; older versions also need the session
      // cookie and the vCenter service URL.
      if (!isPerfchartsServiceVersionOneDotOne(vcMor.getServerGuid())) {
         sb.append("&");
         sb.append(SRS_PARAM_SESSION_ID).append("=")
            .append(vcService.getConnectionInfo().getSessionCookie());
         sb.append("&");
         sb.append(SRS_PARAM_SERVICE_URL).append("=").append(vcService.getServiceUrl());
      }

      return sb.toString();
   }

   private String getSrsContextUrl(final String srsEntryUrl) {
      // With no slash, lastIndexOf returns -1 and the result is the empty string.
      final int indexOfLastSlash = srsEntryUrl.lastIndexOf('/');
      return srsEntryUrl.substring(0, indexOfLastSlash + 1);
   }

   private String getSrsBaseUrl(final String srsEntryUrl) throws RuntimeException {
      try {
         final URL srsExtensionUrlObj = new URL(srsEntryUrl);
         final URL baseUrl = new URL(srsExtensionUrlObj.getProtocol(),
               srsExtensionUrlObj.getHost(), srsExtensionUrlObj.getPort(), "/");
         return baseUrl.toExternalForm();
      } catch (final MalformedURLException e) {
         // A malformed cached URL surfaces as an unchecked exception from getSrsProperties.
         throw new RuntimeException("SRS extension url is not valid.", e);
      }
   }

   /**
    * Extract SRS URL from VC serviceInstanceContent's extensionManager
    * and resolve the VC hostname.
    *
    * @param vcService
    * @return
    * @throws RuntimeException
    */
   private String resolveSrsExtensionUrl(final VcService vcService) throws RuntimeException {
      final ExtensionManager extensionManager = getExtensionManager(vcService);
      final String baseSrsUrl = getSrsExtensionUrl(extensionManager);

      final String vcHostName;
      try {
         final URL vcServiceUrl = new URL(vcService.getServiceUrl());
         vcHostName = vcServiceUrl.getHost();
      } catch (final MalformedURLException e) {
         throw new RuntimeException("Could not extract VC host from VC serviceUrl property.", e);
      }

      return baseSrsUrl.replace("*", vcHostName);
   }

   /**
    * Returns the first SRS server url from the specified extension manager
    * object.
    *
    * @param extensionManager
    * @return
    * @throws RuntimeException
    */
   private String getSrsExtensionUrl(final ExtensionManager extensionManager) throws RuntimeException {
      final Extension srsExtension = extensionManager.findExtension(SRS_EXTENSION_KEY);

      if (srsExtension == null) {
         throw new RuntimeException("SRS is not registered as VC extension.");
      }

      final Extension.ServerInfo[] servers = srsExtension.getServer();
      if (servers == null || servers.length == 0) {
         throw new RuntimeException("SRS does not register any ServerInfo entries.");
      }

      // Uses only the first registered server entry.
      return servers[0].getUrl();
   }

   /**
    * Returns an extension manager object for the provided service.
    *
    * @param vcService
    * @return
    */
   private ExtensionManager getExtensionManager(final VcService vcService) {
      final ManagedObjectReference extMgrRef =
            vcService.getServiceInstanceContent().getExtensionManager();
      // Resolves the reference from the service instance content into a proxy; the cast assumes
      // that reference points to an ExtensionManager.
      final ExtensionManager extMgr = (ExtensionManager) vcService.getManagedObject(extMgrRef);

      return extMgr;
   }

}
