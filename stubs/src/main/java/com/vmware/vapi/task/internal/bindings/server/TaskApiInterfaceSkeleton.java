// Stand-in for the vAPI runtime task support, written from the project's callers.
package com.vmware.vapi.task.internal.bindings.server;

import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.TypeConverter;
import com.vmware.vapi.task.TaskManager;

/** A skeleton with operations that run as tasks, kept by the host's task manager. */
public abstract class TaskApiInterfaceSkeleton extends ApiInterfaceSkeleton {
    protected TaskManager taskManager;

    protected TaskApiInterfaceSkeleton(String interfaceId) {
        super(interfaceId);
    }

    protected TaskApiInterfaceSkeleton(String interfaceId, TypeConverter typeConverter) {
        super(interfaceId, typeConverter);
    }

    /** The host sets the task manager before it serves the skeleton. */
    public void setTaskManager(TaskManager taskManager) {
        this.taskManager = taskManager;
    }
}
