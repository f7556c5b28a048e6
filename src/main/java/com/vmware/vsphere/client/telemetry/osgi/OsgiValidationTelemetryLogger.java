package com.vmware.vsphere.client.telemetry.osgi;

import com.vmware.ph.ceip.authentication.DsSessionSimulator;
import com.vmware.ph.ceip.authentication.SessionSimulationException;
import com.vmware.ph.ceip.authentication.solutionuser.SolutionUserAuthenticationConfig;
import com.vmware.vise.extensionfw.OsgiUsageValidationListener;
import com.vmware.vise.extensionfw.OsgiWarningInfo;
import com.vmware.vise.util.ValidationUtil;
import com.vmware.vsphere.client.telemetry.TelemetryLoggingService;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.scheduling.TaskScheduler;

/**
 * Sends failed OSGi validation checks to the Telemetry service.
 * <p/>
 * This class will initially establish a solution user-side simulation of a
 * client session, which is destroyed after a fixed lifetime.
 *
 */
public class OsgiValidationTelemetryLogger implements
      OsgiUsageValidationListener {

   private static final Log _logger = LogFactory
         .getLog(OsgiValidationTelemetryLogger.class);

   /**
    * Duration of the simulated session in minutes.
    */
   private static final int SIMULATED_SESSION_LIFETIME = 5;

   /** Keys for the PH data map */
   private static final String TELEMETRY_DATA_KEY = "data";
   private static final String TELEMETRY_DATA_TYPE_KEY = "type";
   private static final String OSGI_VALIDATION_TELEMETRY_TYPE = "osgivalidation";

   /** Keys for the OSGi validation data map */
   private final String PLUGIN_PACKAGE_ID_KEY = "pluginPackageId";
   private final String VALIDATION_CHECK_KEY = "validationCheck";
   private final String SOURCE_TYPE_KEY = "sourceType";
   private final String SOURCE_ID_KEY = "sourceId";
   private final String TARGET_TYPE_KEY = "targetType";
   private final String TARGET_IDS_KEY = "targetIds";

   private final TelemetryLoggingService _telemetryLoggingService;
   private final TaskScheduler _sessionDestructionScheduler;
   private final DsSessionSimulator _sessionSimulator;
   private final SolutionUserAuthenticationConfig _authConfig;

   /**
    * Simulated HTTP session to be used in the common data-collecting library
    */
   private HttpServletRequest _httpRequest;

   /**
    * Session simulation status
    */
   private boolean _sessionSimulated;

   public OsgiValidationTelemetryLogger(
         TelemetryLoggingService telemetryLoggingService,
         TaskScheduler sessionDestructionScheduler,
         DsSessionSimulator sessionSimulator,
         SolutionUserAuthenticationConfig authConfig) {
      ValidationUtil.paramsNotNull(telemetryLoggingService,
            sessionDestructionScheduler, sessionSimulator, authConfig);
      _telemetryLoggingService = telemetryLoggingService;
      _sessionDestructionScheduler = sessionDestructionScheduler;
      _sessionSimulator = sessionSimulator;
      _authConfig = authConfig;
   }

   /**
    * Sends data about the OSGi validation check to the Telemetry service.
    */
   @Override
   public void validationCheckFailed(OsgiWarningInfo warningInfo) {
      try {
         // The session is ensured first, because CEIP status is checked through the simulated
         // session; the short-circuit skips the CEIP check when simulation failed.
         if (ensureSessionExists() && _telemetryLoggingService.isEnabled()) {
            Map<String, Object> telemetryData = buildOsgiValidationTelemetryData(warningInfo);
            // The single event is wrapped in a one-element array to fit the batch API.
            _telemetryLoggingService
                  .logTelemetry(new Map[] { telemetryData });
            if (_logger.isDebugEnabled()) {
               _logger.debug("OSGi warning logged to Telemetry: "
                     + warningInfo.toString());
            }
         }
      } catch (RuntimeException e) {
         _logger.error("Could not log OSGi warnings to Telemetry.", e);
      }
   }

   /**
    * Builds the data in the format expected by the Telemetry service.
    *
    * @param info
    * @return
    */
   private Map<String, Object> buildOsgiValidationTelemetryData(
         OsgiWarningInfo info) {
      // Fails fast on a null warning, before any map is built.
      ValidationUtil.paramsNotNull(info);
      Map<String, Object> data = new HashMap<>();
      data.put(PLUGIN_PACKAGE_ID_KEY, info.getPluginPackageRef());
      data.put(VALIDATION_CHECK_KEY, info.getValidationCheck());
      data.put(SOURCE_TYPE_KEY, info.getSourceType());
      data.put(SOURCE_ID_KEY, info.getSourceRef());
      data.put(TARGET_TYPE_KEY, info.getTargetType());
      data.put(TARGET_IDS_KEY, info.getTargetRefs());

      // Result shape: {"type": "osgivalidation", "data": {pluginPackageId, validationCheck,
      // sourceType, sourceId, targetType, targetIds}}.
      Map<String, Object> telemData = new HashMap<>();
      telemData.put(TELEMETRY_DATA_TYPE_KEY, OSGI_VALIDATION_TELEMETRY_TYPE);
      telemData.put(TELEMETRY_DATA_KEY, data);
      return telemData;
   }

   /**
    * Checks if there is an active HTTP session.
    * <p/>
    * If there isn't an HTTP session, it will simulate a solution user-side
    * session and schedule its destruction.
    *
    * @return true if there is an active session at the start of the operation
    *         or if a session has been successfully simulated; false otherwise.
    */
   private boolean ensureSessionExists() {
      // The flag is set before the attempt, so at most one simulation runs until the destruction
      // task resets it.
      if (!_sessionSimulated) {
         _sessionSimulated = true;
         if (_httpRequest == null) {
            // Both checked and runtime simulation failures are only logged; the method then
            // reports false through the null request.
            try {
               _httpRequest = _sessionSimulator.simulate(_authConfig,
                     "osgi_validation_solution_user_actor_simulation");
            } catch (SessionSimulationException | RuntimeException e) {
               _logger.error("Could not simulate session to check if CEIP "
                     + "is enabled. No OSGi validation data will be sent to "
                     + "telemetry.");
            }
            // Destruction is scheduled even after a failed simulation; the task does nothing when
            // no request exists.
            scheduleSimulatedSessionDestruction();
         } else {
            _logger
                  .error("Simulated session already exists: not simulating a new one.");
         }
      }
      return _httpRequest != null;
   }

   /**
    * Schedules destruction of the simulated HTTP session.
    */
   private void scheduleSimulatedSessionDestruction() {
      Runnable task = new SessionDestructionTask();
      Calendar when = Calendar.getInstance();
      // Expiry is the current time plus SIMULATED_SESSION_LIFETIME minutes, e.g. 10:00 becomes
      // 10:05.
      when.add(Calendar.MINUTE, SIMULATED_SESSION_LIFETIME);
      try {
         _sessionDestructionScheduler.schedule(task, when.getTime());
      } catch (RuntimeException e) {
         _logger.error("Couldn't schedule simulated session destruction.", e);
         // Attempt immediate session destruction.
         _logger.info("Destroying session immediately.");
         // If scheduling fails, the session is closed right away rather than left open with no
         // scheduled end.
         task.run();
      }
   }

   /**
    * Destroys the simulated HTTP session by closing the simulator.
    */
   private class SessionDestructionTask implements Runnable {
      @Override
      public void run() {
         // The flag is reset even when the simulation failed, so the next warning tries again.
         _sessionSimulated = false;
         if (_httpRequest != null) {
            _logger
                  .info("Destroying simulated user session for telemetry collection.");
            // Fields are cleared before close, so even if close throws, the next warning starts a
            // fresh simulation.
            HttpServletRequest request = _httpRequest;
            _httpRequest = null;
            _sessionSimulator.close(request);
         }
      }
   }
}
