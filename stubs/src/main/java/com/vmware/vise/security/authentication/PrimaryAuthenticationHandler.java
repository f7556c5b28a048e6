// Stand-in for the web client framework's interface of handlers that run first.
package com.vmware.vise.security.authentication;

public interface PrimaryAuthenticationHandler extends AuthenticationHandler {
}
