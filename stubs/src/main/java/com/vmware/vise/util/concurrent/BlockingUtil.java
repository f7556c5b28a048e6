// Stand-in for the web client framework's blocking helpers.
package com.vmware.vise.util.concurrent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class BlockingUtil {
   private BlockingUtil() {
   }

   /** Waits for the latch; false on timeout or interruption (the interrupt flag is kept). */
   public static boolean await(CountDownLatch latch, long timeout, TimeUnit unit) {
      try {
         return latch.await(timeout, unit);
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
         return false;
      }
   }
}
