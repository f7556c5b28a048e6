package com.vmware.appliance.infraprofile.vapi.authz;

import com.vmware.appliance.infraprofile.vc.session.util.ServiceUtil;
import com.vmware.cis.services.common.sso.StsCertManager;
import com.vmware.vapi.dsig.json.StsTrustChain;

import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides STS certificates
 */
public class AdminStsTrustChain implements StsTrustChain, StsCertManager {

    private static final Log _log = LogFactory.getLog(AdminStsTrustChain.class);

    private long _defaultCacheTimeoutMs = 1 * 24 * 60 * 60 * 1000; // 1 day
    private long _lastAccessed = 0;
    private volatile X509Certificate[] _currentCertChain = new X509Certificate[0];
    
    /**
     * Returns the full chain in STS certificate store. Refetches STS cert chain
     * if an exception was encountered in a previous fetch attempt or the
     * cached certs are expired.
     */
    @Override
    public X509Certificate[] getStsTrustChain() {
        if (expired() || (null == _currentCertChain)) {
            refetchStsCertificates();
        }
        return _currentCertChain;
    }

    /**
     * Indicates if the current value of _currentCertChain cached is older than
     * default cache timeout. Default cache timeout is one day.
     * 
     * @return boolean flag indicating if cached cert chain is older than
     *         timeout
     */
    private boolean expired() {
        return ((System.currentTimeMillis() - _lastAccessed > _defaultCacheTimeoutMs));
    }

    /**
     * Fetches STS signing certs.
     * 
     * @return List of STS signing certs.
     */
    public List<X509Certificate> getStsCertificates() {
        try {
            _currentCertChain = ServiceUtil.getStsCertificates();
            _lastAccessed = System.currentTimeMillis();
            _log.debug("Updated STS trusted certs for VAPI cert chain");
        } catch (Exception e) {
            _currentCertChain = null;
            _log.error("Unable to refresh STS trusted certs for VAPI cert chain: ", e);
        }
        X509Certificate[] certChain = _currentCertChain;
        if (certChain == null) {
            return Collections.emptyList();
        }
        return Arrays.asList(certChain);
    }

    /**
     * Fetches STS signing certs.
     * 
     * @return List of STS signing certs.
     */ 
    @Override
    public List<X509Certificate> refetchStsCertificates() {
        return getStsCertificates();
    }

    /**
     * Not supported.
     * 
     * @param callback Completion callback.
     */
    @Override
    public void refetchStsCertificates(StsCertManager.CompletionCallback callback) {
        throw new UnsupportedOperationException("not implemented");
    }
}
