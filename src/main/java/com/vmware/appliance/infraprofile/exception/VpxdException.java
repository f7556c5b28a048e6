/*
 * Checked exception in the VCManagementException hierarchy, created only through from and fromEx
 * because its constructors are private. A null message yields DEFAULT_MESSAGE instead of being
 * formatted.
 */
package com.vmware.appliance.infraprofile.exception;

public class VpxdException extends VCManagementException {

  private static final long  serialVersionUID  = 1L;

  private static final String DEFAULT_MESSAGE = "VPXD service error";

  private VpxdException(String message, Throwable cause) {
    super(message, cause);
  }

  private VpxdException(String message) {
    super(message);
  }

  public static VpxdException from(String message, Object... messageArgs) {
    return new VpxdException((message == null) ? DEFAULT_MESSAGE : String.format(message, messageArgs));
  }

  public static VpxdException fromEx(Throwable throwable, String message, Object... messageArgs) {
    Throwable th = getCause(throwable);

    // A VpxdException cause, whether found directly or inside an ExecutionException, is returned
    // as it is instead of being wrapped again.
    if (th instanceof VpxdException) {
      return (VpxdException)th;
    }

    return new VpxdException((message == null) ? DEFAULT_MESSAGE : String.format(message, messageArgs), th);
  }

}
