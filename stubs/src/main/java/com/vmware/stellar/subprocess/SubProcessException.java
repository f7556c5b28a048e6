// Stand-in for the plugin framework's process runner, written from the project's callers.
package com.vmware.stellar.subprocess;

/** A command ended with a non-zero exit code or ran past its time. */
public class SubProcessException extends Exception {
    private static final long serialVersionUID = 1L;

    public SubProcessException(String message) {
        super(message);
    }
}
