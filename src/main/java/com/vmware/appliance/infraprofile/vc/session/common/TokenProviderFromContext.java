/*
 * Supplies the SAML token carried by a vAPI invocation context. It loads no private key, so
 * non-bearer signing relies on a key given through setPrivateKey.
 */
package com.vmware.appliance.infraprofile.vc.session.common;

import com.vmware.appliance.infraprofile.exception.TokenProviderException;
import com.vmware.appliance.infraprofile.vc.session.util.ServiceUtil;
import com.vmware.vapi.bindings.server.InvocationContext;

public class TokenProviderFromContext extends TokenProvider {

    private InvocationContext _invocationContext;
    public TokenProviderFromContext(InvocationContext invocationContext) {
        _invocationContext = invocationContext;
    }

    /**
     *  Fetch Saml token using invocation context
     */
    @Override
    public void acquireSamlToken() throws TokenProviderException {
            try {
                // Each call reads the token again from the context captured at construction; any
                // failure is wrapped as TokenProviderException.
                _samlToken = ServiceUtil.getSamlTokenFromContext(_invocationContext);
            } catch (Exception e) {
                throw TokenProviderException.fromEx(e, "Failed to get token from context ");
            }
    }
}
