/*
 * Checked exception that extends Exception directly, not InfraProfileException, so catching one of
 * them does not catch the other.
 */
package com.vmware.appliance.infraprofilev1.exceptions;

public class ProfileNotFound extends Exception{
    private static final long serialVersionUID = 1L;
    public ProfileNotFound() {
    }
    public ProfileNotFound(String message) {
        super(message);
    }
    public ProfileNotFound(String message,Throwable cause) {
        super(message,cause);
    }
    public ProfileNotFound(Throwable cause) {
        super(cause);
    }
}
