// Stand-in for the vAPI runtime task support, written from the project's callers.
package com.vmware.vapi.task;

import com.vmware.cis.task.Info;
import com.vmware.vapi.std.LocalizableMessage;

import java.util.Map;

/** Stores the state of tasks by task id. */
public interface TaskManager {
    /** Creates a PENDING task of the operation; answers its task id. */
    String createTask(String serviceId, String operationId, String id, LocalizableMessage description,
            Boolean cancelable);

    String createTask(String id, Info info);

    Info getInfo(String id);

    void setInfo(String id, Info info);

    Map<String, Info> getInfos();

    void markForCancellation(String id);

    boolean isMarkedForCancellation(String id);
}
