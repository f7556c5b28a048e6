/*
 * Assembles a GET request for the CIM monitoring service from values set beforehand through the
 * setters. getHttpGet first builds the full URI with host, session and operation as query
 * parameters, then sets a 30 second socket timeout, and last signs the finished request into SSO
 * headers when an SsoService was supplied. Signing must follow URI construction because the
 * headers are computed from the request as built.
 */
package com.vmware.vim.cimmonitor.http.impl;

import com.vmware.cis.common.sso.SsoOverRestHelper;
import com.vmware.cis.common.sso.SsoOverRestRequest;
import com.vmware.vim.cimmonitor.http.CimHttpGetBuilder;
import com.vmware.vim.cimmonitor.http.Util;
import com.vmware.vise.vim.commons.sso.AuthSessionUtil;
import com.vmware.vise.vim.security.sso.SsoService;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * Helper class for building {@link HttpGet} object out of parameters.
 */
public class DefaultCimHttpGetBuilder implements CimHttpGetBuilder {
   private static final Log _logger = LogFactory.getLog(DefaultCimHttpGetBuilder.class);

   private static final String PARAM_SOCKET_TIMEOUT = "http.socket.timeout";
   /**
    * Applied through the request parameter named above; a socket read waiting longer than 30
    * seconds fails the request.
    */
   private static final Integer SOCKET_TIMEOUT_MILLIS = new Integer(30 * 1000);

   private URL _serviceUrl;
   private String _hostId;
   private String _vcSessionId;
   private String _operation;
   private SsoService _ssoService;

   @Override
   public void setServiceUrl(URL serviceUrl) {
      _serviceUrl = serviceUrl;
   }

   @Override
   public void setHostId(String hostId) {
      _hostId = hostId;
   }

   @Override
   public void setVcSessionId(String vcSessionId) {
      _vcSessionId = vcSessionId;
   }

   @Override
   public void setOperation(String operation) {
      _operation = operation;
   }

   @Override
   public void setSsoService(SsoService ssoService) {
      _ssoService = ssoService;
   }

   @Override
   public HttpGet getHttpGet() {
      URI requestUri = null;

      try {
         requestUri = buildRequestUri();
      } catch (URISyntaxException e) {
         _logger.error("Failed to build CIM request URI.", e);
         // Callers receive null, not an exception, when no service URL was set.
         return null;
      }

      HttpGet method = new HttpGet(requestUri);
      method.getParams().setParameter(PARAM_SOCKET_TIMEOUT, SOCKET_TIMEOUT_MILLIS);

      // Null headers leave the request unsigned but still returned, both when no SsoService was
      // set and when signing failed.
      Map<String, String> headers = getAuthHeaders(method);
      if (headers != null) {
         for (Map.Entry<String, String> e : headers.entrySet()) {
            method.setHeader(e.getKey(), e.getValue());
         }
      }

      return method;
   }

   private URI buildRequestUri() throws URISyntaxException {
      if (_serviceUrl == null) {
         throw new URISyntaxException("_serviceUrl", "Service URL is not set.");
      }

      // Parameters are added in the order host, vcSessionId, op, and unset ones are skipped.
      List<NameValuePair> parameters = new ArrayList<NameValuePair>();

      if (_hostId != null) {
         parameters.add(new BasicNameValuePair(HOST_PARAM, _hostId));
      }

      if (_vcSessionId != null) {
         parameters.add(new BasicNameValuePair(VC_SESSION_PARAM, _vcSessionId));
      }

      if (_operation != null) {
         parameters.add(new BasicNameValuePair(OP_PARAM, _operation));
      }

      // For host h1 and op getHostData, this gives host=h1&op=getHostData, and with no parameters
      // the query is empty, so the URI ends in a bare question mark.
      String query = URLEncodedUtils.format(parameters, "UTF-8");

      // Copies scheme, user info, host, port and path from the URL while dropping any query or
      // fragment it carried; a port of -1 leaves the port out.
      URI requestUri = new URI(
         _serviceUrl.getProtocol(),
         _serviceUrl.getUserInfo(),
         _serviceUrl.getHost(),
         _serviceUrl.getPort(),
         _serviceUrl.getPath(),
         null,
         null);
      // Appended as text because the query is already percent-encoded, so the seven-argument
      // constructor would encode it a second time.
      requestUri = new URI(requestUri.toString() + "?" + query);

      // The query holds the session ID, so it is left out of the log
      _logger.debug("CIM request URI: " + requestUri.getScheme() + "://"
         + requestUri.getHost() + requestUri.getPath() + " (op=" + _operation + ")");
      return requestUri;
   }

   private Map<String, String> getAuthHeaders(HttpGet httpGet) {
      if (_ssoService == null) {
         return null;
      }

      Map<String, String> authHeaders = null;
      try {
         SsoOverRestRequest req = new SsoOverRestRequest(httpGet);
         // The holder-of-key private key and the current session's SSO token together sign the
         // request; the resulting header value is split into 1024-byte chunks.
         PrivateKey key = _ssoService.getHokPrivateKey();

         authHeaders = SsoOverRestHelper.calcAuthHeader(
            req, key, AuthSessionUtil.getSsoToken(), Util.AUTH_HEADER_CHUNK_SIZE_BYTES);
      } catch (Exception e) {
         _logger.error("Failed to get authentication headers.", e);
         // Any failure is logged and swallowed, so the request goes out unsigned and the server
         // decides whether to reject it.
         return null;
      }

      return authHeaders;
   }
}
