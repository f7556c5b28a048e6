/*
 * Plain checked exception that extends Exception directly, so catch blocks for
 * VCManagementException do not catch it. Its constructors only forward to Exception.
 */
package com.vmware.appliance.infraprofile.exception;

public class VcUnavailableException extends Exception {
  private static final long serialVersionUID = 1L;

  public VcUnavailableException() {
    super();
  }

  public VcUnavailableException(String message) {
    super(message);
  }

  public VcUnavailableException(String message, Throwable cause) {
    super(message, cause);
  }

  public VcUnavailableException(Throwable cause) {
    super(cause);
  }
}
