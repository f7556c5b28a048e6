// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.internal.provider;

import com.vmware.vim.sso.client.SamlToken;

/** The token the data providers are called with. */
public interface AuthenticationTokenSource {
   SamlToken getAuthenticationToken();
}
