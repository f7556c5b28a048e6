/*
 * Checked exception that carries an optional message and cause through the four usual Exception
 * constructors; it adds no fields or behaviour of its own.
 */
package com.vmware.appliance.infraprofilev1.exceptions;

public class InfraProfileException extends Exception {
    private static final long serialVersionUID = 1L;
    public InfraProfileException() {
    }
    public InfraProfileException(String message) {
        super(message);
    }
    public InfraProfileException(String message,Throwable cause) {
        super(message,cause);
    }
    public InfraProfileException(Throwable cause) {
        super(cause);
    }
}
