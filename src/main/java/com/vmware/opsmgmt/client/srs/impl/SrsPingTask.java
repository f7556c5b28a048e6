/*
 * A periodic keep-alive ping to one SRS login endpoint for one user session. SrsConnectionManager
 * creates it through newInstance, schedules it and passes the returned future to setHandle; cancel
 * later goes through that handle. Each run builds a new HttpClient that trusts the keystore, signs
 * a request to the login URL with the solution user's key and the user's SSO token, and logs the
 * response status. When an exception's cause is a socket timeout, the run only logs a warning; for
 * any other cause the run logs an error and rethrows, so the scheduler stops running the task.
 */
package com.vmware.opsmgmt.client.srs.impl;

import com.vmware.cis.common.sso.SsoOverRestRequest;
import com.vmware.cis.services.common.sso.SsoOverRestHelper;
import com.vmware.vim.sso.http.Request;
import com.vmware.vise.util.ValidationUtil;
import com.vmware.vise.util.http.HttpClient;
import com.vmware.vise.util.net.ssl.SSLConfigurationProvider;
import com.vmware.vise.util.session.SessionUtil;
import com.vmware.vise.vim.commons.ssl.KeystoreService;
import com.vmware.vise.vim.commons.ssl.SSLBuilder;
import com.vmware.vise.vim.commons.sso.AuthSessionUtil;
import com.vmware.vise.vim.security.sso.SsoUtil;

import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents a periodic call to a single SRS login endpoint.
 * Each ping task uses an httpClient dedicated to it.
 */
public class SrsPingTask implements Runnable {

   private static final Log _logger = LogFactory.getLog(SrsPingTask.class);
   /**
    * Nine-bit mask: a full stack trace is logged only when the shared timeout counter is a
    * multiple of 512.
    */
   private static final long TIMEOUT_EXCEPTIONS_STACK_TRACE_LOGGING_INTERVAL = 511; // 2^n - 1
   /**
    * Static, so one count is shared by all ping tasks rather than kept per task.
    */
   private static final AtomicLong _timeoutExceptionsCounter = new AtomicLong(0L);
   private static final int HEADER_CHUNK_SIZE_BYTES = 1024;
   /**
    * The hashed form is what every log line shows, instead of the raw client id.
    */
   private final String _hashedClientId;
   private final String _clientId;
   private final SrsServiceDescriptor _service;
   private final int _timeout;
   private final KeystoreService _keystoreService;
   private final SSLConfigurationProvider _sslConfigProvider;
   private ScheduledFuture<?> _handle;

   /**
    * @param service
    * @param clientId
    * @param timeout
    * @param keystoreService
    * @param sslConfigProvider
    */
   public static SrsPingTask newInstance(SrsServiceDescriptor service,
            String clientId,
            int timeout,
            KeystoreService keystoreService,
            SSLConfigurationProvider sslConfigProvider) {
      // The timeout is a primitive and is not checked; service, clientId and both SSL
      // collaborators must be non-null.
      ValidationUtil.paramsNotNull(new Object[]{service, clientId, keystoreService, sslConfigProvider});
      final String hashedClientId = SessionUtil.getHashedClientId(clientId);
      // A null hash fails creation with IllegalArgumentException;
      // SrsConnectionManager.scheduleTask catches it and skips this service.
      if (hashedClientId == null) {
         throw new IllegalArgumentException("hashedClientId is null");
      }
      return new SrsPingTask(clientId, hashedClientId, service, timeout, keystoreService,
               sslConfigProvider);
   }

   private SrsPingTask(String clientId,
            String hashedClientId,
            SrsServiceDescriptor service,
            int timeout,
            KeystoreService keystoreService,
            SSLConfigurationProvider sslConfigProvider) {
      _clientId = clientId;
      _hashedClientId = hashedClientId;
      _service = service;
      _timeout = timeout;
      _keystoreService = keystoreService;
      _sslConfigProvider = sslConfigProvider;
      _handle = null;
   }

   /**
    * @return full clientId
    */
   public String getClientId() {
      return _clientId;
   }

   /**
    * @return SRS service ID
    */
   public String getServiceId() {
      return _service.getServiceId();
   }

   /**
    * @return SRS service descriptor
    */
   public SrsServiceDescriptor getService() {
      return _service;
   }

   /**
    * @param handle
    */
   public void setHandle(ScheduledFuture<?> handle) {
      // The handle can be set only once; a second call throws IllegalStateException.
      if (_handle != null) {
         throw new IllegalStateException("Task handle has already been set.");
      }
      _handle = handle;
   }

