// Stand-in for the vAPI runtime task support, written from the project's callers.
package com.vmware.vapi.task;

import com.vmware.cis.task.Info;
import com.vmware.cis.task.Progress;
import com.vmware.cis.task.Status;
import com.vmware.vapi.bindings.ApiError;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.internal.bindings.TypeConverter;
import com.vmware.vapi.std.LocalizableMessage;

import java.util.function.Consumer;

/**
 * A provider's hold on the task of one call. createTask stores a new task and answers the call
 * with its id; the setters change the task's state, which publish stores. The handle holds the
 * result object itself, so each publish stores the result as it stands then.
 */
public class TaskHandle<S extends Structure, T> {
    private final TaskManager taskManager;
    private final String serviceId;
    private final String operationId;
    private final TypeConverter converter;
    private final Type resultType;
    private final Consumer<String> onCreated;
    private String taskId;
    private Info info;
    private T result;
    private boolean hasResult;

    public TaskHandle(TaskManager taskManager, String serviceId, String operationId, TypeConverter converter,
            Type resultType, Consumer<String> onCreated) {
        this.taskManager = taskManager;
        this.serviceId = serviceId;
        this.operationId = operationId;
        this.converter = converter;
        this.resultType = resultType;
        this.onCreated = onCreated;
    }

    public synchronized String createTask(String id, LocalizableMessage description, boolean cancelable) {
        taskId = taskManager.createTask(serviceId, operationId, id, description, cancelable);
        info = taskManager.getInfo(taskId);
        onCreated.accept(taskId);
        return taskId;
    }

    public synchronized TaskHandle<S, T> setStatus(Status status) {
        info.setStatus(status);
        return this;
    }

    public synchronized TaskHandle<S, T> setProgress(Progress progress) {
        info.setProgress(progress);
        return this;
    }

    public synchronized TaskHandle<S, T> setError(ApiError error) {
        info.setError(error);
        return this;
    }

    public synchronized TaskHandle<S, T> setResult(T result) {
        this.result = result;
        hasResult = true;
        return this;
    }

    /** Stores the task's state as set so far. */
    public synchronized void publish() {
        if (hasResult) {
            info.setResult(converter.convertToVapi(result, resultType));
        }
        taskManager.setInfo(taskId, info);
    }
}
