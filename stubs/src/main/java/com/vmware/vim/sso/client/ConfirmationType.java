// Stand-in for the sign-on (SSO/STS) client of the management server, written from the project's callers.
package com.vmware.vim.sso.client;

/** How the presenter of a token proves it is the holder. */
public enum ConfirmationType {
   BEARER, HOLDER_OF_KEY
}
