/*
 * Base checked exception whose static factories format messages and avoid double wrapping. fromEx
 * removes one ExecutionException layer through getCause. If the result is already a
 * VCManagementException, including any subclass, it is returned directly.
 */
package com.vmware.appliance.infraprofile.exception;

import java.util.concurrent.ExecutionException;

public class VCManagementException extends Exception {

  protected static final String SEPARATOR = " : ";

  private static final long  serialVersionUID  = 1L;

  private static final String DEFAULT_MESSAGE = "General error encountered.";

  public VCManagementException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }

  protected VCManagementException(String message, Throwable cause) {
    super(message, cause);
  }

  protected VCManagementException(String message) {
    super(message);
  }

  public static VCManagementException from(String message, Object... messageArgs) {
    return new VCManagementException(formatMessage(DEFAULT_MESSAGE, message, messageArgs));
  }

  public static VCManagementException fromEx(Throwable cause, String message, Object... messageArgs) {
    Throwable th = getCause(cause);

    if (th instanceof VCManagementException) {
      return (VCManagementException)th;
    }

    return new VCManagementException(formatMessage(DEFAULT_MESSAGE, message, messageArgs), th);
  }

  /*
   * Unwraps an ExecutionException to its cause.
   */
  protected static Throwable getCause(final Throwable throwable) {

    // Only one layer is removed, so a nested ExecutionException inside an ExecutionException comes
    // back as the inner one. Null and any other throwable are returned unchanged.
    if (throwable instanceof ExecutionException) {
      return throwable.getCause();
    }

    return throwable;
  }

  /**
   * A null message selects defaultMessage and ignores msgArgs. For example, ("x", "code %d", 7)
   * gives "code 7", while ("x", null) gives "x".
   */
  public static String formatMessage(String defaultMessage, String message, Object... msgArgs){
    return (message == null) ? defaultMessage : String.format(message, msgArgs);
  }
}
