/*
 * Static helpers that build fixed two-thread pools and shut them down in two phases.
 */
package com.vmware.appliance.infraprofile.executor;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ThreadPoolFactory {
   private static final int DEFAULT_STOP_THREAD_WAIT_SECS = 5;
   private static final int MAX_THREADS = 2;
   private static Log _logger = LogFactory.getLog(ThreadPoolFactory.class);

   /**
    * Each call creates a separate pool of MAX_THREADS workers, and the caller owns its shutdown.
    */
   public static ExecutorService getExecutorService() {
      return Executors.newFixedThreadPool(MAX_THREADS);
   }

   public static ListeningExecutorService getListeningExecutorService() {
      return MoreExecutors.listeningDecorator(getExecutorService());
   }

   public static void shutdownExecutor(ExecutorService executor) {
      executor.shutdown();
      try {
         // Already submitted tasks get up to five seconds after shutdown. Anything still running
         // then is interrupted and queued tasks are dropped by shutdownNow.
         if (!executor.awaitTermination(DEFAULT_STOP_THREAD_WAIT_SECS, TimeUnit.SECONDS)) {
            executor.shutdownNow();
         }
      } catch (InterruptedException e) {
         _logger.error("shutdownExecutor", e);
         executor.shutdownNow();
         // Restores the interrupt flag cleared by the caught exception, so callers still see the
         // interruption.
         Thread.currentThread().interrupt();
      }
   }
}
