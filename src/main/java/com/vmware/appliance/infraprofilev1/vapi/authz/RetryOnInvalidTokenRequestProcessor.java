package com.vmware.appliance.infraprofilev1.vapi.authz;

import com.vmware.vapi.cis.authn.json.JsonSignatureVerificationProcessor;
import com.vmware.vapi.dsig.json.SignatureException;
import com.vmware.vapi.protocol.RequestProcessor;

import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RetryOnInvalidTokenRequestProcessor implements RequestProcessor {

    private final AdminStsTrustChain   _stsManager;
    private final JsonSignatureVerificationProcessor _json;

    private final static Log _log = LogFactory.getLog(RetryOnInvalidTokenRequestProcessor.class);

    /**
     * Creates an instance of the signature verification processor. The STS
     * public certificate chain will be retrieved from the given STS manager.
     */
    public RetryOnInvalidTokenRequestProcessor(AdminStsTrustChain stsManager) {
        Validate.notNull(stsManager);
        _stsManager = stsManager;
        _json = new JsonSignatureVerificationProcessor(stsManager);
        Validate.notNull(_json);
    }

    /**
     * Verifies that the SAML token that was specified in the security context is
     * valid.
     */
    @Override
    public byte[] process(byte[] request, Map<String, Object> metadata,
            Request vapiRequest) {

        byte[] result = _json.process(request, metadata, vapiRequest);
        @SuppressWarnings("unchecked")
        Map<String, Object> authnData =
                (Map<String, Object>) metadata.get("security_processor_metadata");

        if (!isInvalidSignatureExceptionPresent(metadata)) {
            return result;
        } else {
            _log.info(
                    "SignatureException caught during request processing. STS signing certs cache will be refreshed and process request will be retried.");
            _stsManager.refetchStsCertificates();
            // retry one time after cache refresh. if authentication fails second
            // time, it
            // reports error to the caller.
            result = _json.process(request, metadata, vapiRequest);
            return result;
        }
    }

    private static boolean isInvalidSignatureExceptionPresent(
            Map<String, Object> metadata) {
        assert (metadata != null);

        @SuppressWarnings("unchecked")
        final Map<String, Object> securityProcMetadata =
                (Map<String, Object>) metadata.get("security_processor_metadata");

        if (securityProcMetadata == null) {
            return false;
        }

        final Exception error =
                (Exception) securityProcMetadata.get("saml_error");

        _log.debug("Checking for SignatureException: ", error);
        return error instanceof SignatureException;
    }
}
