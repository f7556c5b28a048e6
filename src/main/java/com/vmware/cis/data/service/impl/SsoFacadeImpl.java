package com.vmware.cis.data.service.impl;

import com.vmware.cis.data.internal.adapters.vmomi.impl.HttpConfigurationFactory;
import com.vmware.cis.data.internal.adapters.vmomi.impl.SharedHttpConfigurationFactory;
import com.vmware.cis.data.service.LookupServiceClientFactory;
import com.vmware.cis.data.service.StsClientFactory;
import com.vmware.cis.data.service.exception.PeerServiceException;
import com.vmware.cis.data.service.sso.SsoDiscovery;
import com.vmware.vapi.dsig.json.StsTrustChain;
import com.vmware.vim.binding.lookup.ServiceInstance;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.binding.lookup.version.internal.version2;
import com.vmware.vim.binding.sso.AboutInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.RuntimeFault;
import com.vmware.vim.sso.admin.client.common.SiteAffinityServerEndpointProvider;
import com.vmware.vim.sso.client.DefaultSecurityTokenServiceFactory;
import com.vmware.vim.sso.client.SecurityTokenService;
import com.vmware.vim.sso.client.SecurityTokenServiceConfig;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.exception.RemoteException;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.io.Closeable;
import java.net.URI;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Facade providing lazily initialized and cached access to the
 * Lookup Service and the STS client.
 *
 */
public final class SsoFacadeImpl implements StsClientFactory, LookupServiceClientFactory, StsTrustChain, Closeable {

   // lookup service evdatix context package
   private static final String LOOKUP_SERVICE_CTX = ServiceRegistration.class.getPackage().getName();

   // SSO evdatix context package
   private static final String SSO_ADMIN_CTX = AboutInfo.class.getPackage().getName();

   // service configuration providing the connection information
   private final ServiceConfiguration _serviceConfig;

   // evdatix context that can create the LS endpoint
   private final VmodlContext _evdatixContext = createEvdatixContextForSso();

   // http configuration factory used to establish the initial connection to LS
   private final HttpConfigurationFactory _vlsiHttpConfigFactory;

   // the vmomi client this lookup service client is using
   private volatile Client _lsClient = null;

   // remote access pointer to the lookup service API
   private volatile ServiceRegistration _lookupService = null;

   // STS trusted root certificates
   private volatile X509Certificate[] _stsTrustedSet = null;

   // STS client
   private volatile SecurityTokenService _stsClient = null;


   /**
    * Constructs a client that can connect to the Lookup Service at the
    * location provided by the service configuration.
    * @param serviceRuntimeConfig the lookup service client configuration provider
    */
   @Deprecated
   public SsoFacadeImpl(ServiceConfiguration serviceRuntimeConfig) {
      // Each instance built through this constructor gets its own new
      // SharedHttpConfigurationFactory.
      this(serviceRuntimeConfig, new SharedHttpConfigurationFactory());
   }

