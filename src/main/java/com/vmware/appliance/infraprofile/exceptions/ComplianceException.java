package com.vmware.appliance.infraprofile.exceptions;

/**
 * The difference between a current and a desired state could not be computed.
 */
public class ComplianceException extends Exception {

    private static final long serialVersionUID = 1L;

    public ComplianceException(String message) {
        super(message);
    }
}
