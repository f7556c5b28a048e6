package com.vmware.cis.data.service.sso;

import com.vmware.cis.data.internal.adapters.vmomi.impl.HttpConfigurationFactory;
import com.vmware.cis.data.service.exception.PeerServiceException;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.binding.lookup.ServiceRegistration.Endpoint;
import com.vmware.vim.binding.lookup.ServiceRegistration.EndpointType;
import com.vmware.vim.binding.lookup.ServiceRegistration.Filter;
import com.vmware.vim.binding.lookup.ServiceRegistration.Info;
import com.vmware.vim.binding.lookup.ServiceRegistration.ServiceType;
import com.vmware.vim.binding.sso.admin.ConfigurationManagementService;
import com.vmware.vim.binding.sso.admin.ServiceInstance;
import com.vmware.vim.binding.sso.version.version2;
import com.vmware.vim.binding.vmodl.RuntimeFault;
import com.vmware.vim.sso.admin.client.common.SiteAffinityServerEndpointProvider;
import com.vmware.vim.sso.client.SecurityTokenServiceConfig;
import com.vmware.vim.sso.client.util.codec.Base64;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.exception.RemoteException;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides functionality to easily discover and use SSO services.
 *
 */
public final class SsoDiscovery {

   private final static String CERT_TYPE_X509 = "X.509"; //$NON-NLS-1$

   /**
    * These values are compared field by field with the registered endpoint types, so they must
    * match the registration strings exactly.
    */
   private final static ServiceType SERVICE_TYPE_SSO = new ServiceType("com.vmware.cis", //$NON-NLS-1$
         "cs.identity"); //$NON-NLS-1$
   private final static EndpointType ENDPOINT_TYPE_STS =
         new EndpointType("wsTrust", "com.vmware.cis.cs.identity.sso"); //$NON-NLS-1$ //$NON-NLS-2$
   private final static EndpointType ENDPOINT_TYPE_SSOADMIN =
         new EndpointType("vmomi", "com.vmware.cis.cs.identity.admin"); //$NON-NLS-1$ //$NON-NLS-2$

   private final static Logger logger = LoggerFactory.getLogger(SsoDiscovery.class);

   /**
    * Represents SSO service endpoints needed to get tokens and perform SSO
    * administration tasks.
    *
    */
   public static final class SsoEndpoints {

      private final URI stsAddress;
      private final URI adminAddress;

      /**
       * Creates an instance with the provided STS and admin endpoints.
       *
       * @param stsAddress
       *            address of the STS service
       * @param adminAddress
       *            address of the SSO administration service
       */
      public SsoEndpoints(URI stsAddress, URI adminAddress) {
         Validate.notNull(stsAddress, "The stsAddress is required."); //$NON-NLS-1$
         Validate.notNull(adminAddress, "The adminAddress is required."); //$NON-NLS-1$

         this.stsAddress = stsAddress;
         this.adminAddress = adminAddress;
      }

      /**
       * Returns the address of the STS service.
       *
       * @return non-null address
       */
      public URI getStsAddress() {
         return stsAddress;
      }

      /**
       * Returns the address of the SSO administration service.
       *
       * @return non-null address
       */
      public URI getAdminAddress() {
         return adminAddress;
      }
   }

   private final VmodlContext _evdatixContext;
   private final HttpConfigurationFactory _vlsiHttpConfigFactory;

   /**
    * Creates an instance with the provided dependencies.
    *
    * @param evdatixContext
    *           vmomi-related internal type definitions, etc.
    * @param vlsiHttpConfigFactory
    *           http config factory to be used when talking to the SSO
    *           administration service
    */
   public SsoDiscovery(VmodlContext evdatixContext, HttpConfigurationFactory vlsiHttpConfigFactory) {
      Validate.notNull(evdatixContext, "The evdatixContext is required."); //$NON-NLS-1$
      Validate.notNull(vlsiHttpConfigFactory, "The vlsiHttpConfigFactory is required."); //$NON-NLS-1$

      this._evdatixContext = evdatixContext;
      this._vlsiHttpConfigFactory = vlsiHttpConfigFactory;
   }

