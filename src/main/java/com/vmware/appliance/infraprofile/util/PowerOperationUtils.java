/*
 * Sends HTTPS POST requests, authenticated by a session id, to a host's REST endpoints to restart
 * named services or reboot the host after an apply. Each restart method posts once per service
 * name taken from the Impact and carries on after a failed service. If any request failed, it
 * throws a single RuntimeException at the end. The reboot method only logs a non-200 reply and
 * throws only when the request itself fails. Every URL comes from buildUrl, whose RuntimeException
 * on a malformed address leaves the loops at once.
 */
package com.vmware.appliance.infraprofile.util;

import com.vmware.appliance.infraprofile.pluginHelper.RestAPIInvoker;
import com.vmware.appliance.vcenter.settings.v1.Impact;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.client.utils.URIBuilder;

/**
 * Power Operation Utils to use the REST API to perform operations on the vc after apply operations.
 */
public final class PowerOperationUtils {

  /**
   * Scheme that every request passes to buildUrl; no port is set, so the default HTTPS port
   * applies.
   */
  private static final String HTTPS = "https";
  public static Log _logger = LogFactory.getLog(PowerOperationUtils.class);

  public final void restartSystemServices(final Impact impact, final String hostIp, final String sessionId) {
      Set<String> vcServiceSet = impact.getVcenterServices();

      //Rest Call to restart system services
      RestAPIInvoker restAPIInvoker = new RestAPIInvoker(sessionId);
      // Failure flag shared with the lambda, which cannot reassign a local; it starts true and
      // becomes false on any non-200 reply or IOException.
      AtomicReference<Boolean> output = new AtomicReference<>(true);
      // An empty service set sends nothing and returns without error.
      vcServiceSet.forEach(item -> {
          try {
            URL url = buildUrl(hostIp, Constants.VC_RESTART_PATH + item + Constants.RESTART, HTTPS);
            int retCode = restAPIInvoker.sendPostRequest(url.toString(), "");
            // Only exactly 200 counts as success; any other code, including other 2xx replies,
            // marks the whole call as failed.
            if (200 != retCode) {
                output.set(false);
                _logger.error(String.format("Failed : restartSystemServices : %s", item));
            } else {
                _logger.info(String.format("Success : restartSystemServices: for service [%s] response is [%d]", item, 200));
            }

          } catch (IOException e) {
              output.set(false);
              _logger.error(String.format("Failed : exception in restartSystemServices : %s", item));
          }
      });
      if (!output.get()) {
          throw new RuntimeException("Apply operation failed.");
      }
  }

  public final void restartApplianceServices(final Impact impact, final String hostIp, final String sessionId) {
      Set<String> applianceServiceSet = impact.getSystemServices();

      //Rest Call to restart appliance services
      RestAPIInvoker restAPIInvoker = new RestAPIInvoker(sessionId);
      // Same failure-flag pattern as restartSystemServices, here over the Impact's system service
      // names.
      AtomicReference<Boolean> output = new AtomicReference<>(true);
      applianceServiceSet.forEach(item -> {
          try {

              URL url = buildUrl(hostIp, Constants.APPLIANCE_RESTART + item + Constants.RESTART, HTTPS);
              int retCode = restAPIInvoker.sendPostRequest(url.toString(), "");
              if (200 != retCode) {
                  output.set(false);
                  _logger.error(String.format("Failed : restartApplianceServices : %s", item));
              } else {
                  _logger.info(String.format("Success : restartApplianceServices :for service [%s] response is [%d]", item, 200));
              }

          } catch (IOException e) {
              output.set(false);
              _logger.error(String.format("Failed : exception in restartApplianceServices : %s", item));
          }
      });
      if (!output.get()) {
          throw new RuntimeException("Apply operation failed.");
      }
  }

  public final void rebootVC(String hostIp, String rebootVCReqBody, String sessionId) {
      RestAPIInvoker restAPIInvoker = new RestAPIInvoker(sessionId);

      //REST Call to reboot VC
      try {
          URL url = buildUrl(hostIp, Constants.APPLIANCE_REBOOT, HTTPS);
          int retCode = restAPIInvoker.sendPostRequest(url.toString(), rebootVCReqBody);
          // A non-200 reply is only logged, so the caller cannot tell it apart from success.
          if (200 != retCode) {
              _logger.error(String.format("Failed : rebootVC ip: [%s]", hostIp));
          } else {
              _logger.info(String.format("Success : rebootVC ip: [%s] response is [%d]", hostIp, 200));
          }
      } catch (IOException e) {
          _logger.error(String.format("Exception : rebootVC ip: [%s]", e.getMessage()));
          throw new RuntimeException("Apply operation failed.");
      }
  }

  public final URL buildUrl(String hostIp, String path, String scheme) {
      URL url = null;
      try {
          URIBuilder builder = new URIBuilder();
          builder.setScheme(scheme);
          builder.setHost(hostIp);
          builder.setPath(path);
          url = builder.build().toURL();
      } catch (URISyntaxException | MalformedURLException e) {
          _logger.error(" Failed;  Exception in creating URL");
          throw new RuntimeException("Apply operation failed.");
      }
      return url;
  }

}
