/*
 * Opens one authenticated VLSI session to the vCenter Server SDK endpoint during construction,
 * keeps its service content, and hands out stubs for managed objects through that session. Manager
 * stubs (authorization, tenant, view, search index) are built on first request from references in
 * the service content and reused afterwards. The resolver and converter classes get every remote
 * object through createStub, so they all share this one session. The client must be constructed
 * before any stub is used, and close ends the session; being AutoCloseable it fits
 * try-with-resources.
 */
package com.vmware.appliance.infraprofile.plugins.inventoryauthorizationutils;

import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.vc.inventory.util.VCManagementMiscUtils;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClient;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClientLifeCycle;
import com.vmware.appliance.infraprofile.vc.session.client.impl.VlsiClientFactory;
import com.vmware.appliance.infraprofile.vc.session.common.ClientConfiguration;
import com.vmware.appliance.infraprofile.vc.session.common.HttpClientConfigurationFactory;
import com.vmware.appliance.infraprofile.vc.session.common.TokenProvider;
import com.vmware.vim.binding.vim.AuthorizationManager;
import com.vmware.vim.binding.vim.SearchIndex;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.tenant.TenantManager;
import com.vmware.vim.binding.vim.view.ViewManager;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VpxdApiClient implements AutoCloseable {

   private final Logger logger = LoggerFactory.getLogger(VpxdApiClient.class);

   private String vcHost;

   private VlsiClient vlsiClient;

   /**
    * Set inside createVlsiClient before the client exists, so both the failure path and close can
    * shut the session down through it.
    */
   private VlsiClientLifeCycle vlsiClientLifeCycle;

   /**
    * These four stubs start null and are filled lazily by their getters; serviceContent is set
    * once in the constructor.
    */
   private AuthorizationManager authMgr;
   private ServiceInstanceContent serviceContent;
   private TenantManager tenantMgr;
   private ViewManager viewMgr;
   private SearchIndex searchIndex;

   /**
    * Constructor.
    * @param vcHost       VC host to connect to.
    * @param tokenProvider vCenter Server authentication provider. MUST NOT be null.
    * @throws VpxdException When there is an error connecting to VPXD.
    */
   public VpxdApiClient(final String vcHost,
                        final TokenProvider tokenProvider)
         throws VpxdException {

      // The assert is checked only when the JVM runs with assertions enabled.
      assert(tokenProvider != null);

      // Must be set before createVlsiClient, which logs it and builds the SDK URL from it.
      this.vcHost = vcHost;

      // Login happens here, so a connection failure leaves the constructor as VpxdException and
      // serviceContent is never read.
      vlsiClient = createVlsiClient(tokenProvider);
      serviceContent = vlsiClient.getServiceContent();
   }

   /**
    * Returns service content.
    *
    * @return vCenter Server service content.
    */
   public ServiceInstanceContent getServiceContent() {
      assert(serviceContent != null);

      return serviceContent;
   }

   /**
    * Returns the vCenter Server AuthorizationManager.
    * @return AuthorizationManager.
    */
   public AuthorizationManager getAuthMgr() {
      // The first call resolves the reference from service content and caches the stub; later
      // calls, such as each role list lookup in DesiredStateConverter, reuse it.
      if (authMgr == null) {
         final ManagedObjectReference authMgrRef = getServiceContent().getAuthorizationManager();
         authMgr = createStub(AuthorizationManager.class, authMgrRef);
      }

      return authMgr;
   }

   /**
    * @return The vCenter Server TenantManager.
    */
   public TenantManager getTenantMgr() {
      if (tenantMgr == null) {
         final ManagedObjectReference tenantMgrRef = getServiceContent().getTenantManager();
         tenantMgr = createStub(TenantManager.class, tenantMgrRef);
      }
      return tenantMgr;
   }

   /**
    * @return The vCenter Server root folder.
    */
   public ManagedObjectReference getRootFolder() {
      // Reads the field directly rather than through getServiceContent; the constructor has
      // already set it.
      return serviceContent.getRootFolder();
   }

   /**
    * @return The vCenter Server ViewManager.
    */
   public ViewManager getViewMgr() {
      if (viewMgr == null) {
         final ManagedObjectReference viewMgrRef = getServiceContent().getViewManager();
         viewMgr = createStub(ViewManager.class, viewMgrRef);
      }
      return viewMgr;
   }

   /**
    * @return The vCenter Server SearchIndex.
    */
   public SearchIndex getSearchIndex() {
      if (searchIndex == null) {
         final ManagedObjectReference searchIndexRef = getServiceContent().getSearchIndex();
         searchIndex = createStub(SearchIndex.class, searchIndexRef);
      }

      return searchIndex;
   }

   /**
    * Creates a stub for the passed managed object, using its MoRef as a location.
    * @param clazz The stub class to create an instance of.
    * @param moRef The MoRef that the stub refers to.
    * @return a stub for a managed object.
    */
   public <T extends ManagedObject> T createStub(final Class<T> clazz, final ManagedObjectReference moRef) {
      // Casts to T without a runtime check, so a mismatched stub type would fail only where the
      // caller uses it.
      return (T) getVlsiClient().createStub(clazz, moRef);
   }

   private VlsiClient getVlsiClient() {
      assert (vlsiClient != null);

      return vlsiClient;
   }

   private VlsiClient createVlsiClient(
         final TokenProvider tokenProvider)
         throws VpxdException {

      assert(tokenProvider != null);

      // Declared outside the try so the catch block can tell whether a client was created and
      // needs shutting down.
      VlsiClient vlsiClient = null;

      logger.info(String.format("Initializing VLSI Client for the VC IP: %s", vcHost));

      try {
         final HttpClientConfigurationFactory httpClientConfigurationFactory =
               new HttpClientConfigurationFactory();

         // The return value is discarded; the factory itself is passed on to ClientConfiguration.
         httpClientConfigurationFactory.createHttpClientConfig();

         final ClientConfiguration clientConfiguration =
               new ClientConfiguration(httpClientConfigurationFactory, tokenProvider);

         vlsiClientLifeCycle = new VlsiClientLifeCycle(new VlsiClientFactory(), clientConfiguration);
         // The URL is https, the host, the reverse HTTP proxy port, then /sdk.
         final String vcUrl = String.format("https://%s:%d/sdk", vcHost, VCManagementMiscUtils.getRhttpProxyPort());

         vlsiClient = vlsiClientLifeCycle.createClient(URI.create(vcUrl));
         // If login throws, the catch shuts down the client just created before rethrowing.
         vlsiClientLifeCycle.login(vlsiClient);
         return vlsiClient;

      } catch(final Exception e) {
         if (vlsiClient != null) {
            try {
               vlsiClientLifeCycle.shutDown(vlsiClient);
            } catch (final Exception shutDownEx) {
               // A shutdown failure is attached to the original error instead of replacing it.
               e.addSuppressed(shutDownEx);
            }
         }
         logger.error(String.format("VLSI client initialization failed: %s", e));
         // Any failure, checked or unchecked, leaves as a VpxdException wrapping the cause.
         throw VpxdException.fromEx(e, "VLSI client initialization failed.");
      }
   }

   @Override
   public void close() throws Exception {
      // Ends the session through the same life cycle object that created and logged in the client.
      vlsiClientLifeCycle.shutDown(vlsiClient);
   }
}
