/*
 * Checked exception for infrastructure errors that is created only through the static factories,
 * since both constructors are private. fromEx first unwraps an ExecutionException, then returns an
 * existing instance rather than nesting it.
 */
package com.vmware.appliance.infraprofile.exception;

public class InfrastructureException extends VCManagementException {

  private static final long  serialVersionUID  = 1L;

  private static final String DEFAULT_MESSAGE = "Infrastructure error";

  private InfrastructureException(String message, Throwable cause) {
    super(message, cause);
  }

  private InfrastructureException(String message) {
    super(message);
  }

  public static InfrastructureException from(String message, Object... messageArgs) {
    // A null message selects DEFAULT_MESSAGE and ignores messageArgs. Otherwise message is a
    // String.format pattern over messageArgs.
    return new InfrastructureException((message == null) ? DEFAULT_MESSAGE : String.format(message, messageArgs));
  }

  public static InfrastructureException fromEx(Throwable throwable, String message, Object... messageArgs) {
    Throwable th = getCause(throwable);

    // Returning the unwrapped instance as it is keeps one InfrastructureException from wrapping
    // another, so its message and stack trace are kept.
    if (th instanceof InfrastructureException) {
      return (InfrastructureException)th;
    }

    return new InfrastructureException((message == null) ? DEFAULT_MESSAGE : String.format(message, messageArgs), th);
  }

}
