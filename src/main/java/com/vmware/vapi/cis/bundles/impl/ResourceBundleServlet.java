package com.vmware.vapi.cis.bundles.impl;

import com.vmware.vapi.cis.bundles.RequestAuthenticator;
import com.vmware.vapi.cis.bundles.ResourceBundleLocator;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A simple servlet for serving resource bundle content. Supports HTTP GET of
 * the entire resource bundle contents. HTTP header related functions like
 * ranged requests and compression are not supported.
 *
 * <p>The content to be download is read through {@link ResourceBundleLocator}
 * interface which the creator of the servlet supplies.</p>
 *
 * <p>Unless the implementation of the locator sets the HTTP content type the
 * servlet will default it to "application/octet-stream".</p>
 */
public class ResourceBundleServlet extends HttpServlet {
   
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory
            .getLogger(ResourceBundleServlet.class);
    private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

    private final ResourceBundleLocator locator;
    private final RequestAuthenticator authenticator;

    /**
     * Create a new ResourceBundleServlet which serves the locator indicated
     * bundle as an octet stream and authenticates it using the authenticator.
     * If no authenticator is specified the client requests are not verified
     *
     * @param locator
     *            name and content location to serve
     * @param authenticator
     *            authenticator to use, may be null
     */
    public ResourceBundleServlet(ResourceBundleLocator locator,
            RequestAuthenticator authenticator) {
        // The locator is required and a null one fails construction here; a null authenticator is
        // allowed and turns checking off.
        Validate.notNull(locator);
        this.locator = locator;
        this.authenticator = authenticator;
    }

    @Override
    protected void doGet(HttpServletRequest httpServletRequest,
            HttpServletResponse httpServletResponse) throws IOException,
            ServletException {
        // The guard skips building the formatted message when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug(String.format("doGet: Entering (%s)",
                    httpServletRequest.getRequestURI()));
        }
        // Authentication runs before the locator is used, so a rejected request gets only a 401
        // status, with no body or bundle headers.
        if (authenticator != null && !authenticator.authenticateRequest(httpServletRequest)) {
            logger.error("doGet: request authentication failed for client " + getRemoteClientInfo(httpServletRequest));
            httpServletResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            return;
        }
        String contentType = locator.getContentType();
        if (contentType == null) {
            contentType = DEFAULT_CONTENT_TYPE;
        }
        // All headers are set before the copy below, because the response may be committed once
        // body data is written.
        httpServletResponse.setContentType(contentType);
        httpServletResponse.setHeader("Content-Disposition",
                "attachment; filename=\"" + locator.getName() + "\"");

        // If size reported - set the header to proper size
        if (locator.getLength() != -1) {
            httpServletResponse.setHeader("Content-Length",
                    String.valueOf(locator.getLength()));
        }
        InputStream is = locator.getInputStream();
        try {
            IOUtils.copy(is, httpServletResponse.getOutputStream());
        } finally {
            // Only the bundle stream is closed here, and close errors are dropped so they cannot
            // hide a copy failure. The response stream is left to the container.
            IOUtils.closeQuietly(is);
        }
        if (logger.isDebugEnabled()) {
            logger.debug(String.format("doGet: Leaving (%s)",
                    httpServletRequest.getRequestURI()));
        }
    }

    private String getRemoteClientInfo(HttpServletRequest request) {
        // Used only in the failure log: the forwarded header value as sent, otherwise the socket's
        // remote address.
        String info = request.getHeader("X-Forwarded-For");
        if (info == null) {
            info = request.getRemoteAddr();
        }
        return info;
    }
}
