/*
 * Keeps SRS login sessions alive for each user by pinging the login endpoint of every registered
 * version 1.1 SRS service on a fixed schedule. When a session starts, the lookup service is
 * queried and one SrsPingTask per service is scheduled at the configured keep-alive period,
 * starting at once. When the session ends, each task with that session's client id is cancelled.
 * The running tasks live in one shared set, which changes only inside the synchronized login and
 * logout methods. Keep-alive is off when the configured period is missing, cannot be parsed or is
 * below 180 seconds.
 */
package com.vmware.opsmgmt.client.srs.impl;

import com.vmware.opsmgmt.client.srs.SrsConstants;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.binding.vmodl.fault.InvalidArgument;
import com.vmware.vim.binding.vmodl.fault.SecurityError;
import com.vmware.vise.security.UserSessionListener;
import com.vmware.vise.util.ValidationUtil;
import com.vmware.vise.util.client.configuration.ConfigurationService;
import com.vmware.vise.util.net.ssl.SSLConfigurationProvider;
import com.vmware.vise.util.session.SessionUtil;
import com.vmware.vise.vim.commons.ssl.KeystoreService;
import com.vmware.vise.vim.lookup.LookupService;
import com.vmware.vise.vim.lookup.LookupUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Manages periodic calls to the SRS login endpoint.
 *
 * NB: Every user session creates a httpClient for SRS pings.
 */
public class SrsConnectionManager implements UserSessionListener {

   private static final Log _logger = LogFactory.getLog(SrsConnectionManager.class);
   private static final String KEEP_ALIVE_PERIOD_KEY =
            "performance.charts.keep.alive.period";
   /**
    * Minimum keep-alive period in seconds; for example, a configured value of 120 disables
    * keep-alive, while 180 or 300 enables it.
    */
   private static final int KEEP_ALIVE_PERIOD_MIN = 180; // 3 min

   private final LookupService _lookupService;
   private final ScheduledExecutorService _scheduler;
   private final KeystoreService _keystoreService;
   private final ConfigurationService _configService;
   private final SSLConfigurationProvider _sslConfigProvider;
   /**
    * Read timeout in milliseconds passed to every SrsPingTask, which applies it to its own
    * HttpClient.
    */
   private final int _pingTimeout;
   /**
    * Period in seconds between pings, or 0 when the property could not be parsed.
    */
   private final long _keepAlivePeriod;
   /**
    * Running tasks for all sessions. Being a HashSet, it does not store a second task that equals
    * one already present, meaning the same client id and service per SrsPingTask.equals.
    */
   private final Collection<SrsPingTask> _tasks;

   /**
    * @param lookupService
    * @param keystoreService
    * @param configService
    * @param sslConfigProvider
    * @param scheduler
    * @param pingTimeout
    */
   public SrsConnectionManager(
            LookupService lookupService,
            KeystoreService keystoreService,
            ConfigurationService configService,
            SSLConfigurationProvider sslConfigProvider,
            ScheduledExecutorService scheduler,
            int pingTimeout) {
      ValidationUtil.paramsNotNull(new Object[]{lookupService, scheduler, keystoreService, sslConfigProvider});
      _lookupService = lookupService;
      _keystoreService = keystoreService;
      _configService = configService;
      _sslConfigProvider = sslConfigProvider;
      _scheduler = scheduler;
      _pingTimeout = pingTimeout;
      // The period is read once here, so changing the property later has no effect on this
      // instance.
      _keepAlivePeriod = getKeepAlivePeriod();
      _tasks = new HashSet<>();

      debugLog("Initialized; keepAlivePeriod=%ss; pingTimeout=%sms.",
               _keepAlivePeriod, _pingTimeout);
   }

   @Override
   public void sessionStarted(HttpSessionEvent se, Locale locale)
            throws Exception {
      // When keep-alive is disabled, no lookup is done and no task is scheduled, so the matching
      // sessionEnded finds nothing to cancel.
      if (!keepAliveEnabled()) {
         _logger.info("Invalid keep alive period; keep alive is disabled.");
         return;
      }

      HttpSession session = se.getSession();
      // The lookup service is queried on every session start, so services registered later are
      // picked up by later sessions.
      login(session, lookupServices());
      debugLog("Session started; sessionId=%s.",
               SessionUtil.getHashedSessionId(session));
   }

   @Override
   public void sessionEnded(HttpSessionEvent se) throws Exception {
      HttpSession session = se.getSession();
      // Tasks are cancelled by client id, whether or not keep-alive was enabled when the session
      // started.
      logout(session);
      debugLog("Session ended; hashedSessionId=%s.",
               SessionUtil.getHashedSessionId(session));
   }

   @Override
   public void destroy() throws Exception {
      // shut down the scheduler; don't wait for tasks to complete
      _scheduler.shutdown();
   }

