// Stand-in for the vAPI runtime task support, written from the project's callers.
package com.vmware.vapi.task.bindings.server;

import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.server.AsyncContext;
import com.vmware.vapi.task.TaskHandle;

/** The context of an operation that runs as a task. */
public abstract class AsyncTaskContext<T> extends AsyncContext<T> {
    public abstract <S extends Structure> TaskHandle<S, T> getTaskHandle();
}
