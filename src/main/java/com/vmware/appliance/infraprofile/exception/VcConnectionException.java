/*
 * Plain checked exception outside the VCManagementException hierarchy. It offers the four standard
 * Exception constructors, with no factories, default message or cause unwrapping.
 */
package com.vmware.appliance.infraprofile.exception;

public class VcConnectionException extends Exception {
  private static final long serialVersionUID = 1L;

  public VcConnectionException() {
    super();
  }

  public VcConnectionException(String message) {
    super(message);
  }

  public VcConnectionException(String message, Throwable cause) {
    super(message, cause);
  }

  public VcConnectionException(Throwable cause) {
    super(cause);
  }
}
