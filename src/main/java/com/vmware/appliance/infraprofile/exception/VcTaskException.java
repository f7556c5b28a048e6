/*
 * Plain checked exception outside the VCManagementException hierarchy; its four constructors only
 * pass message and cause to Exception.
 */
package com.vmware.appliance.infraprofile.exception;

public class VcTaskException extends Exception {
  private static final long serialVersionUID = 1L;

  public VcTaskException() {
    super();
  }

  public VcTaskException(String message) {
    super(message);
  }

  public VcTaskException(String message, Throwable cause) {
    super(message, cause);
  }

  public VcTaskException(Throwable cause) {
    super(cause);
  }
}
