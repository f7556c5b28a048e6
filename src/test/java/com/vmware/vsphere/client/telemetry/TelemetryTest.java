/*
 * Feeds OSGi validation warnings to an OsgiValidationTelemetryLogger built on a telemetry logging
 * service, a task scheduler and a session simulator. It then reads the phone-home payloads written
 * to a temporary outbox. The stub simulator records each simulated actor and can fail its first
 * calls, so the tests count how many sessions were simulated. The second test captures the
 * scheduled end of a session and runs it by hand, showing that a warning after a failed simulation
 * simulates again.
 */
package com.vmware.vsphere.client.telemetry;

import static com.vmware.h5sc.WebClientFixtures.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.h5sc.WebClientServer;
import com.vmware.ph.ceip.authentication.DsSessionSimulator;
import com.vmware.ph.ceip.authentication.SessionSimulationException;
import com.vmware.ph.ceip.authentication.solutionuser.SolutionUserAuthenticationConfig;
import com.vmware.vise.extensionfw.OsgiWarningInfo;
import com.vmware.vise.util.client.configuration.ConfigurationService;
import com.vmware.vsphere.client.telemetry.osgi.OsgiValidationTelemetryLogger;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

/** OSGi validation warnings become phone-home payloads, logged in one simulated session. */
class TelemetryTest {
   private Path outbox;
   /**
    * JUnit builds a new instance per test, so each test starts from empty settings behind its
    * ConfigurationService.
    */
   private final Properties settings = new Properties();
   private TelemetryLoggingService service;

   @BeforeEach
   void setUp() throws Exception {
      outbox = Files.createTempDirectory("ph-outbox");
      System.setProperty("ph.outbox.dir", outbox.toString());
      // Both properties point at the temporary folder, and the payloads appear under ceip/ngc.6_5
      // within it.
      System.setProperty("PS_BASEDIR", outbox.toString());
      service = WebClientServer.createTelemetryLoggingService(null, new ConfigurationService(settings));
   }

   @AfterEach
   void tearDown() {
      System.clearProperty("ph.outbox.dir");
      System.clearProperty("PS_BASEDIR");
   }

   @Test
   void osgiWarningIsLoggedInASimulatedSession() throws Exception {
      // This is set after the service was built, so consent is expected to be read from the live
      // settings.
      settings.setProperty("ceip.enabled", "true");
      List<String> simulated = new ArrayList<>();
      DsSessionSimulator simulator = simulator(simulated, 0);
      ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
      scheduler.initialize();
      OsgiValidationTelemetryLogger listener = new OsgiValidationTelemetryLogger(service, scheduler, simulator,
            new SolutionUserAuthenticationConfig(null, null));
      listener.validationCheckFailed(new OsgiWarningInfo("pkg", "importPackage", "bundle", "b1", "package",
            List.of("p1")));
      listener.validationCheckFailed(new OsgiWarningInfo("pkg", "importPackage", "bundle", "b2", "package",
            List.of("p2")));
      // Both warnings come before shutdown, so they share the one simulated session counted below.
      scheduler.shutdown();

      assertEquals(1, simulated.size());
      List<JsonNode> forms = sent(outbox.resolve("ceip/ngc.6_5")).stream().map(b -> b.path("items").path(0))
            .collect(Collectors.toList());
      assertEquals(List.of("ngc.osgivalidation", "ngc.osgivalidation"),
            forms.stream().map(f -> f.path("type").asText()).collect(Collectors.toList()));
      // Column 5 of the first row holds the package list as text, and List.of("p1") prints as
      // [p1]. A set is used because the order of the two payloads is not checked.
      assertEquals(Set.of("[p1]", "[p2]"),
            forms.stream().map(f -> f.path("rows").path(0).path(5).path("value").asText()).collect(Collectors.toSet()));
   }

   @Test
   void warningAfterTheEndOfAFailedSimulationSimulatesAgain() throws Exception {
      settings.setProperty("ceip.enabled", "true");
      List<String> simulated = new ArrayList<>();
      DsSessionSimulator simulator = simulator(simulated, 1);
      List<Runnable> destructions = new ArrayList<>();
      // Keeps each scheduled task instead of running it and returns no future, so the session ends
      // only when the test runs the tasks.
      ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler() {
         @Override
         public ScheduledFuture<?> schedule(Runnable task, Date startTime) {
            destructions.add(task);
            return null;
         }
      };
      OsgiValidationTelemetryLogger listener = new OsgiValidationTelemetryLogger(service, scheduler, simulator,
            new SolutionUserAuthenticationConfig(null, null));
      listener.validationCheckFailed(new OsgiWarningInfo("pkg", "importPackage", "bundle", "b1", "package",
            List.of("p1")));
      // the simulated session's lifetime ends
      destructions.forEach(Runnable::run);
      listener.validationCheckFailed(new OsgiWarningInfo("pkg", "importPackage", "bundle", "b2", "package",
            List.of("p2")));

      // One simulation failed for the first warning, and one more ran for the second warning after
      // the captured end.
      assertEquals(2, simulated.size());
      // Only the warning logged in a working session reaches the outbox.
      assertEquals(1, sent(outbox.resolve("ceip/ngc.6_5")).size());
   }

   /** A simulator that records each actor and fails the first failures simulations. */
   private static DsSessionSimulator simulator(List<String> simulated, int failures) {
      return new DsSessionSimulator() {
         @Override
         public HttpServletRequest simulate(SolutionUserAuthenticationConfig config, String actor)
               throws SessionSimulationException {
            simulated.add(actor);
            // With failures 1, the first call throws (size 1) and the second returns (size 2).
            // With failures 0, no call throws.
            if (simulated.size() <= failures) {
               throw new SessionSimulationException("the token service is not reachable", null);
            }
            // Every method of this stub request returns null.
            return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                  new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> null);
         }

         @Override
         public void close(HttpServletRequest request) {
         }
      };
   }
}
