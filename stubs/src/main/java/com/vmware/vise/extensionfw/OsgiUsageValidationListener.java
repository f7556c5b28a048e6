// Stand-in for the web client framework's extension framework: told when a plugin package fails
// a check of its OSGi usage.
package com.vmware.vise.extensionfw;

public interface OsgiUsageValidationListener {
   void validationCheckFailed(OsgiWarningInfo warningInfo);
}