   /**
    * Looks up the SSO service endpoints using the provided Lookup service.
    *
    * @param lookupService
    *           Lookup service to be used
    * @return endpoints needed to get tokens and perform SSO administration
    *         tasks; never {@code null}
    */
   public SsoEndpoints findSsoEndpoints(ServiceRegistration lookupService) {
      String lsSiteId;
      ServiceRegistration.Info[] ssoServices;
      try {
         // The site id is read inside the try so its faults are wrapped the same way as those from
         // list().
         lsSiteId = lookupService.getSiteId();

         Filter filter = new Filter();
         filter.setServiceType(SERVICE_TYPE_SSO);
         // Limiting the search to the lookup service's own site keeps the chosen SSO instance
         // local to that site.
         filter.setSiteId(lsSiteId);

         ssoServices = lookupService.list(filter);
      } catch (RuntimeFault | com.vmware.vim.vmomi.client.exception.RemoteException e) {
         throw new PeerServiceException("Lookup for SSO service location failed: " //$NON-NLS-1$
               + e.getMessage(), e);
      }

      // A null result and an empty one are both reported as no SSO service found.
      if (ArrayUtils.isEmpty(ssoServices)) {
         throw new PeerServiceException(
               "No SSO service information entries found in site " + lsSiteId); //$NON-NLS-1$
      }

      // Only the first record is used, in the order the lookup service lists them; any further SSO
      // records in the same site are ignored, and the trace log below shows how many there were.
      Info ssoService = ssoServices[0];
      logger.trace("Found {} SSO service records in site {}. Using: {}", ssoServices.length, //$NON-NLS-1$
            lsSiteId, ssoService);

      URI stsAddress = findEndpoint(ssoService, ENDPOINT_TYPE_STS);
      URI adminAddress = findEndpoint(ssoService, ENDPOINT_TYPE_SSOADMIN);

      logger.debug("Discovered SSO services endpoints:\n" //$NON-NLS-1$
            + "\tAdmin service = {}\n" + "\tToken service = {}", //$NON-NLS-1$ //$NON-NLS-2$
            adminAddress, stsAddress);

      SsoEndpoints ssoEndpoints = new SsoEndpoints(stsAddress, adminAddress);
      return ssoEndpoints;
   }

   /**
    * Returns a STS client configuration. This configuration can be used to
    * obtain tokens from the discovered STS. The returned configuration will
    * include the issuer certificates of that STS (needed for token validation).
    *
    * @param ssoEndpoints
    *           endpoints returned by {@link #findSsoEndpoints(ServiceRegistration)}
    * @param trustStore
    *           trust store to use to verify the authenticity of the SSO servers
    * @param hokConfig
    *           configuration needed for certain types of tokens; can be
    *           {@code null}
    * @return a new config instance; never {@code null}
    */
   public SecurityTokenServiceConfig createStsClientConfig(SsoEndpoints ssoEndpoints,
         KeyStore trustStore, SecurityTokenServiceConfig.HolderOfKeyConfig hokConfig) {
      Validate.notNull(ssoEndpoints, "Argument `ssoEndpoints' is required."); //$NON-NLS-1$
      Validate.notNull(trustStore, "Argument `trustStore' is required."); //$NON-NLS-1$

      Set<X509Certificate> issuerCertificates;
      {
         // Starts as null so the finally block can tell whether creation got far enough to need a
         // shutdown; if createSsoAdminClient throws, there is nothing to shut down.
         Client adminClient = null;
         try {
            adminClient = createSsoAdminClient(ssoEndpoints.adminAddress, trustStore);
            ServiceInstance ssoSvcInstance =
                  (ServiceInstance) adminClient.createStub(ServiceInstance.class, "SsoAdminServiceInstance"); //$NON-NLS-1$
            ConfigurationManagementService configMgmt =
                  (ConfigurationManagementService) adminClient.createStub(
                        ConfigurationManagementService.class, ssoSvcInstance.retrieveServiceContent()
                              .getConfigurationManagementService());
            // A certificate string that does not decode raises IllegalArgumentException, which the
            // catch below does not wrap, so it reaches the caller as is.
            X509Certificate[] issuerCertsArray =
                  decodeCertificates(configMgmt.getIssuersCertificates());
            // The set drops duplicate issuer certificates, and their order is not kept.
            issuerCertificates =
                  new HashSet<X509Certificate>(Arrays.asList(issuerCertsArray));
         } catch (RuntimeFault | RemoteException e) {
            throw new PeerServiceException(
                  "Error fetching STS issuer certificates from the SSO administration service: " + e.getMessage(), e); //$NON-NLS-1$
         } finally {
            // The admin client is needed only to fetch issuer certificates, so it is shut down on
            // both success and failure before the STS config is built.
            if (adminClient != null) {
               adminClient.shutdown();
            }
         }
      }

      URL stsAddress;
      try {
         // Only MalformedURLException is wrapped here with the offending address in the message.
         stsAddress = ssoEndpoints.stsAddress.toURL();
      } catch (MalformedURLException e) {
         throw new PeerServiceException(String.format(
               "Discovered Security Token Service endpoint `%s' is not a valid URL: %s", //$NON-NLS-1$
               ssoEndpoints.stsAddress.toString(), e.getMessage()), e);
      }

      // Only trusted certificate entries that are X.509 and readable with no password become the
      // certificates the STS connection trusts.
      X509Certificate[] trustStoreArray = extractTrustedCeritifcates(trustStore);
      SecurityTokenServiceConfig.ConnectionConfig stsConnConfig =
            new SecurityTokenServiceConfig.ConnectionConfig(stsAddress, trustStoreArray, null);

      // Issuer certificates go to the config for token validation, while the trust store
      // certificates are used only for the connection.
      SecurityTokenServiceConfig stsConfig =
            new SecurityTokenServiceConfig(stsConnConfig,
                  issuerCertificates.toArray(new X509Certificate[issuerCertificates.size()]),
                  null, hokConfig);
      return stsConfig;
   }

   /*
    * Endpoint scanning
    */

