// Stand-in for the sign-on (SSO/STS) client of the management server, written from the project's callers.
package com.vmware.vim.sso.client;

/** The token service (STS). */
public interface SecurityTokenService {
   /** A token for the holder of the configured certificate. */
   SamlToken acquireTokenByCertificate(TokenSpec spec) throws Exception;
}
