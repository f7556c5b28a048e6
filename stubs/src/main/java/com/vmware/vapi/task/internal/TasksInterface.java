// Stand-in for the vAPI runtime task support, written from the project's callers.
package com.vmware.vapi.task.internal;

import com.vmware.cis.task.Info;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.core.InterfaceIdentifier;
import com.vmware.vapi.core.MethodIdentifier;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.data.VoidValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.provider.ApiInterface;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.std.errors.NotFound;
import com.vmware.vapi.task.TaskManager;

import java.util.Collections;

/**
 * The tasks service "com.vmware.cis.tasks" over a task manager: operation "get" with input field
 * "task" (a task id) answers the task's info; "cancel" marks the task for cancellation.
 */
public class TasksInterface implements ApiInterface {
    private static final InterfaceIdentifier ID = new InterfaceIdentifier("com.vmware.cis.tasks");
    private final TaskManager taskManager;

    public TasksInterface(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    public InterfaceIdentifier getIdentifier() {
        return ID;
    }

    public void invoke(ExecutionContext ctx, MethodIdentifier methodId, DataValue input,
            AsyncHandle<MethodResult> asyncHandle) {
        if ("cancel".equals(methodId.getName())) {
            taskManager.markForCancellation(((StructValue) input).getString("task"));
            asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            return;
        }
        // Any other operation, list included, gets operation-not-found in this stub, though the
        // public com.vmware.cis.tasks service also defines list.
        if (!"get".equals(methodId.getName())) {
            asyncHandle.setResult(ApiInterfaceSkeleton.operationNotFound(ID, methodId.getName()));
            return;
        }
        String task = ((StructValue) input).getString("task");
        Info info = taskManager.getInfo(task);
        if (info == null) {
            asyncHandle.setResult(MethodResult.newErrorResult(new NotFound(
                    Collections.singletonList(new LocalizableMessage("cis.tasks.not_found",
                            "Task '" + task + "' is not found", Collections.singletonList(task))),
                    null)._getDataValue()));
            return;
        }
        asyncHandle.setResult(MethodResult.newResult(info._getDataValue()));
    }
}