   @Override
   public void run() {
      try {
         // A new client is built on every run. A null return, already logged, ends this run
         // without throwing, so the next scheduled run tries again.
         HttpClient httpClient = getHttpClient();
         if (httpClient == null) {
            return;
         }

         httpClient.setSocketReadTimeout(_timeout);
         String loginUrl = _service.getLoginUrl();
         SsoOverRestRequest ssoOverRestRequest = new SsoOverRestRequest(
                  Request.Method.GET, new URL(loginUrl), null);
         // Headers are computed again on each run from the current SSO token for this client id,
         // signed with the solution user's private key in 1024-byte chunks.
         Map<String, String> ssoOverRestHeaders = SsoOverRestHelper
                  .calcAuthHeader(ssoOverRestRequest, SsoUtil.getSolutionUser()
                        .getPrivateKey(), AuthSessionUtil.getSsoToken(_clientId),
                        HEADER_CHUNK_SIZE_BYTES);
         long requestTime = System.currentTimeMillis();
         httpClient.executeMethod(loginUrl, null, ssoOverRestHeaders);
         // The status is only logged; a non-success status neither throws nor stops later runs.
         int status = httpClient.getStatusCode();
         if (_logger.isDebugEnabled()) {
            _logger.debug(String.format("serviceId=%s; hashedClientId=%s; status=%s; time=%sms.",
                     _service.getServiceId(), _hashedClientId, status,
                     System.currentTimeMillis() - requestTime));
         }
      } catch (Exception e) {
         // The branch is chosen by the exception's cause; a timeout cause only earns a warning,
         // and the schedule continues.
         Throwable t = e.getCause();
         if (t instanceof SocketTimeoutException) {
            logMessage(false, "Ping timed out", e);
         } else if (t instanceof com.vmware.cis.common.sso.SsoOverRestHelper.SsoOverRestHelperException) {
            logMessage(true, "Invalid session. Task execution will be suppressed", e);
            // Throwing from run makes the scheduled executor suppress every later run of this
            // periodic task; the task stays in the manager's set until logout cancels it.
            throw new RuntimeException();
         } else {
            logMessage(true, "Unrecoverable error. Task execution will be suppressed", e);
            throw new RuntimeException();
         }
      }
   }

   /**
    * Cancel this task.
    *
    * @return true if cancelled, false otherwise
    */
   public boolean cancel() {
      // setHandle must have been called first. Passing false means a ping that is already running
      // is not interrupted.
      return _handle.cancel(false);
   }

   /**
    * Hash and equality use only the client id and the service, so two tasks for the same user and
    * endpoint are equal whatever their timeout or handle.
    */
   @Override
   public int hashCode() {
      int prime = 31;
      int result = 1;
      result = prime * result + _clientId.hashCode();
      result = prime * result + _service.hashCode();
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (!(obj instanceof SrsPingTask)) {
         return false;
      }

      SrsPingTask task = (SrsPingTask) obj;
      return _clientId.equals(task.getClientId()) && _service.equals(task.getService());
   }

   /**
    * The client trusts the keystore service's certificates; no read timeout is set here, because
    * run applies _timeout afterwards.
    */
   private HttpClient getHttpClient() {
      try {
         return new SSLBuilder()
                  .sslConfigurationProvider(_sslConfigProvider)
                  .addTrustStore(_keystoreService.getKeyStore())
                  .buildHttpClient();
      } catch (Exception e) {
         logMessage(true, "Failed to build HttpClient", e);
         return null;
      }
   }

   private void logMessage(boolean isError, String msg, Exception e) {
      String detailedMsg = String.format("%s for hashedClientId: %s and perfcharts serviceId: %s.\n",
               msg, _hashedClientId, _service.getServiceId());
      if (isError) {
         _logger.error(detailedMsg, e);
      } else {
         // getAndIncrement tests the value before increasing it, so counter values 0, 512 and 1024
         // log full stack traces; the second timeout, at value 1, logs only the message.
         boolean logWholeStackTrace = (_timeoutExceptionsCounter.getAndIncrement() & TIMEOUT_EXCEPTIONS_STACK_TRACE_LOGGING_INTERVAL) == 0;

         if (logWholeStackTrace) {
            _logger.warn(detailedMsg, e);
         } else {
            _logger.warn(detailedMsg + e.getMessage());
         }
      }
   }
}
