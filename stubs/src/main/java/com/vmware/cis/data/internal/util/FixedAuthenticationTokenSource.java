// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.internal.util;

import com.vmware.cis.data.internal.provider.AuthenticationTokenSource;
import com.vmware.vim.sso.client.SamlToken;

import java.security.PrivateKey;

/** One token and the key it is confirmed with. */
public final class FixedAuthenticationTokenSource implements AuthenticationTokenSource {
   private final SamlToken token;
   private final PrivateKey confirmationKey;

   public FixedAuthenticationTokenSource(SamlToken token, PrivateKey confirmationKey) {
      this.token = token;
      this.confirmationKey = confirmationKey;
   }

   @Override
   public SamlToken getAuthenticationToken() {
      return token;
   }
}
