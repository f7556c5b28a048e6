// Stand-in for the vAPI runtime core, written from the project's callers.
package com.vmware.vapi.core;

/** Receives the outcome of an asynchronous call: a result or an error. */
public abstract class AsyncHandle<T> {
    public abstract void setResult(T result);

    public abstract void setError(RuntimeException error);
}
