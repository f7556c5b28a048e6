package com.vmware.vim.cimmonitor.http.impl;

import com.vmware.cis.common.sso.SsoOverRestHelper;
import com.vmware.cis.common.sso.SsoOverRestRequest;
import com.vmware.vim.cimmonitor.http.CimHttpGetBuilder;
import com.vmware.vim.cimmonitor.http.CimMonitorHttpService;
import com.vmware.vim.cimmonitor.http.HttpCimException;
import com.vmware.vim.cimmonitor.http.Util;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vise.util.StringUtil;
import com.vmware.vise.util.http.HttpClient;
import com.vmware.vise.vim.commons.ssl.KeystoreService;
import com.vmware.vise.vim.commons.ssl.SslUtil;
import com.vmware.vise.vim.commons.sso.AuthSessionUtil;
import com.vmware.vise.vim.security.sso.SsoUtil;
import com.vmware.vsphere.client.cimmonitor.util.CimMonitorUtil;

import java.io.IOException;
import java.net.URL;
import java.security.PrivateKey;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.client.methods.HttpGet;

/**
 * vcSessionId is accepted but never sent; requests are authenticated with the solution user's
 * private key and the current session's SSO token.
 */
public class CimVc61HttpService implements CimMonitorHttpService {
  private static final Log _logger = LogFactory.getLog(CimVc61HttpService.class);
  private URL _serviceUrl;
  private KeystoreService _keystoreService;

  /**
   * Creates HTTP Service API implementation object
   *
   * @param serviceUrl the URL to the HTTP Service.
   * @param keystoreService
   */
  public CimVc61HttpService(URL serviceUrl, KeystoreService keystoreService) {
    _serviceUrl = serviceUrl;
    _keystoreService = keystoreService;
  }

  @Override
  public String getHostData(String hostId, String vcSessionId)
      throws HttpCimException {
    String result = executeHttpAction(hostId, CimHttpGetBuilder.OP_GET_HOST_DATA);

    return result;
  }

  @Override
  public void refreshHost(String hostId, String vcSessionId)
      throws HttpCimException {
    executeHttpAction(hostId, CimHttpGetBuilder.OP_REFRESH_HOST);
  }

  /**
   * Resets host sensors
   *
   * @param hostId
   * @param vcSessionId
   * @throws HttpCimException
   */
  @Override
  public void resetHostSensors(String hostId, String vcSessionId)
      throws HttpCimException {
    executeHttpAction(hostId, CimHttpGetBuilder.OP_RESET_HOST_SENSORS);
  }

  /**
   * Resets host event log
   *
   * @param hostId target host name for which event log will be reset
   * @param vcSessionId not used
   * @throws HttpCimException
   */
  @Override
  public void resetEventLog(String hostId, String vcSessionId)
      throws HttpCimException {
    executeHttpAction(hostId, CimHttpGetBuilder.OP_RESET_EVENT_LOG);
  }

  /**
   * IO and SSO header failures, a failed request and a response body that names an error are
   * logged and thrown as an HttpCimException.
   */
  private String executeHttpAction(String hostId, String action) throws HttpCimException {
    String result = null;
    try {
      // Instance HttpGet
      HttpGet httpGet = getHttpGet(hostId, action);

      // Create SsoOverRestRequest
      SsoOverRestRequest ssoRequest = new SsoOverRestRequest(httpGet);

      // Get solution user private key
      PrivateKey privateKey =
          SsoUtil.getSolutionUser().getPrivateKey();

      // Get token
      SamlToken ssoToken = AuthSessionUtil.getSsoToken();

      // Get headers map
      Map<String, String> authenticationHeaders =
          SsoOverRestHelper.calcAuthHeader(ssoRequest, privateKey, ssoToken,
              Util.AUTH_HEADER_CHUNK_SIZE_BYTES);

      // Taken from the same HttpGet the headers were calculated over, so the URI sent matches the
      // one they cover.
      String url = httpGet.getURI().toString();
      HttpClient httpClient =
          SslUtil.getHttpClient(_keystoreService.getKeyStore());

      result = httpClient.executeMethod(url, null, authenticationHeaders);
      // An empty getHostData result is only logged; the caller receives an empty string.
      if (CimHttpGetBuilder.OP_GET_HOST_DATA.equals(action)
          && StringUtil.isNullOrEmpty(result)) {
        _logger.warn("No host data. Http status code: "
            + httpClient.getStatusCode());
      }
      if (result == null) {
        throw new HttpCimException(null, CimMonitorUtil.getLocalizedString("httpError"));
      }
      HttpCimException.Id errorId = Util.getHttpCimErrorId(action, result);
      if (errorId != null) {
        _logger.error("CIM request returned error." + System.getProperty("line.separator") + result);
        throw new HttpCimException(errorId, result);
      }
    } catch (IOException e) {
      _logger.error("Failed to create SSO request.", e);
      throw new HttpCimException(null, e.getMessage());
    } catch (SsoOverRestHelper.SsoOverRestHelperException e) {
      _logger.error("Failed to create authentication headers.", e);
      throw new HttpCimException(null, e.getMessage());
    }
    return result;
  }

  /**
   * No SSO service and no session ID are set, so the builder adds no headers or session parameter;
   * executeHttpAction adds the authentication headers itself.
   */
  private HttpGet getHttpGet(String hostId, String operation) {
    CimHttpGetBuilder builder = new DefaultCimHttpGetBuilder();
    builder.setServiceUrl(_serviceUrl);
    builder.setHostId(hostId);
    builder.setOperation(operation);
    return builder.getHttpGet();
  }
}
