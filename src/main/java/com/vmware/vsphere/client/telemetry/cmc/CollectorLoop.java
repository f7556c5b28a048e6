package com.vmware.vsphere.client.telemetry.cmc;

import com.vmware.ph.exceptions.Bug;
import com.vmware.ph.phservice.CollectorOutcome;
import com.vmware.vise.util.StringUtil;
import com.vmware.vise.util.client.configuration.ConfigurationService;
import com.vmware.vise.util.feature.FeatureStateService;
import com.vmware.vise.util.feature.names.Feature;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages the execution of the collector in a loop. The implementation
 * delegates the execution of the collector algorithm to the provided
 * {@link Callable} object and is responsible for tracking when the next attempt
 * to run the collector should occur based on the call outcome and the
 * configured collection schedule.
 */
public final class CollectorLoop {

   /**
    * Used when the initial back-off option is absent or not a number: 5 minutes = 300 seconds.
    */
   private static final long DEFAULT__INITIAL_BACKOFF_TIME_SECONDS = TimeUnit.SECONDS.convert(5, TimeUnit.MINUTES);

   /** The time to wait in-between two consecutive checks of the scheduled collection settings. */
   private static final long SCHEDULE_CHECK_TIME_SECONDS =
      TimeUnit.SECONDS.convert(60, TimeUnit.MINUTES);

   /** The default back off time in seconds between collector loop attempts. */
   private static final long BACKOFF_TIME_SECONDS =
      TimeUnit.SECONDS.convert(1, TimeUnit.DAYS);

   /**
    * The maximum wait time in a single cycle while waiting for time
    * elapse or signal that the loop must stop.
    */
   private static final long SETTINGS_CHECK_SECONDS = 60;

   /** The configuration option whose value is the time between two consecutive checks if the data collection is still scheduled. */
   private static final String OPTION_SCHEDULE_CHECK_INTERVAL =
      "usageDataCollector.scheduleCheckInterval.seconds";

   /** The configuration option whose value is how long to back-off before running collection again, in case of an error. */
   private static final String OPTION_BACKOFF_TIME =
      "usageDataCollector.backOffTimeOnUnexpectedError.seconds";

   private static final String INITIAL_BACKOFF_TIME_SECONDS =
      "usageDataCollector.initial_backoff_time.seconds";

   private static final Logger logger = LoggerFactory
      .getLogger(CollectorLoop.class);

   /**
    * Once set, the loop ends after the current collection or sleep chunk. Only the loop thread
    * sets it.
    */
   private final AtomicBoolean _mustStop = new AtomicBoolean(false);
   private final AtomicBoolean _isRunning = new AtomicBoolean(false);
   private final ConfigurationService _configurationService;
   private final Callable<CollectorOutcome> _collectorAction;

   private final FeatureStateService _featureStateService;
   private Thread _collectorThread = null;

   /** The time to wait in-between two consecutive checks of the scheduled collection settings. */
   private long _scheduleCheckTimeSeconds = SCHEDULE_CHECK_TIME_SECONDS;

   /** The back off time in seconds between collector loop attempts. */
   private long _backoffTimeSeconds = BACKOFF_TIME_SECONDS;
   
   /**
    * Read once when the loop is constructed. The push-telemetry switch is honoured only off
    * Windows.
    */
   private final Boolean _isOsWindows;

   public CollectorLoop(ConfigurationService configurationService,
                        Callable<CollectorOutcome> collectorAction, FeatureStateService featureStateService) {
      this._configurationService = configurationService;
      this._collectorAction = collectorAction;
      this._featureStateService = featureStateService;
      _isOsWindows = SystemUtils.IS_OS_WINDOWS;
   }

   public void setBackoffTimeSeconds(long backoffTime) {
      this._backoffTimeSeconds = backoffTime;
   }

   public long getBackoffTimeSeconds() {
      return this._backoffTimeSeconds;
   }

   public void setScheduleCheckTimeSeconds(long scheduleCheckTime) {
      this._scheduleCheckTimeSeconds = scheduleCheckTime;
   }

   public long getScheduleCheckTimeSeconds() {
      return this._scheduleCheckTimeSeconds;
   }

   /**
    * Starts the collector loop in a new thread.
    */
   public synchronized void start() {

      // While the switch is on, the loop is never started and stop() is a no-op as well.
      if (isFeatureSwitchEnabled()) {
         return;
      }

      if (this._isRunning.get()) {
         throw new IllegalStateException();
      }

      // Each start() builds a fresh thread. Daemon status keeps it from blocking JVM exit.
      this._collectorThread = new Thread(new Runnable() {
         @Override
         public void run() {
            CollectorLoop.this._isRunning.set(true);
            CollectorLoop.this._mustStop.set(false);
            runLoop();
         }
      }, "usage-data-collector-thread");

      this._collectorThread.setDaemon(true);
      this._collectorThread.start();
   }

   /**
    * Stops the collector loop and blocks until the loop is fully stopped, i.e.
    * the background collection thread terminates and no more elements of the
    * @CollectorLoop internal state is accessed.
    *
    * @throws InterruptedException if the stop operation was interrupted.
    */
   public synchronized void stop() throws InterruptedException {
      if (isFeatureSwitchEnabled()) {
         return;
      }
      // Null when the loop was never started or was already stopped, so a repeated stop() does
      // nothing. The interrupt wakes Thread.sleep with InterruptedException, which ends runLoop().
      // join() then waits for that.
      if (this._collectorThread != null) {
         this._collectorThread.interrupt();
         this._collectorThread.join();
         this._collectorThread = null;
      }
   }

