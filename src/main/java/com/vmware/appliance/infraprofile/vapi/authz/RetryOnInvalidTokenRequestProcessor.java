/*
 * Verifies JSON request signatures against the STS trust chain and, when verification records a
 * signature error, refreshes the cached STS certificates and verifies once more. The error is read
 * from the metadata map that the signature processor fills, and the second pass's result is
 * returned whatever it holds.
 */
package com.vmware.appliance.infraprofile.vapi.authz;

import com.vmware.vapi.cis.authn.json.JsonSignatureVerificationProcessor;
import com.vmware.vapi.dsig.json.SignatureException;
import com.vmware.vapi.protocol.RequestProcessor;

import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RetryOnInvalidTokenRequestProcessor implements RequestProcessor {
   private final AdminStsTrustChain _stsManager;
   private final JsonSignatureVerificationProcessor _json;

   private static final Log _log = LogFactory
         .getLog(RetryOnInvalidTokenRequestProcessor.class);

   public RetryOnInvalidTokenRequestProcessor(
         final AdminStsTrustChain stsManager) {
      Validate.notNull(stsManager);

      this._stsManager = stsManager;
      // The verifier uses the same trust chain object, so certificates refetched below are seen by
      // the retry.
      this._json = new JsonSignatureVerificationProcessor(stsManager);
      Validate.notNull(_json);
   }

   @Override
   public byte[] process(
         final byte[] request,
         final Map<String, Object> metadata,
         final Request vapiRequest) {
      byte[] result = _json.process(request, metadata, vapiRequest);

      Map<String, Object> authnData = (Map<String, Object>) metadata.get("security_processor_metadata");

      // With no signature error the first result is returned unchanged and no refetch happens.
      if (!isInvalidSignatureExceptionPresent(metadata)) {
         return result;
      }

      _log.info("SignatureException caught during request processing. STS signing certs cache will be refreshed and process request will be retried.");
      // The refetch replaces the cached chain before the retry; only one retry is made.
      _stsManager.refetchStsCertificates();
      result = _json.process(request, metadata, vapiRequest);
      return result;
   }

   private static boolean isInvalidSignatureExceptionPresent(
         final Map<String, Object> metadata) {
      assert metadata != null;
      Map<String, Object> securityProcMetadata = (Map<String, Object>) metadata
            .get("security_processor_metadata");

      // Missing security metadata counts as no signature error.
      if (securityProcMetadata == null) {
         return false;
      }

      Exception error = (Exception) securityProcMetadata.get("saml_error");
      _log.debug("Checking for SignatureException: ", error);
      // A null or different exception type yields false, since instanceof is false for null.
      return error instanceof SignatureException;
   }
}
