// Stand-in for the web client framework's helper that runs tasks on an executor, each in the
// caller's security context.
package com.vmware.vise.util.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.springframework.security.concurrent.DelegatingSecurityContextRunnable;

public final class ExecutorUtil {
   private ExecutorUtil() {
   }

   /** Runs the tasks on the executor and returns when all have ended; the first failure is thrown. */
   public static void executeTasks(List<Runnable> tasks, ExecutorService executor)
         throws InterruptedException, ExecutionException {
      List<Future<?>> running = new ArrayList<>();
      for (Runnable task : tasks) {
         running.add(executor.submit(new DelegatingSecurityContextRunnable(task)));
      }
      for (Future<?> f : running) {
         f.get();
      }
   }
}