   /** Sets the collection thread. Visible for testing. */
   void setCollectorThread(Thread collectorThread) {
      this._collectorThread = collectorThread;
   }

   private void runLoop() {
      try {

         // Delays the first collection after start by the configured initial back-off.
         initialBackOff();

         while (!this._mustStop.get()) {
            // Starts as LOCAL_ERROR, so any failure path below sleeps for the error back-off.
            CollectorOutcome outcome = CollectorOutcome.LOCAL_ERROR;

            try {
               outcome = this._collectorAction.call();

            } catch (Bug e) {
               // Bug is a subclass of RuntimeException, so it is caught first
               // and terminates the loop.
               logger.error("BUG: An internal error has occurred: {}. Terminating the collector loop.",
                  e.getMessage(), e);
               this._mustStop.set(true);
               return;

            } catch (RuntimeException e) {
               logger.warn("Unexpected runtime error escaping the collector loop. " +
                  "The current loop execution will not complete successfully. " +
                  "The loop is not terminated and the next collection attempt " +
                  "will be executed on schedule. For more details on the current " +
                  "error, see the underlying exception: {}: {}",
                  e.getClass().getName(), e.getMessage(), e);
               outcome = CollectorOutcome.LOCAL_ERROR;
            }

            // The next attempt waits for the schedule interval after PASSED and for the back-off
            // after anything else.
            sleep(outcome);
         }

      } catch (InterruptedException e) {
         logger.debug("This thread received the interrupt signal (either due to stop() " +
            "or container shutting down.) The caller needs us to stop.");
         this._mustStop.set(true);

      } catch (Exception e) {
         logger.error("Collector terminated unexpectedly due to {}: {}",
            e.getClass().getName(), e.getMessage(), e);

      } finally {
         // Cleared on every exit path, including Bug, interrupt and other exceptions.
         this._isRunning.set(false);

      }
   }

   private void initialBackOff() throws InterruptedException {
      Thread.sleep(getInitialBackOffTimeoutMillis());
   }

   /**
    * A null or non-numeric option falls back to 300 s, which gives 300000 ms.
    */
   long getInitialBackOffTimeoutMillis() {
      String initialBackoffTimeStr = _configurationService.getProperty(INITIAL_BACKOFF_TIME_SECONDS);
      long initialBackoffSeconds = NumberUtils.toLong(initialBackoffTimeStr, DEFAULT__INITIAL_BACKOFF_TIME_SECONDS);
      return TimeUnit.MILLISECONDS.convert(initialBackoffSeconds, TimeUnit.SECONDS);
   }

   /**
    * Sleeps in chunks of at most 60 seconds and re-reads the settings after each one, so a changed
    * value applies within a minute. For example, a total of 150 s sleeps 60, 60 and 30. If the
    * setting drops below the time already slept, the wait ends at the next check.
    */
   private void sleep(CollectorOutcome outcome) throws InterruptedException {
      long timeSleptSeconds = 0;
      long totalSeconds = calcSleepInterval(outcome);

      while ((timeSleptSeconds < totalSeconds) && !this._mustStop.get()) {
         long toSleep = Math.min(totalSeconds - timeSleptSeconds, SETTINGS_CHECK_SECONDS);
         sleep(toSleep);
         timeSleptSeconds += toSleep;

         // Re-calculate the timeout in case a setting has been updated.
         totalSeconds = calcSleepInterval(outcome);
      }
   }

   private long calcSleepInterval(CollectorOutcome outcome) {
      long seconds;

      // PASSED uses the schedule check interval (default 3600 s). Every other outcome uses the
      // back-off (default 86400 s).
      switch (outcome) {

         case PASSED:
            seconds = getConfiguredTimeValue(OPTION_SCHEDULE_CHECK_INTERVAL, this._scheduleCheckTimeSeconds);
            break;

         case LOCAL_ERROR:
         default:
            seconds = getConfiguredTimeValue(OPTION_BACKOFF_TIME, this._backoffTimeSeconds);
            break;
      }

      return seconds;
   }

   private void sleep(long sleepIntervalSeconds) throws InterruptedException {
      logger.trace("Sleeping for " + sleepIntervalSeconds + " seconds ...");
      // The interval is in seconds and Thread.sleep takes milliseconds.
      Thread.sleep(sleepIntervalSeconds * 1000L);
   }

   /**
    * Returns defaultValue when the option is null, empty, zero, negative or not a number. Only a
    * non-numeric value is logged.
    */
   private long getConfiguredTimeValue(String configKey, long defaultValue) {

      long time;
      String configuredTimeoutStr = this._configurationService.getProperty(configKey);

      if (!StringUtil.isNullOrEmpty(configuredTimeoutStr)) {

         try {
            time = Long.parseLong(configuredTimeoutStr);
            if (time <= 0) {
               time = defaultValue;
            }
         } catch (NumberFormatException e) {
            logger.warn(String.format("Invalid non-numeric value for '%s' ignored (number conversion error: %s)",
               configKey, e.getMessage()));
            logger.debug("", e);

            time = defaultValue;
         }

      } else {
         time = defaultValue;
      }

      return time;
   }

   /**
    * True only off Windows and with PUSH_TELEMETRY enabled.
    */
   private boolean isFeatureSwitchEnabled() {
      return (!_isOsWindows && this._featureStateService.isEnabled(Feature.PUSH_TELEMETRY));
   }

}
