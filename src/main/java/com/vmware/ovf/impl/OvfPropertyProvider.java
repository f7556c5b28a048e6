package com.vmware.ovf.impl;

import com.vmware.ovf.OvfException;
import com.vmware.ovf.util.OvfServiceUtil;
import com.vmware.vapi.std.errors.OperationNotFound;
import com.vmware.vcenter.ovf.Capability;
import com.vmware.vcenter.ovf.CapabilityTypes;
import com.vmware.vim.binding.vim.OvfManager;
import com.vmware.vim.binding.vim.ServiceDirectory;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.SessionManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vise.data.query.PropertyProviderBean;
import com.vmware.vise.data.query.type;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vise.vim.commons.MixedUtil;
import com.vmware.vise.vim.commons.VcServiceUtil;
import com.vmware.vise.vim.commons.VimSessionUtil;
import com.vmware.vise.vim.commons.vcservice.VcService;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Property provider exposing the OVF-related properties (capabilities,
 * thumbprint, session ticket, locator) needed by the OVF tool.
 */
public class OvfPropertyProvider implements PropertyProviderBean {
   private static final Log _logger =
      LogFactory.getLog(OvfPropertyProvider.class);

   // CLS capability of the VCs which we are connected to
   private final Capability _ovfCapability;

   /**
    * Constructor
    * @param ovfCapability CLS capability of the VCs which we
    * are connected to.
    */
   public OvfPropertyProvider(Capability ovfCapability) {
      _ovfCapability = ovfCapability;
   }

   /**
    * Returns the OVF capability info of the VC the object belongs to.
    * @param serverObjectRef Reference to an object of the VC against which
    *    the request for the OVF import/export capability is executed.
    * @return capabilityInfo Reference to the structure that contains information
    *    about whether OVF export/import is supported.
    */
   @type("Folder,ClusterComputeResource,ResourcePool,VirtualApp,VirtualMachine,Datacenter,HostSystem")
   public CapabilityTypes.CapabilityInfo getCapabilitiesForOvf(
         ManagedObjectReference serverObjectRef){
      // Capability is looked up per VC by the reference's server GUID. A null reference throws
      // here and falls into the catch below, which returns all features disabled.
      try {
         return _ovfCapability.get(
               serverObjectRef.getServerGuid());
      } catch (OperationNotFound ex) {
         // A VC without the capability interface is treated as supporting neither OVA import nor
         // export, which disables deploy for compute targets.
         _logger.warn(String.format(
               "CLS Capability interface not found on VC: %s\n" +
               "Returning a CapabilityInfo with all features disabled.",
               serverObjectRef));
         CapabilityTypes.CapabilityInfo capabilityInfo =
               new CapabilityTypes.CapabilityInfo();
         capabilityInfo.setImportOva(false);
         capabilityInfo.setExportOva(false);
         return capabilityInfo;
      } catch (Exception ex) {
         // Any other failure also returns disabled capabilities, so callers get no Exception from
         // this method.
         _logger.warn(String.format(
               "Error: %s, while checking CLS Capability interface on VC: %s\n" +
               "Returning a CapabilityInfo with all features disabled.",
               ex.getMessage(), serverObjectRef), ex);
         CapabilityTypes.CapabilityInfo capabilityInfo =
               new CapabilityTypes.CapabilityInfo();
         capabilityInfo.setImportOva(false);
         capabilityInfo.setExportOva(false);
         return capabilityInfo;
      }
   }

   /**
    * Get the ssl thumbprint that is needed by the OVF tool.
    * @param moRef The selected object.
    * @return The ssl thumbprint.
    * @throws OvfException
    */
   @type("ClusterComputeResource,HostSystem,ResourcePool,VirtualApp,VirtualMachine")
   public String getSslThumbprintForOvfTool(ManagedObjectReference moRef)
         throws MethodFault, OvfException {
      if (moRef == null) {
         _logger.error("moRef is null");
         throw MixedUtil.getInvalidEntityFault();
      }

      String serviceGuid = null;
      try {
         serviceGuid = moRef.getServerGuid();
         VcService vcService = VimSessionUtil.getService(serviceGuid);
         String thumbprint = vcService.getThumbprint();
         return thumbprint;
      } catch (Exception ex) {
         // serviceGuid is still null if getServerGuid threw.
         String serviceGuidToLog = (serviceGuid == null)? "null" : serviceGuid;
         _logger.error("Unable to get service thumbprint. " +
               "moRef=" + moRef +
               ", serviceGuid=" + serviceGuidToLog, ex);

         // The user sees only the localized text; details go to the log and the exception cause.
         String message =
               OvfServiceUtil.getLocalizedString("error.sslThumbprint");
         OvfException ovfEx = new OvfException(message, ex);
         throw ovfEx;
      }
   }

