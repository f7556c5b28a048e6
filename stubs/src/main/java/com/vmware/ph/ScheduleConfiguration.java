// Stand-in for the phone-home library: the collection schedule kept by the management server
// (the stand-in keeps it in the inventory's "ph" part, field "schedule"), read and written in a
// session of the solution user.
package com.vmware.ph;

import com.vmware.ph.ceip.authentication.DsSessionSimulator;
import com.vmware.ph.ceip.authentication.SessionSimulationException;
import com.vmware.ph.ceip.authentication.solutionuser.SolutionUserAuthenticationConfig;
import com.vmware.vim.vmomi.client.impl.Inventory;

import java.util.function.Supplier;

import javax.servlet.http.HttpServletRequest;

public class ScheduleConfiguration {
   private final DsSessionSimulator sessionSimulator;
   private final SolutionUserAuthenticationConfig authConfig;

   public ScheduleConfiguration(DsSessionSimulator sessionSimulator, SolutionUserAuthenticationConfig authConfig) {
      this.sessionSimulator = sessionSimulator;
      this.authConfig = authConfig;
   }

   /** The stored schedule, or null. */
   public String getSchedule() {
      return inSession(() -> Inventory.get().section("ph").path("schedule").asText(null));
   }

   public void setSchedule(String schedule) {
      inSession(() -> {
         Inventory inventory = Inventory.get();
         inventory.section("ph").put("schedule", schedule);
         inventory.save();
         return null;
      });
   }

   private <T> T inSession(Supplier<T> action) {
      HttpServletRequest request = null;
      try {
         request = sessionSimulator.simulate(authConfig, "ph_schedule_configuration");
         return action.get();
      } catch (SessionSimulationException e) {
         throw new ConfigirationException("No session for the schedule configuration", e);
      } finally {
         sessionSimulator.close(request);
      }
   }
}
