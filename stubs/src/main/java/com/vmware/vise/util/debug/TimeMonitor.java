// Stand-in for the web client framework's timing of slow calls.
package com.vmware.vise.util.debug;

import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TimeMonitor {
   private static final Log _logger = LogFactory.getLog(TimeMonitor.class);
   private long _start = System.nanoTime();

   public void init() {
      _start = System.nanoTime();
   }

   /** Logs a warning when more than thresholdNanos have passed since init. */
   public void logTimeIfExceeding(long thresholdNanos, String operation, Class<?> type, Object target) {
      long elapsed = System.nanoTime() - _start;
      if (elapsed > thresholdNanos) {
         _logger.warn(operation + " took " + TimeUnit.NANOSECONDS.toMillis(elapsed) + " ms in "
               + type.getSimpleName() + " " + target);
      }
   }
}
