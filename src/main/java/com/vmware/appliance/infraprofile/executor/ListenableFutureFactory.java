/*
 * Turns plain Futures into Guava ListenableFutures by polling rather than callbacks. Each wrapped
 * future is registered with one FutureWorker running on a single daemon thread. Between scans the
 * worker sleeps 100 ms, and it fires a wrapper's stored listeners once that future reports done.
 * setup creates the executor and poller once, from the constructor. If the poller task fails with
 * an exception, a fallback on the same executor starts a fresh FutureWorker.
 */
package com.vmware.appliance.infraprofile.executor;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

/**
 * Manages worker threads for creating {@link ListenableFuture} objects.
 */
public class ListenableFutureFactory implements ApplicationListener<ContextRefreshedEvent> {

   /**
    * Delegates get, cancel and state queries to the wrapped future. Listeners are queued until the
    * poller calls markAsCompleted, and a null listeners list marks the completed state.
    */
   private static class ListenableFutureWrapper<T> implements ListenableFuture<T> {
      private static Log _logger = LogFactory.getLog(ListenableFutureWrapper.class);

      private Future<T> future;
      private List<Pair<Runnable, Executor>> listeners = new ArrayList<>();
      private final Object lock = new Object();

      protected ListenableFutureWrapper(Future<T> future) {
         this.future = future;
      }

      @Override public boolean cancel(boolean mayInterruptIfRunning) {
         return future.cancel(mayInterruptIfRunning);
      }

      @Override public boolean isCancelled() {
         return future.isCancelled();
      }

      @Override public boolean isDone() {
         return future.isDone();
      }

      @Override public T get() throws InterruptedException, ExecutionException {
         return future.get();
      }

      @Override public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
         return future.get(timeout, unit);
      }

      @Override public void addListener(Runnable listener, Executor executor) {
         synchronized (lock) {
            // A non-null list means the poller has not yet seen this future done, so the listener
            // waits for markAsCompleted. Once the list is null, the listener is run directly
            // below, outside the lock.
            if (listeners != null) {
               // Future is yet to be completed
               listeners.add(Pair.of(listener, executor));
               return;
            }
         }

         try {
            executor.execute(listener);
         } catch (Exception e) {
            _logger.error(String.format("Failed to notify listener on future %s, listener %s", future, listener), e);
         }
      }

