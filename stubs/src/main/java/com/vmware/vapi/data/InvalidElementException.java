// Stand-in for the vAPI runtime data model, written from the project's callers.
package com.vmware.vapi.data;

/** Thrown when a value does not hold the element asked for. */
public class InvalidElementException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidElementException(String message) {
        super(message);
    }
}
