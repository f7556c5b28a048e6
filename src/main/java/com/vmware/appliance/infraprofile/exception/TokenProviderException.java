/*
 * Checked exception that is built only through from and fromEx, because both constructors are
 * private. A null message falls back to DEFAULT_MESSAGE, and otherwise the message is a
 * String.format pattern over the arguments.
 */
package com.vmware.appliance.infraprofile.exception;

public class TokenProviderException extends VCManagementException {

  private static final long  serialVersionUID  = 1L;

  private static final String DEFAULT_MESSAGE = "Infrastructure error";

  private TokenProviderException(String message, Throwable cause) {
    super(message, cause);
  }

  private TokenProviderException(String message) {
    super(message);
  }

  public static TokenProviderException from(String message, Object... messageArgs) {
    return new TokenProviderException((message == null) ? DEFAULT_MESSAGE : String.format(message, messageArgs));
  }

  public static TokenProviderException fromEx(Throwable throwable, String message, Object... messageArgs) {
    Throwable th = getCause(throwable);

    // The ExecutionException has already been unwrapped, so a TokenProviderException thrown inside
    // a task is returned itself instead of being wrapped again.
    if (th instanceof TokenProviderException) {
      return (TokenProviderException)th;
    }

    return new TokenProviderException((message == null) ? DEFAULT_MESSAGE : String.format(message, messageArgs), th);
  }

}