   /**
    * Returns an empty list when the query fails or yields null. A matching version 1.1
    * registration that lacks the entry endpoint makes Objects.requireNonNull throw a
    * NullPointerException, which propagates out of sessionStarted.
    */
   private Collection<SrsServiceDescriptor> lookupServices() {
      ServiceRegistration.Info[] infos = null;
      long queryTime = System.currentTimeMillis();
      try {
         ServiceRegistration.ServiceType serviceType = new ServiceRegistration.ServiceType(
                  SrsConstants.SRS_SERVICE_PRODUCT_ID,
                  SrsConstants.SRS_SERVICE_TYPE_ID);
         ServiceRegistration.EndpointType endpointType = new ServiceRegistration.EndpointType(
                  SrsConstants.SRS_ENTRY_ENDPOINT_PROTOCOL,
                  SrsConstants.SRS_ENTRY_ENDPOINT_TYPE_ID);
         ServiceRegistration.Filter filter = new ServiceRegistration.Filter();
         filter.setServiceType(serviceType);
         filter.setEndpointType(endpointType);

         infos = _lookupService.getServiceRegistrationInfos(filter);
      } catch (InvalidArgument | SecurityError e) {
         _logger.error("LS search failed.", e);
      } finally {
         debugLog("LS search complete in %sms.", (System.currentTimeMillis() - queryTime));
      }

      if (infos == null) {
         debugLog("LS search did not return a result.");
         return Collections.emptyList();
      }

      Collection<SrsServiceDescriptor> services = new ArrayList<>();
      if (infos.length > 0) {
         for (ServiceRegistration.Info info : infos) {
            // Registrations of any other version, for example 1.0, are skipped and get no ping
            // task.
            if (SrsConstants.SRS_VERSION_1_1.equals(info.getServiceVersion())) {
               String id = info.getServiceId();
               SrsServiceDescriptor service = SrsServiceDescriptor.newInstance(id,
                        Objects.requireNonNull(
                                 LookupUtil.getEndpoint(info, SrsConstants.SRS_ENTRY_ENDPOINT_TYPE_ID)));
               services.add(service);
               debugLog("Service found; id=%s.", id);
            }
         }
      }

      debugLog("%s services total.", services.size());
      // Returned as an unmodifiable view, since callers only iterate over it.
      return Collections.unmodifiableCollection(services);
   }

   /**
    * Synchronized together with logout because both change the non-thread-safe _tasks set, and
    * session events can arrive on different threads.
    */
   private synchronized void login(HttpSession session,
            Collection<SrsServiceDescriptor> services) {
      String clientId = SessionUtil.getClientId(session);
      for (SrsServiceDescriptor service : services) {
         scheduleTask(clientId, service);
      }
      debugLog("Login; %s running tasks.", _tasks.size());
   }

   private synchronized void logout(HttpSession session) {
      String clientId = SessionUtil.getClientId(session);
      // Matches are collected first because cancelTask removes entries from _tasks, which inside
      // the loop above would throw ConcurrentModificationException.
      Collection<SrsPingTask> tasks = new ArrayList<>();
      for (SrsPingTask task : _tasks) {
         if (clientId.equals(task.getClientId())) {
            // can't modify while iterating
            tasks.add(task);
         }
      }

      // cancel invalid tasks
      for (SrsPingTask task : tasks) {
         cancelTask(task);
      }
      debugLog("Logout; %s running tasks.", _tasks.size());
   }

   private void scheduleTask(String clientId, SrsServiceDescriptor service) {
      try {
         // NB: tasks are unique per user and service endpoint
         SrsPingTask task = SrsPingTask.newInstance(service, clientId,
                  _pingTimeout, _keystoreService, _sslConfigProvider);
         // An initial delay of 0 runs the first ping at once, then every _keepAlivePeriod seconds;
         // for a period of 300 that is 0s, 300s, 600s. The handle is set before the task is
         // stored, so a later cancel can reach the scheduled future.
         task.setHandle(_scheduler.scheduleAtFixedRate(task, 0,
                  _keepAlivePeriod, TimeUnit.SECONDS));
         _tasks.add(task);
      } catch (Exception e) {
         // A failure, such as a client id whose hash is null, is logged and skips only this
         // service; the loop in login goes on with the rest.
         _logger.error("Task creation failed.", e);
      }
   }

   private void cancelTask(SrsPingTask task) {
      // cancel(false) lets a ping that is already running finish; the task leaves the set whatever
      // the result.
      boolean cancelled = task.cancel();
      _tasks.remove(task);
      debugLog("Task cancelled; hashedClientId=%s; serviceId=%s; success=%s.",
               SessionUtil.getHashedClientId(task.getClientId()),
               task.getServiceId(), cancelled);
   }

   private long getKeepAlivePeriod() {
      long period = 0L;
      try {
         // parseLong also throws NumberFormatException for a null value, so a missing key and a
         // malformed value both leave the period at 0, which disables keep-alive.
         period = Long.parseLong(_configService.getProperty(KEEP_ALIVE_PERIOD_KEY));
      } catch (NumberFormatException e) {
         _logger.warn(String.format("Unable to parse '%s' property; keep alive is disabled.",
                  KEEP_ALIVE_PERIOD_KEY));
      }
      return period;
   }

   private boolean keepAliveEnabled() {
      return _keepAlivePeriod >= KEEP_ALIVE_PERIOD_MIN;
   }

   /**
    * The message is formatted only when debug logging is on, which saves the String.format work
    * otherwise.
    */
   private static void debugLog(String msg, Object... elements) {
      if (!_logger.isDebugEnabled()) {
         return;
      }
      _logger.debug(String.format(msg, elements));
   }
}
