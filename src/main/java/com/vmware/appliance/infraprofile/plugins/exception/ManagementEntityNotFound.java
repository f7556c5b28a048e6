/*
 * Unchecked exception that carries only a message, passed straight to RuntimeException.
 */
package com.vmware.appliance.infraprofile.plugins.exception;

public class ManagementEntityNotFound extends RuntimeException {
    public ManagementEntityNotFound(String errorMessage) {
        super(errorMessage);
    }
}
