// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.core.impl;

import com.vmware.vim.vmomi.core.Future;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** A future whose get blocks until it is completed. */
public class BlockingFuture<T> implements Future<T> {
   private final CountDownLatch done = new CountDownLatch(1);
   private volatile T result;
   private volatile Exception error;

   @Override
   public void set() {
      set(null);
   }

   @Override
   public void set(T result) {
      this.result = result;
      done.countDown();
   }

   @Override
   public void setException(Exception e) {
      this.error = e;
      done.countDown();
   }

   @Override
   public boolean cancel(boolean mayInterruptIfRunning) {
      return false;
   }

   @Override
   public boolean isCancelled() {
      return false;
   }

   @Override
   public boolean isDone() {
      return done.getCount() == 0;
   }

   @Override
   public T get() throws InterruptedException, ExecutionException {
      done.await();
      return value();
   }

   @Override
   public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
      if (!done.await(timeout, unit)) {
         throw new TimeoutException();
      }
      return value();
   }

   private T value() throws ExecutionException {
      if (error != null) {
         throw new ExecutionException(error);
      }
      return result;
   }
}
