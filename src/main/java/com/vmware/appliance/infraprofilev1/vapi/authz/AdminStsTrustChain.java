/*
 * Caches the STS signing certificate chain used for vAPI signature checks. getStsTrustChain
 * refetches it from ServiceUtil when the last successful fetch is over a day old or the chain is
 * null. getStsCertificates and refetchStsCertificates always fetch anew, updating the shared chain
 * and fetch time.
 */
package com.vmware.appliance.infraprofilev1.vapi.authz;

import com.vmware.cis.services.common.sso.StsCertManager;
import com.vmware.vapi.dsig.json.StsTrustChain;

import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AdminStsTrustChain implements StsTrustChain, StsCertManager {

    private final static Log _log = LogFactory.getLog(AdminStsTrustChain.class);

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in int before widening to long.
     */
    private long                  _defaultCacheTimeoutMs = 24 * 60 * 60 * 1000; // 24
    // hours
    private long                  _lastAccessed          = 0;
    private volatile X509Certificate[]  _currentCertChain;

    public AdminStsTrustChain() {
        _currentCertChain = new X509Certificate[0];
        getStsTrustChain();
    }

    @Override
    public X509Certificate[] getStsTrustChain() {
        if (expired() || _currentCertChain == null) {
            refetchStsCertificates();
        }
        return _currentCertChain;
    }

    private boolean expired() {
        return (System.currentTimeMillis() - _lastAccessed) > _defaultCacheTimeoutMs;
    }

    @Override
    public List<X509Certificate> getStsCertificates() {
        try {
            _currentCertChain = ServiceUtil.getStsCertificates();
            _lastAccessed = System.currentTimeMillis();
            _log.debug("Updated STS trusted certs for VAPI cert chain");
        } catch (Exception e) {
            // Null marks a failed fetch, so the next getStsTrustChain call retries at once instead
            // of waiting out the timeout.
            _currentCertChain = null;
            _log.error("Unable to refresh STS trusted certs for VAPI cert chain: ",
                    e);
        }
        // Reads the volatile field once so the null check and the returned list use the same
        // array.
        X509Certificate[] chain = _currentCertChain;
        if (chain == null) {
            return Collections.emptyList();
        }
        return Arrays.asList(chain);
    }

    @Override
    public List<X509Certificate> refetchStsCertificates() {
        return getStsCertificates();
    }

    @Override
    public void refetchStsCertificates(
            com.vmware.cis.services.common.sso.StsCertManager.CompletionCallback callback) {
        throw new UnsupportedOperationException("not implemented");
    }
}
