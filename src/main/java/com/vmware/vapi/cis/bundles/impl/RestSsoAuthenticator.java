/*
 * Verifies each servlet request's Authorization headers with the SSO library's AuthVerifier
 * against a fixed certificate list. authenticateRequest builds a verifier, gathers all
 * Authorization header values and hands them over with an SsoRequest adapter that exposes the
 * request's method, path, host, port and body. The three verification exceptions caught are logged
 * and turned into false instead of propagating.
 */
package com.vmware.vapi.cis.bundles.impl;

import com.vmware.vapi.cis.bundles.RequestAuthenticator;
import com.vmware.vim.sso.http.AuthException;
import com.vmware.vim.sso.http.AuthVerifier;
import com.vmware.vim.sso.http.AuthVerifierFactory;
import com.vmware.vim.sso.http.Request;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestSsoAuthenticator implements RequestAuthenticator {
    private static final Logger logger = LoggerFactory
            .getLogger(RestSsoAuthenticator.class);
    public static final String HTTP_AUTHORIZATION = "Authorization";
    /**
     * Passed with MAX_REQUEST_AGE_SEC to the verifier factory as its clock tolerance and maximum
     * request age, both in seconds.
     */
    private static final int CLOCK_TOLERANCE_SEC = 0;
    private static final int MAX_REQUEST_AGE_SEC = 3600;

    /**
     * Converted to an array on every call, so it must be non-null before authenticateRequest runs.
     */
    private final List<X509Certificate> certificates;

    public RestSsoAuthenticator(List<X509Certificate> certificates) {
        this.certificates = certificates;
    }

    @Override
    public boolean authenticateRequest(HttpServletRequest request)
            throws IOException {
        // A new verifier is built for each request from the current contents of the certificate
        // list.
        AuthVerifier verifier = AuthVerifierFactory.instance(
                certificates.toArray(new X509Certificate[certificates.size()]),
                CLOCK_TOLERANCE_SEC, MAX_REQUEST_AGE_SEC);

        // Null means no Authorization header, so the request is rejected without ever calling the
        // verifier.
        String[] authHeaders = deserializeAuthToken(request);
        if (authHeaders == null) {
            logger.warn("Request not authenticated");
            return false;
        }

        try {
            verifier.verifyToken(new SsoRequest(request), authHeaders);
            return true;
        } catch (AuthException e) {
            logger.warn("Request not authenticated", e);
            return false;
        } catch (IllegalArgumentException e) {
            logger.warn("Request not authenticated", e);
            return false;
        } catch (IllegalStateException e) {
            logger.warn("Request not authenticated", e);
            return false;
        }
    }

    private String[] deserializeAuthToken(HttpServletRequest request) {
        Enumeration<String> authHeaders = request
                .getHeaders(HTTP_AUTHORIZATION);
        // A null enumeration and an empty one both yield null.
        if (authHeaders != null && authHeaders.hasMoreElements()) {
            // Repeated headers are kept in order, so two Authorization headers give a two-element
            // array.
            String[] result = Collections.list(authHeaders)
                    .toArray(new String[0]);
            return result;
        }
        return null;
    }

    /**
     * Implementation of STS SDK interface
     */
    private static class SsoRequest implements Request {

        private HttpServletRequest request;
        private URL requestUrl;
        private InputStream body;

        SsoRequest(HttpServletRequest request) throws IOException {
            this.request = request;
            // The stream is captured once and payload() returns that same stream, so whatever the
            // verifier reads from it is consumed.
            this.body = request.getInputStream();
            // A malformed URL throws MalformedURLException, an IOException that propagates out of
            // authenticateRequest.
            this.requestUrl = new URL(request.getRequestURL().toString());
        }

        @Override
        public Method method() {
            return Method.valueOf(request.getMethod());
        }

        @Override
        public String requestURI() {
            return requestUrl.getPath();
        }

        @Override
        public String hostName() {
            return requestUrl.getHost();
        }

        @Override
        public int port() {
            int port = requestUrl.getPort();
            if (port == -1) {
                port = requestUrl.getDefaultPort();
            }
            return port;
        }

        @Override
        public InputStream payload() {
            return body;
        }
    }
}
