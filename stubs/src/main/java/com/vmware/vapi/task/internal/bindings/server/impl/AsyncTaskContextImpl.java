// Stand-in for the vAPI runtime task support, written from the project's callers.
package com.vmware.vapi.task.internal.bindings.server.impl;

import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StringValue;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.TypeConverter;
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;
import com.vmware.vapi.task.TaskHandle;
import com.vmware.vapi.task.TaskManager;
import com.vmware.vapi.task.bindings.server.AsyncTaskContext;

/**
 * The context of a task operation. The call is answered with the task id as soon as the provider
 * creates its task; the outcome is then kept on the task. Before that, an error answers the call.
 */
public class AsyncTaskContextImpl<T> extends AsyncTaskContext<T> {
    private final AsyncContextImpl<T> call;
    private final TaskHandle<Structure, T> taskHandle;
    private volatile boolean answered;

    public AsyncTaskContextImpl(TaskManager taskManager, TypeConverter converter, Type outputType,
            InvocationContext invocationContext, final AsyncHandle<MethodResult> asyncHandle,
            ApiMethodSkeleton method) {
        this.call = new AsyncContextImpl<T>(converter, outputType, invocationContext, asyncHandle, method);
        this.taskHandle = new TaskHandle<Structure, T>(taskManager,
                method.getMethodIdentifier().getInterfaceIdentifier().getName(),
                method.getMethodIdentifier().getName(), converter, outputType, taskId -> {
                    answered = true;
                    asyncHandle.setResult(MethodResult.newResult(new StringValue(taskId)));
                });
    }

    @SuppressWarnings("unchecked")
    public <S extends Structure> TaskHandle<S, T> getTaskHandle() {
        return (TaskHandle<S, T>) taskHandle;
    }

    /** Answers the call, unless the task id already did; the task's outcome goes through its handle. */
    public void setResult(T result) {
        if (!answered) {
            call.setResult(result);
        }
    }

    /** Answers the call with the error, unless the task id already did. */
    public void setError(RuntimeException error) {
        if (!answered) {
            call.setError(error);
        }
    }

    public InvocationContext getInvocationContext() {
        return call.getInvocationContext();
    }
}
