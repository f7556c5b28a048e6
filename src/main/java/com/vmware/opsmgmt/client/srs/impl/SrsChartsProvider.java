/*
 * Fetches performance-chart text and images from an SRS URL for the current user, for vCenter
 * inventory objects of the listed types. Both public getters take the same path. They build an
 * HttpClient for the vCenter that owns the object, copy a few headers from the user's current HTTP
 * request, add an authorization header and send the request to the caller-supplied URL. The form
 * of authorization depends on the per-vCenter version flag: signed SSO-over-REST headers for
 * version 1.1, otherwise a compressed, Base64-encoded SAML token. If no client can be built the
 * getters return null; if authorization fails, the request is still sent without it.
 */
package com.vmware.opsmgmt.client.srs.impl;

import com.vmware.cis.services.common.sso.SsoOverRestHelper;
import com.vmware.cis.services.common.sso.SsoOverRestRequest;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.sso.client.util.codec.Base64;
import com.vmware.vim.sso.http.Request;
import com.vmware.vise.data.query.PropertyProviderBean;
import com.vmware.vise.data.query.type;
import com.vmware.vise.util.http.HttpClient;
import com.vmware.vise.util.http.HttpUtil;
import com.vmware.vise.util.net.ssl.SSLConfigurationProvider;
import com.vmware.vise.util.session.SessionUtil;
import com.vmware.vise.vim.commons.VcServiceUtil;
import com.vmware.vise.vim.commons.VimSessionUtil;
import com.vmware.vise.vim.commons.ssl.KeystoreService;
import com.vmware.vise.vim.commons.ssl.SSLBuilder;
import com.vmware.vise.vim.commons.sso.AuthSessionUtil;
import com.vmware.vise.vim.commons.vcservice.VcService;
import com.vmware.vise.vim.security.sso.SsoUtil;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.security.PrivateKey;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class used to provide SRS data types
 */
public class SrsChartsProvider implements PropertyProviderBean {
   private static final Log LOGGER = LogFactory.getLog(SrsChartsProvider.class);
   /**
    * Chunk size handed to the SSO-over-REST header calculation in the version 1.1 path.
    */
   private static final int HEADER_CHUNK_SIZE_BYTES = 1024;
   private static final int DEFAULT_SOCKET_TIMEOUT_MS = 600000; // 10 minutes
   private static final String HEADER_AUTHORIZATION = "Authorization";
   /**
    * Positions inside the requestParameters array of getSrsTextContent; the array must hold
    * exactly NUMBER_OF_REQUEST_PARAMETERS entries.
    */
   private static final int SRS_TEXT_URL_REQUEST_PARAMETER_INDEX = 0;
   private static final int IS_HTML_PAGE_REQUEST_REQUEST_PARAMETER_INDEX = 1;
   private static final int NUMBER_OF_REQUEST_PARAMETERS = 2;

   private final SSLConfigurationProvider _sslConfigProvider;
   /**
    * Optional and set through setKeystoreService after construction; while it is null,
    * getVcHttpClient always uses thumbprint-based trust.
    */
   private KeystoreService _keystoreService;

   /**
    * Constructor
    *
    * @param sslConfigProvider
    */
   public SrsChartsProvider(SSLConfigurationProvider sslConfigProvider) {
      // Every client built in getVcHttpClient needs the SSL configuration, so a null is rejected
      // here with an exception.
      Validate.notNull(sslConfigProvider);
      _sslConfigProvider = sslConfigProvider;
   }

   @SuppressWarnings("unused")
   public void setKeystoreService(KeystoreService keystoreService) {
      _keystoreService = keystoreService;
   }

   /**
    * Provides the text content from SRS.
    *
    * @param managedObjectRef
    * @param requestParameters
    *           request parameters expected:
    *           1) the url from which to extract the content
    *           2) whether the response will be html page
    * @return
    */
   @type("Datacenter,HostSystem,VirtualMachine,VirtualApp,ClusterComputeResource,ResourcePool,Datastore,StoragePod")
   public String getSrsTextContent(final ManagedObjectReference managedObjectRef, final Object[] requestParameters) {
      // Any other length is a soft failure with a null result; for example, a one-element array is
      // logged and returns null.
      if (requestParameters.length != NUMBER_OF_REQUEST_PARAMETERS) {
         LOGGER.error("Invalid number of request parameters : " + requestParameters.length);
         return null;
      }

      // The casts throw ClassCastException for a non-String URL or a non-Boolean flag; only null
      // values are handled softly below.
      String srsTextUrl = (String) requestParameters[SRS_TEXT_URL_REQUEST_PARAMETER_INDEX];
      Boolean isHtmlPage = (Boolean) requestParameters[IS_HTML_PAGE_REQUEST_REQUEST_PARAMETER_INDEX];
      if (srsTextUrl == null || isHtmlPage == null) {
         LOGGER.error("There is null in the request parameters.");
         return null;
      }

      // A null client means getVcHttpClient has already logged why the build failed.
      final HttpClient client = getVcHttpClient(managedObjectRef);
      if (client == null) {
         return null;
      }

      Map<String, String> headers = getCustomHeaders(client, managedObjectRef, srsTextUrl);
      long requestTime = System.currentTimeMillis();

      // Sends the request with a null second argument and the assembled headers, and returns the
      // response body as a string; the elapsed time is logged only at debug level.
      String textContent = client.executeMethod(srsTextUrl, null, headers);

      if (LOGGER.isDebugEnabled()) {
         LOGGER.debug(String.format("Text content retrieved in %sms.",
                  System.currentTimeMillis() - requestTime));
      }

      return textContent;
   }

