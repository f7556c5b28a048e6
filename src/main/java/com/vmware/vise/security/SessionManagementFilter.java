package com.vmware.vise.security;

import com.vmware.vise.util.BuildProperties;
import com.vmware.vise.util.OpIdUtil;
import com.vmware.vise.util.logging.LogUtil;
import com.vmware.vise.util.session.SessionUtil;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.springframework.http.HttpMethod;

/**
 * Filter that associates the current HTTP request with the thread, adds
 * the HSTS and X-Frame-Options headers, validates the client session id
 * sent by the client and enforces XSRF protection. Requests that fail or
 * take too long are logged.
 */
public class SessionManagementFilter implements Filter
{

   private static final Log _opIdLogger = LogUtil.getOpIdLogger();

   /** name of the HTTP header for HSTS policy */
   private static final String HSTS_HEADER_NAME = "Strict-Transport-Security";
   /**
    * Default maximum age for HSTS policy.
    */
   private static final long HSTS_DEFAULT_MAX_AGE_SECONDS = 30758400L;

   /** name of the HTTP header for X-Frame-Options */
   private static final String X_FRAME_OPTIONS_HEADER_NAME =
      "X-Frame-Options";

   /**
    * The maximum time it should take for a request to be processed by the
    * server so that we assume there was no unknown issue.
    */
   private static final long REQUEST_PROCESSING_TIME_THRESHOLD =
      TimeUnit.SECONDS.toNanos(30);

   /** true, if running on H5 */
   private final boolean _isH5Client = BuildProperties.isH5Client();

   /** HSTS custom policy parameters **/
   private boolean _hstsEnabled;
   private long _hstsMaxAgeSeconds;
   private boolean _hstsIncludeSubdomains;

   /** Boolean to check if cross site request forgery protection is enabled **/
   private boolean _xsrfProtectionEnabled;

   /** Cookie name for XSRF protection */
   private String _xsrfCookieName;

   /** HTTP header name for validating XSRF cookie **/
   private String _xsrfHeaderName;

   /** Boolean to check if x-frame-options check is enabled **/
   private boolean _xFrameOptionsEnabled;

    private enum Parameter {
        XSRF_PROTECTION_ENABLED("xsrfProtectionEnabled"),
        XSRF_COOKIE_NAME("xsrfCookieName"),
        XSRF_HEADER_NAME("xsrfHeaderName"),
        HSTS_ENABLED("hstsEnabled"),
        HSTS_INCLUDE_SUBDOMAINS("hstsIncludeSubdomains"),
        HSTS_MAX_AGE_SECONDS("hstsMaxAgeSeconds"),
        X_FRAME_OPTIONS_ENABLED("xFrameOptionsEnabled")
        ;

        private final String _parameterName;

        Parameter(String parameterName) {
            _parameterName = parameterName;
        }
        public String getName() { return _parameterName; }
    }

