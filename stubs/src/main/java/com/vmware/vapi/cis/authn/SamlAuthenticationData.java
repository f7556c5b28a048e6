// Stand-in for the vAPI runtime authentication API, written from the project's callers.
package com.vmware.vapi.cis.authn;

/** The SAML token a security context carries, if any. */
public final class SamlAuthenticationData {
    private final Object samlToken;

    SamlAuthenticationData(Object samlToken) {
        this.samlToken = samlToken;
    }

    /** The token (an SSO client SamlToken), or null when the context carries none. */
    @SuppressWarnings("unchecked")
    public <T> T getSamlToken() {
        return (T) samlToken;
    }
}
