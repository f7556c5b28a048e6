// Stand-in for the vAPI runtime bindings, written from the project's callers.
package com.vmware.vapi.bindings.server;

/** Through this a provider answers a call: once, with a result or an error. */
public abstract class AsyncContext<T> {
    public abstract void setResult(T result);

    public abstract void setError(RuntimeException error);

    public abstract InvocationContext getInvocationContext();
}
