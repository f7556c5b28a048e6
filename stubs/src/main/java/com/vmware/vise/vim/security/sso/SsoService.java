// Stand-in for the web client framework's sign-on service: the private key of the session's
// holder-of-key token.
package com.vmware.vise.vim.security.sso;

import java.security.PrivateKey;

public interface SsoService {
   PrivateKey getHokPrivateKey();
}
