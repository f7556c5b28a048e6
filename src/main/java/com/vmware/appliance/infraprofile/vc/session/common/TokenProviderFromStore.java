/*
 * Loads both the SAML token and the private key from one named store each time a token is
 * acquired.
 */
package com.vmware.appliance.infraprofile.vc.session.common;

import com.vmware.appliance.infraprofile.exception.TokenProviderException;
import com.vmware.appliance.infraprofile.vc.session.util.ServiceUtil;

public class TokenProviderFromStore extends TokenProvider {

    private String _storeName;
    public TokenProviderFromStore(String storeName) {
        _storeName = storeName;
    }

    /**
     * Fetch SAML token and private key from the configured store
     */
    @Override
    public void acquireSamlToken() throws TokenProviderException {
        try {
            // The token is replaced before the key is read. If reading the key fails, the new
            // token stays and the old key remains while the exception propagates.
            _samlToken = ServiceUtil.getSamlTokenForSolution(_storeName);
            _privateKey= ServiceUtil.getPrivateKey(_storeName);
        } catch (Exception e) {
            throw TokenProviderException.fromEx(e, "Failed to create token from store " + _storeName);
        }
    }
}
