// Stand-in for the vAPI runtime core, written from the project's callers.
package com.vmware.vapi.core;

/** Describes an operation; callers use only its task support kinds. */
public final class MethodDefinition {
    private MethodDefinition() {
    }

    /** Whether an operation runs plainly or as a task that answers its task id at once. */
    public enum TaskSupport {
        NONE, TASK_ONLY
    }
}
