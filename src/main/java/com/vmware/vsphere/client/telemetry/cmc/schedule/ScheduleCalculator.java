package com.vmware.vsphere.client.telemetry.cmc.schedule;

import com.vmware.ph.ConfigirationException;
import com.vmware.ph.phservice.CollectionPeriod;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decides when a collection is due. A schedule is "D HH:mm" in UTC: D is the day of the week
 * (1 = Sunday ... 7 = Saturday, as in {@link Calendar#DAY_OF_WEEK}) of the weekly collection, HH:mm
 * the time of day of both the daily and the weekly collection, e.g. "3 14:05".
 */
public class ScheduleCalculator {

   private static final Pattern SCHEDULE = Pattern.compile("([1-7]) ([01][0-9]|2[0-3]):([0-5][0-9])");

   private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

   private final Random _random = new SecureRandom();

   /**
    * A collection is due when the last one ran before the latest scheduled time at or before now:
    * the time of day for DAILY, the day of the week and time of day for WEEKLY.
    */
   public boolean isItTimeToFire(CollectionPeriod period, long lastCollectionTime, long now, String schedule) {
      Calendar slot = validateScheduleAndBuildCallendar(schedule, true);
      int stepDays = period == CollectionPeriod.WEEKLY ? 7 : 1;
      Calendar latest = Calendar.getInstance(UTC);
      latest.setTimeInMillis(now);
      if (period == CollectionPeriod.WEEKLY) {
         latest.set(Calendar.DAY_OF_WEEK, slot.get(Calendar.DAY_OF_WEEK));
      }
      latest.set(Calendar.HOUR_OF_DAY, slot.get(Calendar.HOUR_OF_DAY));
      latest.set(Calendar.MINUTE, slot.get(Calendar.MINUTE));
      latest.set(Calendar.SECOND, 0);
      latest.set(Calendar.MILLISECOND, 0);
      while (latest.getTimeInMillis() > now) {
         latest.add(Calendar.DAY_OF_MONTH, -stepDays);
      }
      return lastCollectionTime < latest.getTimeInMillis();
   }

   /**
    * A UTC calendar with the day of the week, hour and minute of the schedule; for an invalid
    * schedule null, or a ConfigirationException when failOnInvalid is set.
    */
   public Calendar validateScheduleAndBuildCallendar(String schedule, boolean failOnInvalid) {
      Matcher m = schedule == null ? null : SCHEDULE.matcher(schedule.trim());
      if (m == null || !m.matches()) {
         if (failOnInvalid) {
            throw new ConfigirationException("Invalid collection schedule: " + schedule, null);
         }
         return null;
      }
      Calendar calendar = Calendar.getInstance(UTC);
      calendar.clear();
      calendar.set(Calendar.DAY_OF_WEEK, Integer.parseInt(m.group(1)));
      calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
      calendar.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
      return calendar;
   }

   /** A schedule at a random day of the week and minute of the day, spreading the collections. */
   public String generateRandomSchedule() {
      return String.format("%d %02d:%02d", 1 + _random.nextInt(7), _random.nextInt(24), _random.nextInt(60));
   }
}
