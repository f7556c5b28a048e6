// Stand-in for the vAPI runtime request signing API, written from the project's callers.
package com.vmware.vapi.dsig.json;

import java.security.cert.X509Certificate;

/** The certificates of the token service that signed requests are checked against. */
public interface StsTrustChain {
    X509Certificate[] getStsTrustChain();
}
