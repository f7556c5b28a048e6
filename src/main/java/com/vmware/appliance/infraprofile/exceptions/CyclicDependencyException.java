package com.vmware.appliance.infraprofile.exceptions;

/**
 * The plugins' dependencies (dependsOn) form a cycle, so no apply order exists.
 */
public class CyclicDependencyException extends Exception {

    private static final long serialVersionUID = 1L;

    public CyclicDependencyException(String message) {
        super(message);
    }
}
