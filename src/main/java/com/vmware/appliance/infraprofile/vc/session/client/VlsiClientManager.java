package com.vmware.appliance.infraprofile.vc.session.client;

import com.google.common.base.Preconditions;
import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.vc.session.client.impl.VlsiClientFactory;
import com.vmware.appliance.infraprofile.vc.session.common.ClientConfiguration;
import com.vmware.vim.binding.vim.ExtensionManager;
import com.vmware.vim.binding.vim.ServiceInstance;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.alarm.AlarmManager;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Contains operations on the vim java client.
 */
public class VlsiClientManager {
   private static final Log _logger = LogFactory.getLog(VlsiClientManager.class);

   private VlsiClientLifeCycle vlsiClientLifeCycle;
   private ClientConfiguration clientConfiguration;
   private URI vcURL;
   private VlsiClient vpxdClient;

   /**
    * Connects and logs in at once. If creation or login fails, the constructor throws
    * VpxdException and no manager is produced.
    */
   public VlsiClientManager(final ClientConfiguration clientConfiguration,
                            final URI vcUrl) throws VpxdException {
      this.clientConfiguration = clientConfiguration;
      this.vcURL = vcUrl;
      initialize();
   }

   /**
    * Initializes the client and doing login based on the authentication
    * mechanism
    * @throws VpxdException Vim exception that client may throw.
    */
   private void initialize() throws VpxdException {
      // Every exception from creation or login, including runtime ones, is wrapped into a single
      // VpxdException.
      try {
         this.vlsiClientLifeCycle = new VlsiClientLifeCycle(new VlsiClientFactory(), clientConfiguration);
         this.vpxdClient = vlsiClientLifeCycle.createClient(vcURL);

         vlsiClientLifeCycle.login(this.vpxdClient);
      } catch (Exception ex) {
         if (this.vpxdClient != null) {
            try {
               this.vpxdClient.close();
            } catch (Exception closeEx) {
               _logger.warn("Failed to close client after initialization failure.", closeEx);
            }
         }
         throw VpxdException.fromEx(ex, "Client initialization failed.");
      }
   }

   /**
    * Shuts down the client, see {@link VCManagementVlsiClient#close()}.
    */
   public void shutDown() throws VpxdException {
      Preconditions.checkNotNull(vpxdClient, "vpxdClient");
      vpxdClient.close();
   }

   /**
    * Gets the vcenter-server instance uuid from server from which service
    * is requested
    *
    * @return the vc instace uuid
    */
   public String getVcServerGuid() throws VpxdException {
      Preconditions.checkNotNull(vpxdClient, "vpxdClient");
      return vpxdClient.getServerGuid();
   }

   /**
    * Gets VC version from server from which service is requested
    *
    * @return the vc version
    */
   public String getVcProductVersion() throws VpxdException {
      Preconditions.checkNotNull(vpxdClient, "vpxdClient");
      // The client caches service content after the first load. Version and build therefore
      // reflect what was read on first access.
      return vpxdClient.getServiceContent().getAbout().getVersion();
   }

   /**
    * Gets VC buildnumber from server from which service is requested
    *
    * Note that VC's version + build number combination is unique across
    * VC releases.
    *
    * @return the vc build
    */
   public String getBuildVersion() throws VpxdException {
      Preconditions.checkNotNull(vpxdClient, "vpxdClient");
      return vpxdClient.getServiceContent().getAbout().getBuild();
   }

   /**
    * Tries to get the managed Object Stub.
    * @throws VpxdException Vim exception that client may throw.
    */
   public <T extends ManagedObject> T createVmomiStub(Class<T> clazz, ManagedObjectReference moRef)
   throws VpxdException {
      Preconditions.checkNotNull(vpxdClient, "vpxdClient");
      return vpxdClient.createStub(clazz, moRef);
   }

   /**
    * Create vsphere stub for given type and value The ManagedObjectReference is
    * constructed from the provided type and value, serverUid will be taken
    * from vcenter's information
    *
    * @param clazz the class reference of the API binding
    * @param moType the ManagedObjectReference model type
    * @param moValue the ManagedObjectReference model value
    * @return returns the evdatix stub
    * @throws VpxdException Vim exception that client may throw.
    */
   public <T extends ManagedObject> T createVmomiStub(
         Class<T> clazz,
         String moType,
         String moValue)
      throws VpxdException {

      Preconditions.checkNotNull(moType, "moType");
      Preconditions.checkNotNull(moValue, "moValue");
      // The server GUID comes from the connected vCenter. The first call may trigger the client's
      // one-time service content load.
      final ManagedObjectReference moRef = new ManagedObjectReference(moType, moValue, getVcServerGuid());
      return createVmomiStub(clazz, moRef);
   }

   /**
    * Tries to get the managed Object Stub.
    *
    */
   public <T extends ManagedObject> T createVmomiStub(Class<T> clazz, String moId)
      throws VpxdException {
      Preconditions.checkNotNull(vpxdClient, "vpxdClient");
      return vpxdClient.createStub(clazz, moId);
   }

   /**
    * Fetch service content from service instance
    *
    * @return service content instance
    */
   public ServiceInstanceContent getServiceContent() throws VpxdException {
      // This reference carries no server GUID. Each call does a fresh retrieveContent round trip
      // instead of using the client's cached content.
      final ManagedObjectReference svcRef = new ManagedObjectReference(
            "ServiceInstance", "ServiceInstance");
      return createVmomiStub(ServiceInstance.class, svcRef).retrieveContent();
   }

   /**
    * Fetch an extension manager
    *
    * @return extension manager.
    */
   public ExtensionManager getExtensionManager() throws VpxdException {
      // Service content is fetched again on every call, so each manager lookup costs an extra
      // round trip.
      final ServiceInstanceContent sic = getServiceContent();
      return createVmomiStub(ExtensionManager.class, sic.getExtensionManager());
   }

   /**
    * Fetch an alarm manager
    *
    * @return alarm manager.
    */
   public AlarmManager getAlarmManager() throws VpxdException {
      final ServiceInstanceContent sic = getServiceContent();
      return createVmomiStub(AlarmManager.class, sic.getAlarmManager());
   }

   /**
    * Get the root folder mo ref.
    */
   public ManagedObjectReference getRootFolder() throws VpxdException {
      final ServiceInstanceContent sic = getServiceContent();
      return sic.getRootFolder();
   }
}
