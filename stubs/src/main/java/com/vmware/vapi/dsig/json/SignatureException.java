// Stand-in for the vAPI runtime request signing API, written from the project's callers.
package com.vmware.vapi.dsig.json;

/** A request's token or signature could not be verified. */
public class SignatureException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SignatureException(String message) {
        super(message);
    }
}
