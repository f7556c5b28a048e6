// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.core;

/** The result of an asynchronous call; the callee completes it. */
public interface Future<T> extends java.util.concurrent.Future<T> {
   void set();

   void set(T result);

   void setException(Exception e);
}
