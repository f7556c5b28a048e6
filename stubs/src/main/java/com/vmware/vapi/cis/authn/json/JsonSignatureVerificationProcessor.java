// Stand-in for the vAPI runtime's check of SAML-token requests, written from the project's
// callers. Plain: it checks no XML signature, only that a token service certificate is trusted,
// that the token reads as a token and that its lifetime has not ended.
package com.vmware.vapi.cis.authn.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.vapi.cis.authn.SecurityContextFactory;
import com.vmware.vapi.dsig.json.SignatureException;
import com.vmware.vapi.dsig.json.StsTrustChain;
import com.vmware.vapi.protocol.RequestProcessor;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.sso.client.impl.SamlTokenImpl;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * For a request in a SAML scheme, leaves under "security_processor_metadata" either the token
 * object ("saml_token", also handed to the call's security context as "samlToken") or, when no
 * token service certificate is trusted, the token does not read or its lifetime has ended, a
 * SignatureException ("saml_error"). Other requests pass untouched.
 */
public class JsonSignatureVerificationProcessor implements RequestProcessor {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final StsTrustChain trustChain;

    public JsonSignatureVerificationProcessor(StsTrustChain trustChain) {
        this.trustChain = trustChain;
    }

    public byte[] process(byte[] request, Map<String, Object> metadata, Request vapiRequest) {
        JsonNode sc;
        try {
            sc = MAPPER.readTree(request).path("params").path("ctx").path("securityCtx");
        } catch (IOException e) {
            return request;
        }
        String scheme = sc.path("authn_scheme_id").asText();
        if (!scheme.equals(SecurityContextFactory.SAML_HOK_SCHEME_ID)
                && !scheme.equals("com.vmware.vapi.std.security.saml_bearer_token")) {
            return request;
        }
        Map<String, Object> result = new HashMap<String, Object>();
        X509Certificate[] chain = trustChain.getStsTrustChain();
        if (chain == null || chain.length == 0) {
            result.put("saml_error", new SignatureException("No trusted token service certificate"));
        } else {
            try {
                SamlToken token = SamlTokenImpl.parse(sc.path(SecurityContextFactory.SAML_TOKEN_KEY).asText());
                if (!token.getExpirationTime().after(new Date())) {
                    result.put("saml_error", new SignatureException("The token expired at " + token.getExpirationTime()));
                } else {
                    result.put("saml_token", token);
                    metadata.put(SecurityContextFactory.SAML_TOKEN_KEY, token);
                }
            } catch (IllegalArgumentException e) {
                result.put("saml_error", new SignatureException(e.getMessage()));
            }
        }
        metadata.put("security_processor_metadata", result);
        return request;
    }
}
