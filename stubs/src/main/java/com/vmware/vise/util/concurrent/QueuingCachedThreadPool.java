// Stand-in for the web client framework's thread pool: up to maxThreads workers that end after
// the keep-alive time, and a queue for the tasks beyond them. The expiration and diagnostics
// settings are taken but not acted on.
package com.vmware.vise.util.concurrent;

import com.vmware.vise.util.client.configuration.ConfigurationService;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class QueuingCachedThreadPool {
   public enum TaskExpirationPolicy {
      CALLER_RUNS
   }

   private final ThreadPoolExecutor _executor;

   public QueuingCachedThreadPool(int maxThreads, ThreadFactory threadFactory,
         long expirationThreshold, TimeUnit expirationUnit, long keepAlive, TimeUnit keepAliveUnit,
         TaskExpirationPolicy expirationPolicy, boolean diagnostics, Object diagnosticsListener,
         long queueWaitWarnThreshold, TimeUnit queueWaitWarnUnit, int expiredTaskStepSize,
         int delayedTaskStepSize, long minTimeApart, TimeUnit minTimeApartUnit) {
      _executor = new ThreadPoolExecutor(maxThreads, maxThreads, keepAlive, keepAliveUnit,
            new LinkedBlockingQueue<Runnable>(), threadFactory);
      _executor.allowCoreThreadTimeOut(true);
   }

   /** The stand-in keeps the settings it was built with. */
   public void useConfigurationService(ConfigurationService configurationService) {
   }

   public void submit(Runnable task) {
      _executor.execute(task);
   }
}
