/*
 * Unchecked counterpart of VCManagementException, extending RuntimeException. It keeps the same
 * factory methods, the same default-message rule and the same ExecutionException unwrapping.
 */
package com.vmware.appliance.infraprofile.exception;

public class VCManagementRuntimeException extends RuntimeException {

  private static final long  serialVersionUID  = 1L;

  private static final String DEFAULT_MESSAGE = "Runtime error encountered.";

  public VCManagementRuntimeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }

  protected VCManagementRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }

  protected VCManagementRuntimeException(String message) {
    super(message);
  }

  public static VCManagementRuntimeException from(String message, Object... messageArgs) {
    return new VCManagementRuntimeException((message == null) ? DEFAULT_MESSAGE : String.format(message, messageArgs));
  }

  public static VCManagementRuntimeException fromEx(Throwable throwable, String message, Object... messageArgs) {
    Throwable th = getCause(throwable);

    // An existing runtime instance is reused after unwrapping. A checked VCManagementException
    // cause is instead placed as the cause of a new instance.
    if (th instanceof VCManagementRuntimeException) {
      return (VCManagementRuntimeException)th;
    }

    return new VCManagementRuntimeException((message == null) ? DEFAULT_MESSAGE : String.format(message, messageArgs), th);
  }

  /**
   * Delegates so that both hierarchies unwrap ExecutionException the same way. This class cannot
   * inherit the helper because it extends RuntimeException, not VCManagementException.
   */
  protected static Throwable getCause(final Throwable throwable) {
    return com.vmware.appliance.infraprofile.exception.VCManagementException.getCause(throwable);
  }

}
