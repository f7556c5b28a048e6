// Stand-in for the vAPI runtime bindings, written from the project's callers.
package com.vmware.vapi.bindings.error;

import com.vmware.vapi.bindings.ApiError;

/** The most general reported error, used by callers only as a type argument. */
public abstract class Error extends ApiError {
    private static final long serialVersionUID = 1L;
}