   private static URI findEndpoint(Info serviceInfo, EndpointType endpointType) {
      // The first endpoint whose protocol and type both match wins; later matches are ignored.
      for (Endpoint ep : serviceInfo.getServiceEndpoints()){
         if (endpointTypeEquals(ep.getEndpointType(), endpointType)){
            return ep.getUrl();
         }
      }
      // A record without the required endpoint is treated as a peer failure rather than returning
      // null, so both addresses in SsoEndpoints are always set.
      throw new PeerServiceException(String.format(
            "Required endpoint of type `%s:%s' not found for service %s:%s", //$NON-NLS-1$
            endpointType.getProtocol(), endpointType.getType(), serviceInfo.getSiteId(),
            serviceInfo.getServiceId()));
   }

   private static boolean endpointTypeEquals(EndpointType left, EndpointType right) {
      // ObjectUtils.equals is null-safe, so two null protocols or two null types count as equal.
      return ObjectUtils.equals(left.getProtocol(), right.getProtocol()) && ObjectUtils.equals(left.getType(), right.getType());
   }

   /*
    * Client creation
    */

   private Client createSsoAdminClient(URI adminAddress, KeyStore trustStore) {
      // The trust store is applied to the HTTP configuration, so the admin connection is checked
      // against the same certificates as the STS connection.
      HttpConfiguration httpConfig =
            _vlsiHttpConfigFactory.createConfiguration(adminAddress, trustStore);

      HttpClientConfiguration httpClientConfig =
            HttpClientConfiguration.Factory.newInstance();
      httpClientConfig.setHttpConfiguration(httpConfig);
      // The site-affinity provider starts from adminAddress and supplies the endpoint the client
      // actually connects to.
      httpClientConfig.setServerEndpointProvider(new SiteAffinityServerEndpointProvider(adminAddress));

      // It will use the ServerEndpointProvider anyway, so no need to specify
      // an endpoint here
      URI dynamicAdminAddress = null;
      return Client.Factory.createClient(dynamicAdminAddress, version2.class, _evdatixContext,
            httpClientConfig);
   }

   /*
    * Certificates decoding and handling
    */

   private static X509Certificate[] extractTrustedCeritifcates(
         KeyStore keyStore) {
      List<X509Certificate> trustedCerts = new ArrayList<>();
      try {
         for (Enumeration<String> aliases = keyStore.aliases(); aliases
               .hasMoreElements();) {
            String alias = aliases.nextElement();
            try {
               // A null protection parameter is enough for trusted certificate entries; entries it
               // cannot open throw UnrecoverableEntryException and are skipped.
               KeyStore.Entry entry = keyStore.getEntry(alias, null);
               if (entry instanceof KeyStore.TrustedCertificateEntry) {
                  Certificate trustedCert = ((KeyStore.TrustedCertificateEntry) entry)
                        .getTrustedCertificate();
                  // A non-X.509 certificate fails this cast, and the ClassCastException handler
                  // below skips it.
                  trustedCerts.add((X509Certificate) trustedCert);
               }
            } catch (UnrecoverableEntryException ignore) {
               // If we cannot retrieve a certificate from the key store, we'll
               // just use the certificates that are accessible.
            } catch (ClassCastException ignore) {
               // We are not really interested in non-X509 certificates
            }
         }
      } catch (GeneralSecurityException e) {
         // aliases() and getEntry() can fail, for example on a trust store that was never loaded,
         // and that is reported as IllegalStateException rather than PeerServiceException.
         throw new IllegalStateException(
               "Failed to extract the trusted certificates from the trust store: "
                     + e.getMessage(), e);
      }

      // If no entry qualifies, this returns an empty array, never null.
      return trustedCerts.toArray(new X509Certificate[trustedCerts.size()]);
   }

   private static X509Certificate decodeCertificate(String base64Cert) {
      // The string is Base64-decoded first, and the resulting bytes are then parsed as a DER
      // certificate.
      return decodeCertificate(Base64.decodeBase64(base64Cert));
   }

   private static X509Certificate decodeCertificate(byte[] certificateDer) {
      ByteArrayInputStream stream = new ByteArrayInputStream(certificateDer);
      CertificateFactory certFactory;
      try {
         // The factory is obtained on every call; X.509 support is required of every JRE, so
         // failure here is treated as an internal error.
         certFactory = CertificateFactory.getInstance(CERT_TYPE_X509);
      } catch (CertificateException e) {
         throw new IllegalStateException(
               String.format(
                     "Internal error: %s Certificate Factory is not available (uncompliant JRE?)", CERT_TYPE_X509), //$NON-NLS-1$
               e);
      }

      try {
         return (X509Certificate) certFactory.generateCertificate(stream);
      } catch (CertificateException e) {
         // Bad bytes are reported as an argument error, separate from the factory problem above.
         throw new IllegalArgumentException("Invalid certificate bytes", e); //$NON-NLS-1$
      }
   }

   private static X509Certificate[] decodeCertificates(String[] certStrings) {
      // The output keeps the input's length and order, and one bad entry fails the whole batch.
      X509Certificate[] certs = new X509Certificate[certStrings.length];
      for (int i = 0; i < certStrings.length; i++) {
         certs[i] = decodeCertificate(certStrings[i]);
      }
      return certs;
   }

}