   /**
    * Provides the image from SRS.
    *
    * @param managedObject
    * @param srsImageUrl
    * @return
    */
   @type("Datacenter,HostSystem,VirtualMachine,VirtualApp,ClusterComputeResource,ResourcePool,Datastore,StoragePod")
   public byte[] getSrsImage(final ManagedObjectReference managedObject, final String srsImageUrl) {
      // Takes the same client and header path as getSrsTextContent, but returns the raw response
      // bytes and does no parameter checks.
      final HttpClient client = getVcHttpClient(managedObject);
      if (client == null) {
         return null;
      }
      Map<String, String> headers = getCustomHeaders(client, managedObject, srsImageUrl);
      return client.executeMethodResponseAsBytes(srsImageUrl, null, headers);
   }

   /**
    * Gets if available {@link HttpClient} for the vc with the given guid.
    *
    * @return
    */
   protected HttpClient getVcHttpClient(ManagedObjectReference managedObjectRef) {
      // The vCenter is resolved from the server GUID carried by the managed object reference, so
      // the client is built for that vCenter.
      VcService vcService = VimSessionUtil.getService(managedObjectRef.getServerGuid());
      HttpClient client = null;
      try {
         // Trust-store validation is used only when a keystore service is present and the vCenter
         // is 6.0 or later. In every other case, such as an older vCenter or no keystore service,
         // the client pins that vCenter's certificate thumbprint. Both branches share the same
         // read timeout.
         if (_keystoreService != null && VcServiceUtil.is60VcOrLater(vcService.getServiceGuid())) {
            client = new SSLBuilder()
                     .sslConfigurationProvider(_sslConfigProvider)
                     .addTrustStore(_keystoreService.getKeyStore())
                     .socketReadTimeout(DEFAULT_SOCKET_TIMEOUT_MS)
                     .buildHttpClient();
         } else {
            client = new SSLBuilder()
                     .sslConfigurationProvider(_sslConfigProvider)
                     .thumbprint(vcService
                              .getThumbprint())
                     .socketReadTimeout(DEFAULT_SOCKET_TIMEOUT_MS)
                     .buildHttpClient();
         }

      } catch (Exception ex) {
         // Any builder failure leaves client null, which the public getters turn into a null
         // result.
         LOGGER.error("Cannot build HttpClient", ex);
      }

      return client;
   }

   private Map<String, String> getCustomHeaders(HttpClient client,
            ManagedObjectReference managedObject,
            String srsTextUrl) {
      // Only these two headers are copied from the user's current HTTP request; the authorization
      // headers are then added to the same map.
      String[] defaultHeaderNamesToCopy = new String[] { "Accept-Language",
               "Accept-Charset" };

      Map<String, String> headers = HttpUtil
               .getRequestHeaders(
                        SessionUtil.getHttpRequest(),
                        defaultHeaderNamesToCopy);

      // The version flag is looked up per vCenter server GUID and decides which authorization
      // scheme addAuthorizationHeaders applies.
      boolean isVersionOneDotOne = SrsPropertiesProvider.isPerfchartsServiceVersionOneDotOne(managedObject
               .getServerGuid());
      addAuthorizationHeaders(headers, srsTextUrl, isVersionOneDotOne);
      return headers;
   }

   private void addAuthorizationHeaders(Map<String, String> customHeaders, String requestUrl,
        boolean isVersionOneDotOne) {
     try{
        // The token comes from the current user's authentication session, so both schemes
        // authenticate the request as that user.
        SamlToken ssoToken = AuthSessionUtil.getSsoToken();
        if (isVersionOneDotOne) {
           // Version 1.1: the GET method and the request URL are signed with the solution user's
           // private key together with the user's token. putAll then overwrites any copied header
           // of the same name.
           PrivateKey solutionUserPrivateKey = SsoUtil.getSolutionUser().getPrivateKey();
           SsoOverRestRequest ssoOverRestRequest = new SsoOverRestRequest(Request.Method.GET,
                    new URL(requestUrl), null);
           Map<String, String> ssoOverRestHeaders = SsoOverRestHelper.calcAuthHeader(ssoOverRestRequest,
                    solutionUserPrivateKey, ssoToken, HEADER_CHUNK_SIZE_BYTES);
           customHeaders.putAll(ssoOverRestHeaders);
        } else {
           //adding authorization header:
           String samlTokenXml = ssoToken.toXml();
           // Older versions send the token XML compressed with DEFLATE at best compression, then
           // Base64-encoded, as the Authorization value.
           ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
           Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
           @SuppressWarnings("resource")
           DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream, deflater);
           deflaterOutputStream.write(samlTokenXml.getBytes("UTF-8"));
           // Closing finishes the deflater and flushes the last compressed block into the buffer;
           // reading the buffer before this step would give incomplete data.
           deflaterOutputStream.close();
           // Closing the stream does not release a Deflater that the caller supplied, so its
           // native memory is freed explicitly here.
           deflater.end();
           byte[] compressedAndEncoded = Base64.encodeBase64(byteArrayOutputStream.toByteArray());
           String stringToken = new String(compressedAndEncoded);
           customHeaders.put(HEADER_AUTHORIZATION, stringToken);
        }
     } catch (com.vmware.cis.common.sso.SsoOverRestHelper.SsoOverRestHelperException ex) {
        LOGGER.error("Failed to calculate the authorization header", ex);
     } catch (Exception e) {
        LOGGER.error("Failed to add the authorization header", e);
     }
  }
}
