// Stand-in for the web client framework's interface of handlers that run after the primary ones.
package com.vmware.vise.security.authentication;

public interface SecondaryAuthenticationHandler extends AuthenticationHandler {
}