   private String getInitParameter(FilterConfig filterConfig,
      Parameter parameterName,
      Object defaultValue)
   {
      final String paramValue = filterConfig.getInitParameter(parameterName.getName());
      return (paramValue != null) ? paramValue : String.valueOf(defaultValue);
   }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
       _hstsEnabled = Boolean.parseBoolean(getInitParameter(filterConfig, Parameter.HSTS_ENABLED, false));
       _hstsIncludeSubdomains = Boolean.parseBoolean(getInitParameter(filterConfig, Parameter.HSTS_INCLUDE_SUBDOMAINS, true));
       _hstsMaxAgeSeconds = Long.parseLong(getInitParameter(filterConfig, Parameter.HSTS_MAX_AGE_SECONDS, HSTS_DEFAULT_MAX_AGE_SECONDS));
       _xsrfCookieName = getInitParameter(filterConfig, Parameter.XSRF_COOKIE_NAME, BuildProperties.getXsrfCookieName());
       _xsrfHeaderName = getInitParameter(filterConfig, Parameter.XSRF_HEADER_NAME, BuildProperties.getXsrfHeaderName());
       _xsrfProtectionEnabled = Boolean.parseBoolean(getInitParameter(filterConfig, Parameter.XSRF_PROTECTION_ENABLED, false));
       _xFrameOptionsEnabled = Boolean.parseBoolean(getInitParameter(filterConfig, Parameter.X_FRAME_OPTIONS_ENABLED, false));
    }

    @Override
    public void doFilter(ServletRequest request,
                    ServletResponse response,
                    FilterChain chain) throws IOException, ServletException {

        if (!(request instanceof HttpServletRequest) ||
            !(response instanceof HttpServletResponse)) {
            chain.doFilter(request, response);
            return;
        }

        final HttpServletRequest httpRequest = (HttpServletRequest) request;
        final HttpServletResponse httpResponse = (HttpServletResponse) response;

        // make sure the operation id prefix for this request exists
        OpIdUtil.getOrGenerateOpIdPrefix(httpRequest);
        long startNanos = System.nanoTime();
        Exception failure = null;
        try {
            SessionUtil.setHttpRequest(httpRequest);
            addHstsHeader(httpRequest, httpResponse);

            // Client id and xsrf checks apply to all H5 client requests
            // and to HTML requests.
            final String requestUrl = httpRequest.getRequestURI();
            if (_isH5Client || requestUrl.endsWith(".html")) {
                //get http session from request
                HttpSession httpSession = httpRequest.getSession(true);
                //Extract flex client id from request
                String clientId = extractClientId(httpRequest);
                if (clientId != null) {
                    if (!isClientIdValid(clientId, httpSession)
                            || !isSessionAuthenticated(httpSession)) {
                        // Return unauthorized response
                        httpResponse
                                .setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                        return;
                    }
                }

                final String currentClientId = SessionUtil
                        .getClientId(httpSession);

                //If cross site request forgery protection is enabled
                if (_xsrfProtectionEnabled && currentClientId != null) {
                    String xsrfCookie = (String) SessionUtil.getData(
                            _xsrfCookieName, currentClientId);
                    if (xsrfCookie == null) {
                        //add the xsrf cookie to the response
                        final Cookie cookie = createXsrfCookie();

                        SessionUtil.setData(_xsrfCookieName, cookie.getValue(),
                                currentClientId);

                        httpResponse.addCookie(cookie);
                    } else {
                        if (!isRequestXsrfTokenValid(httpRequest, xsrfCookie)) {
                            // Return unauthorized response
                            httpResponse
                                    .setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                            return;
                        }
                    }
                }

                if (_xFrameOptionsEnabled) {
                    httpResponse.setHeader(X_FRAME_OPTIONS_HEADER_NAME,
                            "deny");
                }
            }

            chain.doFilter(httpRequest, httpResponse);
        } catch (Exception e) {
            failure = e;
            throw e;
        } finally {
            SessionUtil.setHttpRequest(null);

            logWarningIfNecessary(httpRequest, System.nanoTime() - startNanos,
                REQUEST_PROCESSING_TIME_THRESHOLD, failure);
        }
    }

   private void addHstsHeader(HttpServletRequest httpRequest,
      HttpServletResponse httpResponse)
   {
      // If the flag is not enabled or the request is not secure.
      if (!_hstsEnabled || !httpRequest.isSecure()) {
          return;
      }

      final StringBuilder hstsHeader =
         new StringBuilder(200).append("max-age=").append(_hstsMaxAgeSeconds);

      if (_hstsIncludeSubdomains) {
          hstsHeader.append("; includeSubDomains");
      }
      httpResponse.setHeader(HSTS_HEADER_NAME, hstsHeader.toString());
   }

   /**
    * Checks if session has been logged out or associated with invalid
    * client
    * 
    * @param session
    * 
    * @return true if authenticated else false
    */
   private boolean isSessionAuthenticated(HttpSession session)
   {
      return !SessionUtil.isLogoutInitiated(session)
         && !SessionUtil.isAssociatedWithInvalidClientId(session);
   }

   private boolean isClientIdValid(String clientId, HttpSession session)
   {
      try
      {
         UUID.fromString(clientId);
      }
      catch (IllegalArgumentException ex)
      {
         // client id sent by client is not UUID
         return false;
      }

      String previousClientId = SessionUtil.getClientId(session);

      if (!clientId.equals(previousClientId))
      {
         SessionUtil.associateSessionWithClientId(session, clientId);
         return true;
      }
      return SessionUtil.isValidClientId(clientId);
   }

   private String extractClientId(HttpServletRequest httpRequest)
   {
      String clientId = httpRequest.getHeader("webClientSessionId");
      if (clientId == null)
      {
         clientId = httpRequest.getParameter("webClientSessionId");
      }
      return clientId;
   }

   /**
    * Create a xsrf cookie with a random token
    * 
    * @return the new cookie
    */
   private Cookie createXsrfCookie()
   {
      final String uuid = UUID.randomUUID().toString();
      final Cookie xsrfCookie = new Cookie(_xsrfCookieName, uuid);
      xsrfCookie.setMaxAge(-1);
      xsrfCookie.setSecure(true);
      return xsrfCookie;
   }

   /**
    * Verify if xsrf token in cookie matches xsrf token in the request
    * header
    * 
    * @param request
    * @param cookieValue
    * @return boolean : if the request xsrf token matches with cookie
    */
   private boolean isRequestXsrfTokenValid(HttpServletRequest request,
      String cookieValue)
   {
      // is the http method POST or PUT or DELETE
      String httpMethod = request.getMethod();

      if (HttpMethod.POST.name().equals(httpMethod)
         || HttpMethod.PUT.name().equals(httpMethod)
         || HttpMethod.DELETE.name().equals(httpMethod))
      {

         final String xsrfHeaderValue =
            request.getHeader(_xsrfHeaderName);

         if (xsrfHeaderValue != null && cookieValue.equals(xsrfHeaderValue))
         {
            return true;
         }
         return false;
      }
      return true;
   }

    @Override
    public void destroy() {}

   /**
    * Log a request that failed or took a long time; other requests are
    * logged at debug level.
    *
    * @param request
    *           the servlet request
    * @param nanos
    *           the request processing time, in nanoseconds
    * @param threshold
    *           the threshold, in nanoseconds
    * @param failure
    *           the exception thrown while processing, or null
    */
    public static void logWarningIfNecessary(HttpServletRequest request,
        long nanos,
        long threshold,
        Exception failure) {

        if ( nanos <= threshold && !_opIdLogger.isDebugEnabled() && (failure == null)) {
            return;
        }

        final String requestOpId = OpIdUtil.getOrGenerateOpIdPrefix(request);
        final StringBuilder message = new StringBuilder(200).append("Request processing for opId '")
                .append(requestOpId).append("' to URL ").append(request.getRequestURI()).append(' ');
        final long requestProcessingTimeMillis = TimeUnit.NANOSECONDS.toMillis(nanos);

        if (failure != null) {
            message.append("failed in ").append(requestProcessingTimeMillis).append(" ms");
            SessionUtil.appendRequestAddr(message, request, ", ");

            if (_opIdLogger.isDebugEnabled()) {
                _opIdLogger.error(message.toString(), failure);
            } else {
                message.append(", error: ").append(failure.toString());
                _opIdLogger.error(message.toString());
            }

        } else if (nanos > threshold) {
            message.append("took too long: ").append(requestProcessingTimeMillis).append(" ms");
            SessionUtil.appendRequestAddr(message, request, ", ");

            _opIdLogger.warn(message.toString());

        } else {
            message.append("completed in ").append(requestProcessingTimeMillis).append(" ms");
            SessionUtil.appendRequestAddr(message, request, ", ");

            _opIdLogger.debug(message.toString());
        }
    }
}
