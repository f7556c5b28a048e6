/*
 * Turns the vmomi Future interface into a one-way completion sink. Subclasses receive either a
 * response through set(T) or a failure through setException. Every query, wait, cancel and
 * no-argument set call throws UnsupportedOperationException, so an instance can never be polled or
 * waited on. Whatever consumes the result has to be driven from inside those two callbacks.
 */
package com.vmware.appliance.infraprofile.vc.session;

import com.vmware.vim.vmomi.core.Future;

import java.util.concurrent.TimeUnit;

/**
 * Partial implementation of vmomi future that only supports {@link #set(Object)} and {@link #setException(Exception)},
 * which are left to subclasses. Other methods should never be called.
 */
public abstract class VimFuture<T> implements Future<T> {
   /**
    * Cancellation is refused with an exception rather than a false return, so callers cannot
    * mistake it for a completed task.
    */
   @Override
   public boolean cancel(boolean mayInterruptIfRunning) {
      throw new UnsupportedOperationException(
         "Method is not supported and should never be called.");
   }

   @Override
   public boolean isCancelled() {
      throw new UnsupportedOperationException(
         "Method is not supported and should never be called.");
   }

   @Override
   public boolean isDone() {
      throw new UnsupportedOperationException(
         "Method is not supported and should never be called.");
   }

   @Override
   public T get() {
      throw new UnsupportedOperationException(
         "Method is not supported and should never be called.");
   }

   @Override
   public T get(long timeout, TimeUnit unit) {
      throw new UnsupportedOperationException(
         "Method is not supported and should never be called.");
   }

   /**
    * The no-argument set is rejected as well, so completion always carries either a response value
    * or an exception.
    */
   @Override
   public void set() {
      throw new UnsupportedOperationException(
         "Method is not supported and should never be called.");
   }

   @Override
   public abstract void set(T response);

   @Override
   public abstract void setException(Exception e);
}
