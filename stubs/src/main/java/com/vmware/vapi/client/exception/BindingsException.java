// Stand-in for the vAPI runtime client exceptions, written from the project's callers.
package com.vmware.vapi.client.exception;

/** A value does not fit the binding it is converted to or from. */
public class BindingsException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public BindingsException(String message) {
        super(message);
    }

    public BindingsException(String message, Throwable cause) {
        super(message, cause);
    }
}
