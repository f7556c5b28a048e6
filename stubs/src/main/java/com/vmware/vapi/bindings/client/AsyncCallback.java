// Stand-in for the vAPI runtime bindings, written from the project's callers.
package com.vmware.vapi.bindings.client;

/** Receives the outcome of a call made through a client stub without waiting. */
public abstract class AsyncCallback<T> {
    public abstract void onResult(T result);

    public abstract void onError(RuntimeException error);
}
