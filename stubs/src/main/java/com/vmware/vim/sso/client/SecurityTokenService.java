// Stand-in for the sign-on (SSO/STS) client of the management server, written from the project's callers.
package com.vmware.vim.sso.client;

import com.vmware.vim.sso.client.exception.SsoException;

/** The token service (STS). */
public interface SecurityTokenService {
   /** A token for the holder of the configured certificate, or one acting as the delegated token's subject. */
   SamlToken acquireTokenByCertificate(TokenSpec spec) throws SsoException;

   /** The same token with a new lifetime; only a renewable token that has not expired is renewed. */
   SamlToken renewToken(SamlToken token, long lifetimeSec) throws SsoException;
}
