// Stand-in for the common services' token service certificate API, written from the project's callers.
package com.vmware.cis.services.common.sso;

import java.security.cert.X509Certificate;
import java.util.List;

/** Keeps the signing certificates of the token service (STS) and fetches them again on demand. */
public interface StsCertManager {
    /** Fetches the certificates now and answers them. */
    List<X509Certificate> refetchStsCertificates();

    /** Fetches the certificates and reports them to the callback. */
    void refetchStsCertificates(CompletionCallback callback);

    /** Receives the outcome of an asynchronous fetch. */
    interface CompletionCallback {
    }
}
