// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.core.soap.impl;

import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.GregorianCalendar;

public final class CalendarHelper {
   private CalendarHelper() {
   }

   /** The XML schema dateTime form, such as 2024-01-31T12:00:00.000Z. */
   public static String formatXsdDateTime(Calendar c) {
      GregorianCalendar g = c instanceof GregorianCalendar ? (GregorianCalendar) c : new GregorianCalendar(c.getTimeZone());
      g.setTimeInMillis(c.getTimeInMillis());
      return g.toZonedDateTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
   }
}
