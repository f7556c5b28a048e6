/*
 * Lazily obtains and caches a SAML token, plus a private key when a subclass loads one, and
 * attaches them to vmomi stubs as signing info. Subclasses implement acquireSamlToken to fill the
 * protected fields. getSamlToken acquires a token only when none is cached, and getValidSamlToken
 * re-acquires one when it is close to expiry. setSignInfo puts the token, and an operation id,
 * into a new request context on the stub.
 */
package com.vmware.appliance.infraprofile.vc.session.common;

import com.vmware.appliance.infraprofile.exception.InfrastructureException;
import com.vmware.appliance.infraprofile.exception.TokenProviderException;
import com.vmware.appliance.infraprofile.vc.session.util.OperationIdUtil;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.sso.client.ConfirmationType;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.vmomi.core.Stub;
import com.vmware.vim.vmomi.core.impl.RequestContextImpl;
import com.vmware.vim.vmomi.core.security.impl.SignInfoImpl;

import java.security.PrivateKey;
import java.util.Calendar;

public abstract
class TokenProvider {

    protected PrivateKey _privateKey;
    protected SamlToken _samlToken;

    public void setPrivateKey(PrivateKey privateKey) {
        _privateKey = privateKey;
    }

    public void setSamlToken(SamlToken samlToken) {
        _samlToken = samlToken;
    }

    public PrivateKey getPrivateKey() {
        return _privateKey;
    }

    /**
     * If acquireSamlToken leaves the field null, this returns null rather than throwing.
     */
    public SamlToken getSamlToken() throws TokenProviderException {
        if (_samlToken == null) {
            acquireSamlToken();
        }
        return _samlToken;
    }

    public void refreshSamlToken() throws TokenProviderException {
        acquireSamlToken();
    }

    public SamlToken getValidSamlToken() throws TokenProviderException {
        SamlToken solToken = getSamlToken();
        // A token with 45,000 ms left is at or under the 60,000 ms margin and is refreshed; one
        // with 90,000 ms left is returned as is. An already expired token gives a negative
        // difference and is also refreshed.
        if (solToken.getExpirationTime().getTime() - Calendar.getInstance().getTime().getTime() <= 60000) {
            refreshSamlToken();
        }
        return getSamlToken();
    }

    /**
     * Sets SignInfo with SAML token into the managed object being passed as a parameter.
     */
    public <T extends ManagedObject> void setSignInfo(T authenticationHandler)
            throws InfrastructureException, TokenProviderException {
        // A non-Stub argument raises AssertionError, an Error rather than either declared
        // exception.
        if (!(authenticationHandler instanceof Stub)) {
            throw new AssertionError("Could not set SignInfo in the authentication handler");
        }

        // SAML token signed SOAP header
        RequestContextImpl rc = new RequestContextImpl();
        SamlToken samlToken = getSamlToken();
        // Bearer tokens are signed without a key. Other confirmation types use the stored private
        // key, which stays null unless a subclass or setPrivateKey filled it.
        PrivateKey privateKey = (samlToken
                .getConfirmationType() == ConfirmationType.BEARER ? null : getPrivateKey());
        SignInfoImpl signInfo = new SignInfoImpl(privateKey,
                samlToken);
        rc.setSignInfo(signInfo);
        ((Stub) authenticationHandler)._setRequestContext(rc);

        // The operation id goes into the same context object already attached to the stub, so the
        // stub carries it too.
        OperationIdUtil.setOpIdInReqCtx(rc);
    }

    /**
     * Implementations must set _samlToken, and report failure as TokenProviderException.
     */
    public abstract void acquireSamlToken() throws TokenProviderException;
}
