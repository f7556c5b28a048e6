/*
 * Runs each CIM monitoring operation as one HTTPS GET against the service URL given at
 * construction. Every public operation funnels into executeRequest, which builds a signed request
 * through DefaultCimHttpGetBuilder and a per-call client through CimHttpClientBuilder, then scans
 * the response body for a known error ID. Each call creates its own client and shuts it down
 * afterwards, so no connection state is shared between calls.
 */
package com.vmware.vim.cimmonitor.http.impl;

import com.vmware.vim.cimmonitor.http.CimHttpGetBuilder;
import com.vmware.vim.cimmonitor.http.CimMonitorHttpService;
import com.vmware.vim.cimmonitor.http.HttpCimException;
import com.vmware.vim.cimmonitor.http.HttpClientBuilder;
import com.vmware.vim.cimmonitor.http.Util;
import com.vmware.vise.vim.commons.ssl.KeystoreService;
import com.vmware.vise.vim.security.sso.SsoService;
import com.vmware.vsphere.client.cimmonitor.util.CimMonitorUtil;

import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;

/*
 *
 * Implementation of the CIM monitoring HTTP service API.
 *
 * Usage of this class requires SSO based authentication at the vCenter side!
 */
public class CimVc60HttpService implements CimMonitorHttpService {
  private static final Log _logger = LogFactory.getLog(CimVc60HttpService.class);

  private String _serverGuid;
  private URL _serviceUrl;
  private KeystoreService _keystoreService;
  private SsoService _ssoService;

  /**
   * serverGuid is only used to look up the server's SSL thumbprint; ssoService is handed to the
   * request builder so it can add authentication headers.
   */
  public CimVc60HttpService(String serverGuid, URL serviceUrl,
      KeystoreService keystoreService, SsoService ssoService) {
    _serverGuid = serverGuid;
    _serviceUrl = serviceUrl;
    _keystoreService = keystoreService;
    _ssoService = ssoService;
  }

  /**
   * Only this operation returns the response body; the other three discard it and signal failure
   * solely through HttpCimException.
   */
  @Override public String getHostData(String hostId, String vcSessionId)
      throws HttpCimException {
    return executeRequest(hostId, vcSessionId, CimHttpGetBuilder.OP_GET_HOST_DATA);
  }

  @Override public void refreshHost(String hostId, String vcSessionId)
      throws HttpCimException {
    executeRequest(hostId, vcSessionId, CimHttpGetBuilder.OP_REFRESH_HOST);
  }

  @Override public void resetHostSensors(String hostId, String vcSessionId)
      throws HttpCimException {
    executeRequest(hostId, vcSessionId, CimHttpGetBuilder.OP_RESET_HOST_SENSORS);
  }

  @Override public void resetEventLog(String hostId, String vcSessionId)
      throws HttpCimException {
    executeRequest(hostId, vcSessionId, CimHttpGetBuilder.OP_RESET_EVENT_LOG);
  }

  private String executeRequest(String hostId, String vcSessionId,
      String operation)
      throws HttpCimException {
    HttpClient client = null;
    String responseBody = null;
    try {
      HttpGet method = getHttpGet(hostId, vcSessionId, operation);

      client = getHttpClient();

      ResponseHandler<String> handler = new BasicResponseHandler();
      // BasicResponseHandler returns the body as a string and throws for any status of 300 or
      // above, so non-success statuses reach the generic catch below.
      responseBody = client.execute(method, handler);

      // A null ID means success; for getHostData a body that parses as XML counts as success even
      // if it contains an error name.
      HttpCimException.Id errorId = Util.getHttpCimErrorId(operation, responseBody);

      if (errorId != null) {
        _logger.error("CIM request returned error." + System.getProperty("line.separator") + responseBody);
        throw new HttpCimException(errorId, responseBody);
      }
    } catch (HttpCimException exception) {
      // Rethrown unchanged so the error ID found in the body is not replaced by the generic
      // wrapper below.
      throw exception;
    } catch (Exception exception) {
      _logger.error("Failed to execute CIM request. ", exception);
      // Wrapped failures carry a null ID, so callers cannot tell them apart by ID and only get the
      // localized message.
      throw new HttpCimException(null, CimMonitorUtil.getLocalizedString("httpError"));
      // The above localized string is only used for clear HTTP error.
      // Do NOT use it for Exceptions returned by SSO code of the service
    } finally {
      if (client != null) {
        // Runs on success and failure alike, releasing the client's connections because each call
        // owns its client.
        client.getConnectionManager().shutdown();
      }
    }

    return responseBody;
  }


  private HttpGet getHttpGet(String hostId, String vcSessionId,
      String operation) {
    CimHttpGetBuilder builder = new DefaultCimHttpGetBuilder();
    builder.setServiceUrl(_serviceUrl);
    builder.setHostId(hostId);
    builder.setVcSessionId(vcSessionId);
    builder.setOperation(operation);
    builder.setSsoService(_ssoService);
    return builder.getHttpGet();
  }

  private HttpClient getHttpClient() {
    HttpClientBuilder builder = new CimHttpClientBuilder();

    builder.setSchemeName(_serviceUrl.getProtocol());
    // A URL without an explicit port reports -1, so for example an https URL with no port
    // registers the scheme on its default port 443.
    builder.setSchemePort(_serviceUrl.getPort() != -1
        ? _serviceUrl.getPort() : _serviceUrl.getDefaultPort());
    // A null serverGuid yields a null thumbprint.
    builder.setThumbprint(Util.getThumbprint(_serverGuid));

    // When a keystore is set, CimHttpClientBuilder trusts it instead of doing the thumbprint
    // check.
    if (_keystoreService != null) {
      builder.setKeyStore(_keystoreService.getKeyStore());
    }

    return builder.getHttpClient();
  }
}
