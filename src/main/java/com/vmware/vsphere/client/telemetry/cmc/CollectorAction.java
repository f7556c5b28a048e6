/*
 * Runs one usage-data collection pass as a Callable returning a CollectorOutcome. call opens a
 * simulated session as the read-only solution user, makes sure stored last collection times exist,
 * finds the target vCenter service and checks whether CEIP is enabled, then closes that session.
 * It then tries the daily collection and, only if that passes, the weekly one; each runs only when
 * the nested CollectionCoordinator says its schedule is due, and its last collection time is
 * stored afterwards. A due collection builds read-only and non-read-only VIM contexts, a
 * data-provider connection and a CollectorImpl, runs it under this class's class loader and closes
 * both resources. Known session, SSO and configuration failures are logged and turned into
 * LOCAL_ERROR.
 */
package com.vmware.vsphere.client.telemetry.cmc;

import com.vmware.ph.ConfigirationException;
import com.vmware.ph.ScheduleConfiguration;
import com.vmware.ph.ceip.authentication.DsSessionSimulator;
import com.vmware.ph.ceip.authentication.DsSessionSimulatorImpl;
import com.vmware.ph.ceip.authentication.InitializationException;
import com.vmware.ph.ceip.authentication.SessionSimulationException;
import com.vmware.ph.ceip.authentication.solutionuser.SolutionUserAuthenticationConfig;
import com.vmware.ph.common.net.ProxySettingsProvider;
import com.vmware.ph.config.ceip.CeipConfigProvider;
import com.vmware.ph.phservice.CollectionPeriod;
import com.vmware.ph.phservice.CollectorOutcome;
import com.vmware.ph.phservice.PayloadAuditPersisterProvider;
import com.vmware.ph.phservice.collector.core.Collector;
import com.vmware.ph.phservice.collector.core.impl.CollectorImpl;
import com.vmware.ph.phservice.collector.vcenter.VcenterTelemetryDataProvidersConnection;
import com.vmware.ph.phservice.provider.vimcommon.VimContext;
import com.vmware.ph.phservice.provider.vimcommon.VimContextBuilder;
import com.vmware.ph.phservice.proxy.VcProxySettingsProvider;
import com.vmware.vim.binding.vim.fault.NoPermission;
import com.vmware.vim.sso.client.exception.SsoRuntimeException;
import com.vmware.vise.util.client.configuration.ConfigurationService;
import com.vmware.vise.vim.commons.VimSessionUtil;
import com.vmware.vise.vim.commons.extensions.LinkedVcGroupRegistry;
import com.vmware.vise.vim.commons.ssl.KeystoreService;
import com.vmware.vise.vim.commons.vcservice.VcService;
import com.vmware.vise.vim.lookup.LookupService;
import com.vmware.vsphere.client.ceip.util.Utils;
import com.vmware.vsphere.client.telemetry.cmc.schedule.ScheduleCalculator;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CollectorAction implements Callable<CollectorOutcome> {
   /**
    * Message on data collection process start
    */
   private static final String MSG_COLLECTION_START = "Collection process: started";

   /**
    * Message on data collection process completion
    */
   private static final String MSG_COLLECTION_COMPLETED = "Collection process: completed";

   private static final Logger logger = LoggerFactory.getLogger(CollectorAction.class);

   /**
    * Source and reason strings are combined by logPeerServiceError, e.g. SSO with acquire token
    * logs "SSO Service error while running usage data collector: acquire token failed."
    */
   private static final String ERROR_SOURCE_DS = "Data";
   private static final String ERROR_SOURCE_SSO = "SSO";

   private static final String ERROR_REASON_INIT = "configuration initialization";
   private static final String ERROR_REASON_LOGIN = "acquire token";
   private static final String ERROR_REASON_PEER_SERVICE = "call to peer service";
   private static final String ERROR_REASON_CREATE_SESSION = "session creation";

   /** Property name for retrieving the collector id from the configuration properties. */
   private static final String PROP_COLLECTOR_ID = "cmc.collector_id";
   /**
    * Used only when the configuration has no cmc.collector_id property at all.
    */
   private static final String DEFAULT_COLLECTOR_ID = "vSphere.6_7";

   /**
    * Endpoint the proxy settings provider uses to test a connection during proxy autodiscovery.
    */
   private static final URI PROXY_AUTODISCOVERY_CONNECTION_TEST_URI =
            URI.create("https://collector.example/ph/api/v1/server_time");

   /**
    * One hour converted to milliseconds, 3,600,000, which fits in an int; passed to the proxy
    * settings provider as its freshness period.
    */
   private static final int PROXY_AUTODISCOVERY_FRESH_PERIOD_IN_MS =
            (int) TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS);

   private final CeipConfigProvider _ceipConfigProvider;
   private final DsSessionSimulator _sessionSimulator;
   /**
    * The read-only config signs the simulated session and the read-only VIM context; the
    * non-read-only config is used only for the second VIM context.
    */
   private final SolutionUserAuthenticationConfig _readOnlyauthConfig;
   private final SolutionUserAuthenticationConfig _nonReadOnlyAuthConfig;

   private final ConfigurationService _configurationService;
   private final KeystoreService _keystoreService;
   private final LookupService _lookupService;

   private final CollectionCoordinator _collectionCoordinator;

   /**
    * Builds the coordinator from the factory; the package-private constructor below accepts a
    * ready coordinator instead.
    */
   public CollectorAction(DefaultPlatformClientFactory platformClientFactory,
                          CeipConfigProvider ceipConfigProvider,
                          DsSessionSimulator sessionSimulator,
                          SolutionUserAuthenticationConfig readOnlyAuthConfig,
                          SolutionUserAuthenticationConfig nonReadOnlyAuthConfig,
                          KeystoreService keystoreService,
                          ConfigurationService configurationService,
                          LookupService lookupService) {
      this(new CollectionCoordinator(platformClientFactory),
            ceipConfigProvider, sessionSimulator, readOnlyAuthConfig, nonReadOnlyAuthConfig,
            keystoreService, configurationService, lookupService);
   }

   CollectorAction(
            CollectionCoordinator collectionCoordinator,
            CeipConfigProvider ceipConfigProvider,
            DsSessionSimulator sessionSimulator,
            SolutionUserAuthenticationConfig readOnlyAuthConfig,
            SolutionUserAuthenticationConfig nonReadOnlyAuthConfig,
            KeystoreService keystoreService,
            ConfigurationService configurationService,
            LookupService lookupService) {

      _collectionCoordinator = collectionCoordinator;

      _ceipConfigProvider = ceipConfigProvider;
      _sessionSimulator = sessionSimulator;
      _readOnlyauthConfig = readOnlyAuthConfig;
      _nonReadOnlyAuthConfig = nonReadOnlyAuthConfig;
      _keystoreService = keystoreService;
      _configurationService = configurationService;
      _lookupService = lookupService;
   }


   /**
    * Runs the daily and then the weekly collection when they are due
    */
   @Override
   public CollectorOutcome call() {
      logger.debug("Starting the collection action.");
      // Declared outside the inner try so the finally block can close it; if simulate throws,
      // close receives null.
      HttpServletRequest request = null;
      try {
         VcService targetVc = null;
         try {
            logger.debug("open a VC session for retrieving CEIP status.");
            request = _sessionSimulator.simulate(_readOnlyauthConfig, "collector_action_solution_user_actor_simulation");

            //make sure the last collection times are initialized
            _collectionCoordinator.recordFirstBootTime(System.currentTimeMillis());

            targetVc = findTargetVcService();
            logger.info("VcService successfully found. Proceeding with data collection.");

            // A disabled CEIP setting is not a failure: the pass returns PASSED and the finally
            // block still closes the session.
            boolean collectorEnabled = _ceipConfigProvider.isCeipEnabled();
            if (!collectorEnabled) {
               logger.info("Skipping collection because usage data collector is not enabled.");
               return CollectorOutcome.PASSED;
            }

         } finally {
            //always close the simulated session
            logger.debug("Closing the session opened for checking CEIP status.");
            // Runs on every exit of the inner try, including the early PASSED return and
            // exceptions caught by the outer handlers.
            _sessionSimulator.close(request);
         }

         // targetVc is only used after the inner try completed normally, the path on which
         // findTargetVcService returned.
         String vcServiceUrl = targetVc.getServiceUrl();

         //by default assume no errors occured
          CollectionPeriod failedCollection = null;

         // Weekly is attempted only after a PASSED daily outcome, and the returned outcome is that
         // of the last attempt; e.g. a daily LOCAL_ERROR skips the weekly run even when it is due,
         // returns LOCAL_ERROR and logs DAILY as the failed period.
         CollectorOutcome outcome = attemptCollection(CollectionPeriod.DAILY, vcServiceUrl);
         if(outcome == CollectorOutcome.PASSED) {
            outcome = attemptCollection(CollectionPeriod.WEEKLY, vcServiceUrl);
            if (outcome != CollectorOutcome.PASSED) {
               //an error occured for weekly data collection
               failedCollection = CollectionPeriod.WEEKLY;
            }
         } else {
            //an error occured for daily data collection
            failedCollection = CollectionPeriod.DAILY;
         }
         if (failedCollection != null) {
            logger.info("{} collection completed with error.", failedCollection);
         }
         return outcome;
      } catch (InitializationException e) {
         logPeerServiceError(ERROR_SOURCE_DS, ERROR_REASON_INIT, e);
      } catch (DsSessionSimulatorImpl.ServiceInitializationException e) {
         logPeerServiceError(ERROR_SOURCE_DS, ERROR_REASON_PEER_SERVICE, e);
      } catch (SsoRuntimeException e) {
         logPeerServiceError(ERROR_SOURCE_SSO, ERROR_REASON_LOGIN, e);
      } catch (SessionSimulationException e) {
         logPeerServiceError(ERROR_SOURCE_DS, ERROR_REASON_CREATE_SESSION, e);
      }

      return CollectorOutcome.LOCAL_ERROR;
   }

   /**
    * The last collection time is stored after every run that starts, whatever its outcome, so a
    * LOCAL_ERROR run is not repeated until the schedule next makes the period due.
    */
   private CollectorOutcome attemptCollection(CollectionPeriod period, String vcServiceUri) {
      try{
         boolean timeToFire = _collectionCoordinator.isItTimeToFire(period);
         CollectorOutcome outcome;
         if (timeToFire) {
            logger.info("It is time to run the " + period + " data collection.");
            outcome = performCollectionUsingCustomTCCL(period, vcServiceUri);

            //update last collection time
            _collectionCoordinator.setLastCollectionTime(period, System.currentTimeMillis());
         } else {
            logger.info("Data collector doesn't yet need to run.");
            outcome = CollectorOutcome.PASSED;
         }

         return outcome;
      } catch (ConfigirationException e) {
         logger.warn("Error reading schedule configuration: " + e.getMessage(), e);
         return CollectorOutcome.LOCAL_ERROR;
      } catch (NoPermission e) {
         logger.error("Collector solution user lacks the required permissions to set default vCenter configuration.", e);
         return CollectorOutcome.LOCAL_ERROR;
      }
   }

   /** Runs the collection with this class's class loader as the thread context class loader
    * and restores the original one afterwards. */
   private CollectorOutcome performCollectionUsingCustomTCCL(CollectionPeriod period,
            String vcServiceUri) {

      // The current loader is saved so the finally block can restore it on the calling thread even
      // when collection throws.
      ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
      try {
         Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
         return performCollection(period, vcServiceUri);
      } finally {
         Thread.currentThread().setContextClassLoader(originalClassLoader);
      }
   }

   private CollectorOutcome performCollection(CollectionPeriod period, String vcServiceUri) {
      // Lookup service URL that createVimContext uses as the base VIM endpoint for both contexts.
      String lookupSdk = _lookupService.getServiceUrl();

      // Both start as null so the finally block closes only what was actually created.
      VcenterTelemetryDataProvidersConnection dataProvidersConnection = null;
      Collector collector = null;
      try {
         VimContext vimContextWithReadOnlyUser = createVimContext(_readOnlyauthConfig, lookupSdk, vcServiceUri);
         VimContext vimContextWithNonReadOnlyUser = createVimContext(_nonReadOnlyAuthConfig, lookupSdk, vcServiceUri);

         dataProvidersConnection = new VcenterTelemetryDataProvidersConnection(vimContextWithReadOnlyUser, vimContextWithNonReadOnlyUser);

         PayloadAuditPersisterProvider payloadAuditPersisterProvider =
                  new PayloadAuditPersisterProviderImpl();
         ProxySettingsProvider proxySettingsProvider = new VcProxySettingsProvider(
                  PROXY_AUTODISCOVERY_FRESH_PERIOD_IN_MS,
                  PROXY_AUTODISCOVERY_CONNECTION_TEST_URI);
         String collectorId = getCollectorId();
         Properties properties = preparePropertiesForCollector(collectorId);
         // The period is passed to the collector, so one CollectorImpl serves exactly one daily or
         // weekly run.
         collector =
                  new CollectorImpl(dataProvidersConnection, null, null,
                           payloadAuditPersisterProvider, proxySettingsProvider,
                           properties, dataProvidersConnection.getReadOnlyVcClientProvider(), period);

         logger.info(MSG_COLLECTION_START);
         collector.run();
         logger.info(MSG_COLLECTION_COMPLETED);

         return CollectorOutcome.PASSED;
      } catch (RuntimeException e) {
         logger.info(MSG_COLLECTION_COMPLETED);
         logger.error("Error executing data collection: " + e.getMessage(), e);

         return CollectorOutcome.LOCAL_ERROR;
      } finally {
         // The collector is closed before the data-provider connection it was built on.
         if (collector != null) {
            collector.close();
         }
         if (dataProvidersConnection != null) {
            dataProvidersConnection.close();
         }
      }
   }

   /**
    * A malformed lookup or vCenter URL makes URI.create throw IllegalArgumentException, which
    * performCollection catches as a RuntimeException and reports as LOCAL_ERROR.
    */
   private VimContext createVimContext(SolutionUserAuthenticationConfig authConfig, String lookupSdk, String vcServiceUri) {
      VimContextBuilder vimContextBuilder =
               VimContextBuilder.forVim(
                        URI.create(lookupSdk), _keystoreService.getKeyStore());

      vimContextBuilder.withVcSdkUri(URI.create(vcServiceUri))
         .withSsoSolutionUser(authConfig.getSolutionCertificate(), authConfig.getSolutionKey());

      return vimContextBuilder.build();
   }

   /**
    * Read the collector id from properties and fallback to
    * {@link #DEFAULT_COLLECTOR_ID} if missing
    */
   String getCollectorId() {
      // Only a missing property falls back; an empty string is returned as configured.
      String value = _configurationService.getProperty(PROP_COLLECTOR_ID);
      if (value == null) {
         value = DEFAULT_COLLECTOR_ID;
      }
      return value;
   }

   /**
    * Transform the web client configuration into the format consumed by the PH Collector
    */
   Properties preparePropertiesForCollector(String collectorId) {

      // Copying into a HashMap means the put below changes the copy, not the service's
      // configParams.
      Map<Object, Object> webClientProperties =
               new HashMap<Object, Object>(_configurationService.getConfiguration().configParams);

      // embed the collector id the properties
      webClientProperties.put(PROP_COLLECTOR_ID, collectorId);

      Properties properties = new Properties();
      // Properties rejects null keys and values, so a null entry in configParams would throw
      // NullPointerException here.
      properties.putAll(webClientProperties);

      return properties;
   }

   private VcService findTargetVcService() {

      logger.info("findTargetVcService taking it from VimSessionUtil.getLinkedVcGroupRegistry()");

      // Called from call while the simulated read-only session is still open.
      LinkedVcGroupRegistry vcGroupRegistry = VimSessionUtil.getLinkedVcGroupRegistry();
      return Utils.getVcService(vcGroupRegistry);
   }


   private void logPeerServiceError(String sourceService, String reason, Exception e) {
      // The exception goes beyond the two placeholders, so SLF4J logs it as the throwable with its
      // stack trace.
      logger.error("{} Service error while running usage data collector: {} failed.",
         sourceService, reason, e);
   }


   /**
    * Class for coordinating collection / storing last collection time / etc.
    */
   static class CollectionCoordinator {

      /**
       * Each public method asks this factory for a fresh CollectionConfiguration or
       * ScheduleConfiguration instead of keeping one.
       */
      private final DefaultPlatformClientFactory _platformClientFactory;
      private final ScheduleCalculator _scheduleCalc;
      private final SimpleDateFormat _formatter;

      public CollectionCoordinator(
               DefaultPlatformClientFactory platformClientFactory) {
         this(platformClientFactory, new ScheduleCalculator());
      }

      CollectionCoordinator(
               DefaultPlatformClientFactory platformClientFactory,
               ScheduleCalculator scheduleCalc) {
         _platformClientFactory = platformClientFactory;
         _scheduleCalc = scheduleCalc;
         // UTC keeps the logged times independent of the server's default time zone.
         _formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         _formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
      }

      /**
       * Stores system bootup time as last collection time for each period
       * that has no last collection time yet.
       */
      public void recordFirstBootTime(long firstBootTime) {
         CollectionConfiguration collectionConfiguration =
                  _platformClientFactory.createCollectionConfiguration();

         try {
            // A stored 0 or an absent entry both read as 0; while the force-collect flag is set
            // every number reads as 0, so both times are rewritten with the given time on each
            // call.
            if (collectionConfiguration.getLastCollectionTime(CollectionPeriod.DAILY) == 0) {
               collectionConfiguration.setLastCollectionTime(CollectionPeriod.DAILY, firstBootTime);
            }

            if (collectionConfiguration.getLastCollectionTime(CollectionPeriod.WEEKLY) == 0) {
               collectionConfiguration.setLastCollectionTime(CollectionPeriod.WEEKLY, firstBootTime);
            }
         } catch(Exception e) {
            logger.error("Error reading/writing lastCollectionTime during startup.", e);
         }
      }

      /**
       * Determines whether the data collection for the given period is due.
       */
      public boolean isItTimeToFire(CollectionPeriod period) {
         //retrieve configurations
         ScheduleConfiguration scheduleConfig =
                  _platformClientFactory.createScheduleConfiguration();
         CollectionConfiguration collectionConfiguration =
                  _platformClientFactory.createCollectionConfiguration();

         //schedule
         String schedule = retrieveValidSchedule(scheduleConfig);
         long lastCollectionTime = collectionConfiguration.getLastCollectionTime(period);
         long now = System.currentTimeMillis();
         // The decision is left to ScheduleCalculator, given the period, the stored last time, the
         // current time and the schedule string.
         boolean timeToFire =
                  _scheduleCalc.isItTimeToFire(period, lastCollectionTime, now, schedule);
         logger.info("Collector " + period + " configuration: timeToFime = " + timeToFire
                  + " ; schedule =  " + schedule
                  + " ; lastCollectionTime = " + toUtcTimeString(lastCollectionTime)
                  + " ; now = " + toUtcTimeString(now));
         return timeToFire;
      }

      /**
       * Stores last collection time
       */
      public void setLastCollectionTime(CollectionPeriod period, long currentTimeMillis) {
         CollectionConfiguration collectionConfiguration =
                  _platformClientFactory.createCollectionConfiguration();
         collectionConfiguration.setLastCollectionTime(period, currentTimeMillis);
      }

      private String retrieveValidSchedule(ScheduleConfiguration scheduleConfig)
                                                throws ConfigirationException {

         String schedule = scheduleConfig.getSchedule();

         // A null or empty schedule, or one for which no calendar can be built, counts as invalid.
         boolean scheduleIsValid = !StringUtils.isEmpty(schedule)
                  && (_scheduleCalc.validateScheduleAndBuildCallendar(schedule, false) != null);

         if (!scheduleIsValid) {
            // Generate and store a new random schedule
            String newSchedule = _scheduleCalc.generateRandomSchedule();
            // The new schedule is persisted so later passes reuse it instead of drawing a
            // different random one each time.
            scheduleConfig.setSchedule(newSchedule);

            logger.info("The data collection was enabled but the configured schedule `{}' was not valud. Created new schedule: {}", schedule, newSchedule);

            schedule = newSchedule;
         }

         return schedule;
      }

      private String toUtcTimeString(long time) {
         // The calendar's own zone does not matter because only its Date is formatted with the UTC
         // formatter; e.g. a time of 0 prints as "1970-01-01 00:00:00".
         GregorianCalendar c = new GregorianCalendar();
         c.setTimeInMillis(time);
         return _formatter.format(c.getTime());
      }
   }

}
