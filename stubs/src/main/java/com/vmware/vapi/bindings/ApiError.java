// Stand-in for the vAPI runtime bindings, written from the project's callers.
package com.vmware.vapi.bindings;

import com.vmware.vapi.data.ErrorValue;

/** Base of the errors an operation reports; thrown on the Java side. */
public abstract class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    protected ApiError() {
    }

    protected ApiError(String message) {
        super(message);
    }

    /** The error as a data value. */
    public abstract ErrorValue _getDataValue();
}
