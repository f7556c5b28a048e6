// Stand-in for the task types of the cis tasks API (com.vmware.cis.task), written from the project's callers.
package com.vmware.cis.task;

import com.vmware.vapi.bindings.ApiEnumeration;

import java.util.Map;

/** The state of a task. */
public final class Status extends ApiEnumeration<Status> {
    private static final long serialVersionUID = 1L;

    public enum Values {
        /**
         * BLOCKED, a status of the SDK's enumeration, is missing here, so its name gives an
         * unknown Status whose getEnumValue is _UNKNOWN.
         */
        PENDING, RUNNING, SUCCEEDED, FAILED, _UNKNOWN
    }

    public static final Status PENDING = new Status("PENDING");
    public static final Status RUNNING = new Status("RUNNING");
    public static final Status SUCCEEDED = new Status("SUCCEEDED");
    public static final Status FAILED = new Status("FAILED");
    private static final Map<String, Status> NAME_TO_VALUE =
            ApiEnumeration.buildNameMap(new Status[] {PENDING, RUNNING, SUCCEEDED, FAILED});

    private Status(String name) {
        super(name);
    }

    public static Status valueOf(String name) {
        Status s = NAME_TO_VALUE.get(name);
        return s != null ? s : new Status(name);
    }

    public Values getEnumValue() {
        try {
            return Values.valueOf(name());
        } catch (IllegalArgumentException e) {
            return Values._UNKNOWN;
        }
    }
}