   /**
    * Constructs a client that can connect to the Lookup Service at the
    * location provided by the service configuration.
    * @param serviceRuntimeConfig the lookup service client configuration provider
    * @param vlsiHttpConfigFactory http configuration factory used to establish the
    *        initial connection to LS
    */
   public SsoFacadeImpl(
      ServiceConfiguration serviceRuntimeConfig,
      HttpConfigurationFactory vlsiHttpConfigFactory) {

      this._serviceConfig = serviceRuntimeConfig;
      this._vlsiHttpConfigFactory = vlsiHttpConfigFactory;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public ServiceRegistration getLookupService() {
      initializeFacadeOnce();
      return _lookupService;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public SecurityTokenService getStsClient() {
      initializeFacadeOnce();
      return _stsClient;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public PrivateKey getConfirmationKey() {
      // This is served straight from the service configuration and does not trigger LS or STS
      // initialization.
      return _serviceConfig.getSolutionKey();
   }

   /**
    * {@inheritDoc}
    * Closes the underlying LS client if one is active.
    */
   @Override
   public void close() {
      // Locking on this keeps shutdown from racing with initializeFacade creating _lsClient. The
      // client reference is kept after shutdown.
      synchronized(this) {
         if (_lsClient != null) {
            _lsClient.shutdown();
         }
      }
   }// method close

   /**
    * {@inheritDoc}
    */
   public X509Certificate[] getStsTrustChain() {
      initializeFacadeOnce();
      return _stsTrustedSet;
   }// method getStsTrustChain


   /**
    * Initializes the facade once.
    */
   private void initializeFacadeOnce() {
      // Double-checked locking keyed on _lookupService. It is volatile and written last in
      // initializeFacade, so a non-null value means _stsClient and _stsTrustedSet are already
      // published.
      if (_lookupService == null) {
         synchronized(this) {
            if (_lookupService == null) {
               initializeFacade();
            }
         }
      }
   }// method initializeFacadeOnce

   /**
    * Initializes the facade for the first time.
    */
   private void initializeFacade() {

      URI lsUrl = _serviceConfig.getLookupServiceLocation();
      KeyStore trustStore =  _serviceConfig.getTrustStore();

      // If an earlier attempt failed after the client was created, the retry reuses that client
      // instead of creating a second one.
      initializeLsClientOnce(lsUrl, trustStore);

      // cache the service registration
      ServiceRegistration lookupService = createServiceRegistrationStub(_lsClient);

      // discover SSO settings
      SsoDiscovery ssoDiscovery = new SsoDiscovery(_evdatixContext, _vlsiHttpConfigFactory);
      // SSO endpoints are discovered through the lookup service stub built just above, so the LS
      // connection must succeed first.
      SsoDiscovery.SsoEndpoints ssoEndpoints = ssoDiscovery.findSsoEndpoints(lookupService);

      // configure STS access
      SecurityTokenServiceConfig.HolderOfKeyConfig hokConfig =
         new SecurityTokenServiceConfig.HolderOfKeyConfig(_serviceConfig.getSolutionKey(),
               _serviceConfig.getSolutionCertificate(), null);

      // The STS client trusts the same trust store that was used for the LS connection.
      SecurityTokenServiceConfig stsConfig =
         ssoDiscovery.createStsClientConfig(ssoEndpoints, trustStore, hokConfig);

      SecurityTokenService stsClient = DefaultSecurityTokenServiceFactory.getSecurityTokenService(stsConfig);

      // cache the settings
      _stsTrustedSet = stsConfig.getTrustedRootCertificates();
      _stsClient = stsClient;
      // This write must remain last. Other threads test _lookupService without the lock to decide
      // whether initialization is complete.
      _lookupService = lookupService;
   }

   /**
    * Initializes the LS client.
    *
    * @param lsUrl initial LS url
    * @param trustStore the set of trusted certificates
    */
   private void initializeLsClientOnce(URI lsUrl, KeyStore trustStore) {

      if (_lsClient == null) {
         _lsClient = createLsClient(lsUrl, trustStore);
      }
   }// method initializeLsClientOnce

   /**
    * Creates a lookup service connection stub.
    *
    * @param lsClient client connected to the distributed lookup service
    * @return service registration stub
    */
   private ServiceRegistration createServiceRegistrationStub(Client lsClient) {

      // find the service registration vmo id
      ServiceInstance svcInst = (ServiceInstance) lsClient.createStub(ServiceInstance.class, "ServiceInstance");

      ManagedObjectReference svcRegMoRef;

      try {

         svcRegMoRef = svcInst.retrieveServiceContent().getServiceRegistration();

      } catch (RuntimeFault | RemoteException e) {
         // Remote and EVDATIX faults are wrapped as PeerServiceException, so callers see one failure
         // type for the lookup service.
         throw new PeerServiceException(
            "Error retrieving the ServiceRegistration managed object id: " + e.getMessage(), e);
      }

      return (ServiceRegistration) lsClient.createStub(ServiceRegistration.class, svcRegMoRef);
   }// method createServiceRegistrationStub

   /**
    * Creates a lookup service client.
    *
    * <p> This implementation uses a pre-configured
    * {@link SiteAffinityServerEndpointProvider} that ensures
    * site affinity during endpoint failover.
    *
    * @param lsUrl lookup service url
    * @param trustStore trust store with the service root
    * @return lookup service client
    */
   private Client createLsClient(URI lsUrl, KeyStore trustStore) {

      HttpConfiguration httpCfg = _vlsiHttpConfigFactory.createConfiguration(lsUrl, trustStore);

      HttpClientConfiguration httpClientCfg = HttpClientConfiguration.Factory.newInstance();
      httpClientCfg.setHttpConfiguration(httpCfg);
      // The endpoint provider is seeded with the configured LS URL and picks the actual endpoint
      // on each connection and failover.
      httpClientCfg.setServerEndpointProvider(new SiteAffinityServerEndpointProvider(lsUrl));

      // the endpoint is supplied by the server endpoint provider
      URI dynamicLsUri = null;

      // A null URI is passed on purpose: with a server endpoint provider set, the client takes its
      // endpoint from the provider.
      Client client = Client.Factory.createClient(dynamicLsUri, version2.class, _evdatixContext, httpClientCfg);

      return client;
   }// method createLsClient

   /**
    * Creates the distributed SSO service EVDATIX context.
    *
    * @return EVDATIX context for communicating with STS
    */
   private static VmodlContext createEvdatixContextForSso() {

      // The context covers the lookup service and SSO binding packages, named after classes in
      // each package so the names stay in sync with the bindings.
      return VmodlContext.createContext(new String[] {
         LOOKUP_SERVICE_CTX,
         SSO_ADMIN_CTX
      });
   }// method createEvdatixContextForSso

}// class SsoFacadeImpl