   /**
    * Acquires a ticket that can be used by the OVF tool to log in.
    * @param moRef The selected managed object.
    * @return The ticket that was acquired.
    * @throws OvfException
    */
   @type("ClusterComputeResource,HostSystem,ResourcePool,VirtualApp,VirtualMachine")
   public String getViSessionTicket(ManagedObjectReference moRef)
         throws MethodFault, OvfException {
      if (moRef == null) {
         _logger.error("moRef is null");
         throw MixedUtil.getInvalidEntityFault();
      }

      String serviceGuid = null;
      try {
         serviceGuid = moRef.getServerGuid();

         VcService vcService = VimSessionUtil.getService(serviceGuid);

         // The ticket comes from the session manager of the VC that owns moRef, so the OVF tool
         // can log in to that same VC.
         ServiceInstanceContent sic = vcService.getServiceInstanceContent();
         ManagedObjectReference sessionManagerRef = sic.getSessionManager();

         SessionManager sessionManager = (SessionManager)
               ManagedObjectUtil.getManagedObject(sessionManagerRef);
         String ticket = sessionManager.acquireCloneTicket();
         return ticket;
      } catch (Exception ex) {
         String serviceGuidToLog = (serviceGuid == null)? "null" : serviceGuid;
         _logger.error("Unable to acquire clone ticket. " +
               "moRef=" + moRef +
               ", serviceGuid=" + serviceGuidToLog, ex);

         String message =
               OvfServiceUtil.getLocalizedString("error.viSessionTicket");
         OvfException ovfEx = new OvfException(message, ex);
         throw ovfEx;
      }
   }

   /**
    * The 'vi' URL scheme is a special locator that can be used to point to
    * a registered VM in a VC or ESX. This is used by OVFTool. 
    * 
    * Example: vi://192.168.1.2/?moref=vim.VirtualApp:vapp-9
    *
    * @param moRef The selected object.
    * @return The vi locator.
    * @throws OvfException
    */
   @type("ClusterComputeResource,HostSystem,ResourcePool,VirtualApp,VirtualMachine")
   public String getViLocator(ManagedObjectReference moRef)
         throws MethodFault, OvfException {
      if (moRef == null) {
         _logger.error("moRef is null");
         throw MixedUtil.getInvalidEntityFault();
      }

      try {
         // The host comes from the VC service URL, falling back to the VIM API endpoint when that
         // URL names localhost.
         String host = getVcHost(moRef);
         String locator = getViLocator(host, moRef);
         return locator;
      } catch (Exception ex) {
         _logger.error("Unable to get VI locator. " +
            "moRef=" + moRef, ex);

         String message = 
            OvfServiceUtil.getLocalizedString("error.viLocator");
         OvfException ovfEx = new OvfException(message, ex);
         throw ovfEx;
      }
   }

   /**
    * This method determines if we should create an OVF descriptor with '.vmdk'
    * or with '.iso' file references.
    * @param moRef The selected VirtualApp or VirtualMachine.
    * @return True if isos are needed.
    * @throws MethodFault
    * @throws OvfException
    */
   @type("VirtualApp,VirtualMachine")
   public boolean getHasImageFiles(ManagedObjectReference moRef)
         throws MethodFault, OvfException {
      if (moRef == null) {
         _logger.error("moRef is null");
         throw MixedUtil.getInvalidEntityFault();
      }

      try {
         VcService vcService = VimSessionUtil.getService(moRef.getServerGuid());
         ManagedObjectReference ovfManagerRef = vcService
               .getServiceInstanceContent().getOvfManager();
         OvfManager ovfManager = (OvfManager)
               ManagedObjectUtil.getManagedObject(ovfManagerRef);

         OvfManager.CreateDescriptorParams params = 
               new OvfManager.CreateDescriptorParams();
         // A descriptor is created with default parameters only to read includeImageFiles; the
         // descriptor itself is discarded.
         OvfManager.CreateDescriptorResult result = ovfManager
               .createDescriptor(moRef, params);
         boolean includeImageFiles = result.includeImageFiles;

         return includeImageFiles;
      } catch (Exception ex) {
         _logger.error("Unable to get includeImageFiles boolean. "
               + "moRef=" + moRef, ex);
         String message = OvfServiceUtil
               .getLocalizedString("error.hasImageFiles");
         OvfException ovfEx = new OvfException(message, ex);
         throw ovfEx;
      }
   }

   private static String getVcHost(ManagedObjectReference moRef)
         throws URISyntaxException {
      // A malformed service URL throws URISyntaxException, which the public getViLocator wraps in
      // an OvfException.
      VcService vcService = VimSessionUtil.getService(moRef.getServerGuid());
      String serviceUrl = vcService.getServiceUrl();

      URI uri = new URI(serviceUrl);
      String host = uri.getHost();
      _logger.info("Got VC host: " + host + " for moref: " + moRef.toString());

      // Handle localhost: if the service URL points to localhost,
      // use the VIM API service endpoint instead.
      if (MixedUtil.isLocalhost(host)) {
         _logger.info("Host from service URL: " + serviceUrl +
               " is localhost. Trying VIM API service endpoint");

         ServiceDirectory.ServiceEndpoint se =
               VcServiceUtil.getServiceEndpoint(moRef.getServerGuid(),
                  ServiceDirectory.ServiceProtocol.vimApi, null);
         if (se != null) {
            uri = URI.create(se.url);
            host = uri.getHost();
            _logger.info("Got VC host: " + host +
                  " from VIM API service endpoint");
         }
      }

      return host;
   }

   private static String getViLocator(String host, ManagedObjectReference moRef) {
      StringBuffer buffer = new StringBuffer("vi://");
      buffer.append(host);
      buffer.append("/?moref=vim.");
      buffer.append(moRef.getType());
      buffer.append(":");
      buffer.append(moRef.getValue());

      return buffer.toString();
   }
}