      /**
       * Copies the queued listeners and nulls the list under the lock, then hands each one to its
       * executor outside the lock. Later listeners go straight through addListener. A second call
       * would pass null to addAll, so the method runs at most once per wrapper.
       */
      protected void markAsCompleted() {
         List<Pair<Runnable, Executor>> currentListeners = new ArrayList<>();
         synchronized (lock) {
            currentListeners.addAll(listeners);
            listeners = null;
         }

         for (Pair<Runnable, Executor> pair : currentListeners) {
            Runnable listener = pair.getLeft();
            Executor executor = pair.getRight();
            try {
               executor.execute(listener);
            } catch (Exception e) {
               _logger.error(String.format("Failed to notify listener on future %s, listener %s", future, listener), e);
            }
         }
      }
   }

   /**
    * Polling loop shared by every wrapper from one factory. futures is guarded by lock, which is
    * also the monitor that submit notifies to wake an idle loop.
    */
   private static class FutureWorker implements Runnable {
      private static final int SLEEP_INTERVAL_MS = 100;

      private Set<ListenableFutureWrapper<?>> futures = new HashSet<>();
      private final Object lock = new Object();

      @Override public void run() {
         while (true) {

            List<ListenableFutureWrapper<?>> completedFutures = new ArrayList<>();

            synchronized (lock) {
               // Blocks without polling while nothing is registered. Interruption restores the
               // flag and returns normally, so the restart fallback in setupFuturePoller does not
               // fire.
               while (futures.isEmpty()) {
                  try {
                     lock.wait();
                  } catch (InterruptedException e) {
                     // cleanly terminate
                     Thread.currentThread().interrupt();
                     return;
                  }
               }

               for (ListenableFutureWrapper<?> wrapper : futures) {
                  if (!wrapper.isDone()) {
                     continue;
                  }

                  completedFutures.add(wrapper);
               }

               // Done futures leave the set under the lock, so each wrapper is collected in one
               // scan only.
               futures.removeAll(completedFutures);
            }

            // Listeners are started outside the lock, so a listener that calls submit does not
            // block on it. A direct executor runs the listener on this poller thread and delays
            // the next scan.
            for (ListenableFutureWrapper<?> wrapper : completedFutures) {
               wrapper.markAsCompleted();
            }

            try {
               // Completion is noticed up to about 100 ms plus one scan after a future finishes.
               Thread.sleep(SLEEP_INTERVAL_MS);
            } catch (InterruptedException e) {
               // cleanly terminate
               Thread.currentThread().interrupt();
               return;
            }
         }

      }

      public void submit(ListenableFutureWrapper<?> wrapper) {
         synchronized (lock) {
            futures.add(wrapper);
            lock.notifyAll();
         }
      }
   }

   private static Log _logger = LogFactory.getLog(ListenableFutureFactory.class);

   /**
    * Single-thread executor for the poller loop and its restart fallback; it is non-null after
    * setup.
    */
   private ListeningExecutorService executorService = null;

   private FutureWorker futurePoller;
   private String workerName;

   public void setWorkerName(String workerName) {
      this.workerName = workerName;
   }

   public ListenableFutureFactory() {
      setup();
   }

   /**
    * Converts any {@link Future} to a {@link ListenableFuture}.
    *
    * @param future
    *           Future to convert
    *
    * @param <T>
    *           Return type
    *
    * @return ListenableFuture
    */
   public <T> ListenableFuture<T> toListenableFuture(Future<T> future) {
      // Already-listenable futures are returned unchanged and never registered with the poller.
      if (future instanceof ListenableFuture) {
         return (ListenableFuture<T>)future;
      }

      final ListenableFutureWrapper<T> wrapper = new ListenableFutureWrapper<T>(future);
      this.futurePoller.submit(wrapper);
      return wrapper;
   }

   /**
    * Creates {@link ListenableFuture} from a collection of {@link Future} objects.
    *
    * @param futures
    *           Future collection
    *
    * @return ListenableFuture for the collection
    */
   public ListenableFuture<?> toListenableFuture(Collection<Future<?>> futures) {
      // An empty collection yields an already-completed future whose value is null.
      if (futures.isEmpty()) {
         return Futures.immediateFuture(null);
      }

      // With one element, its own listenable future is returned, so get yields that element's
      // value or failure, not a one-item list.
      if (futures.size() == 1) {
         return toListenableFuture(futures.iterator().next());
      }

      List<ListenableFuture<?>> listenableFutures = new ArrayList<>();

      for (Future<?> future : futures) {
         listenableFutures.add(toListenableFuture(future));
      }

      // successfulAsList completes when every input does. It yields values in input order, with
      // null for each failed or cancelled input, so one bad future does not fail the whole.
      return Futures.successfulAsList(listenableFutures.toArray(new ListenableFuture[0]));
   }

   @Override public synchronized void onApplicationEvent(ContextRefreshedEvent event) {
      setup();
   }

   private synchronized void setup() {
      if (executorService != null) {
         return;
      }

      // Create executor service
      CustomizableThreadFactory threadFactory = new CustomizableThreadFactory(workerName + "future-worker-");
      threadFactory.setDaemon(true);

      executorService = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor(threadFactory));

      setupFuturePoller();
   }

   private ListenableFuture<Void> setupFuturePoller() {
      futurePoller = new FutureWorker();
      @SuppressWarnings({ "unchecked", "rawtypes" }) final ListenableFuture<Void> listenableFuture = (ListenableFuture<Void>)executorService
            .submit(futurePoller);

      // Have the listenable future catch for exception and restart the poller if needed
      Futures.catchingAsync(listenableFuture, Throwable.class, new AsyncFunction<Throwable, Void>() {
         // Runs only if the poller task fails with a Throwable. It installs a new, empty
         // FutureWorker and returns its future, so a later failure restarts it again.
         @Override public ListenableFuture<Void> apply(Throwable t) {
            _logger.warn("Restarting future poller");
            return setupFuturePoller();
         }
      }, executorService);

      return listenableFuture;
   }

}
