package com.vmware.vapi.cis.bundles;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

/**
 * Defines request authentication strategy for {@link ResourceBundleServlet}. If
 * none specified the requests are accepted.
 */
public interface RequestAuthenticator {

	/**
	 * Authenticates the incoming request before any processing is done.
	 *
	 * @param request
	 *            servlet request to authenticate
	 * @return true if successfully authenticated, false otherwise
	 * @throws IOException
	 */
	boolean authenticateRequest(HttpServletRequest request) throws IOException;
}
