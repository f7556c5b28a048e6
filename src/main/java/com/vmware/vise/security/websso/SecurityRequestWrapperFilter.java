package com.vmware.vise.security.websso;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Wraps the request in a SecurityRequestWrapper when https is forced, or when
 * the X-Forwarded-Proto header says https while the request itself arrived
 * over another scheme (e.g. https terminated at a proxy in front of the
 * server). Otherwise the request is passed on unchanged.
 */
public class SecurityRequestWrapperFilter extends
   OncePerRequestFilter {

   private static final Log _logger =
            LogFactory.getLog(SecurityRequestWrapperFilter.class);
   /**
    * When true, every request is wrapped, whatever X-Forwarded-Proto says.
    */
   private final boolean _forceHttps;

   public SecurityRequestWrapperFilter(boolean forceHttps) {
      _forceHttps = forceHttps;
   }

   @Override
   protected void doFilterInternal(final HttpServletRequest request,
            final HttpServletResponse response, final FilterChain chain)
            throws ServletException, IOException {
      final String forwardedProto =
               request.getHeader("X-Forwarded-Proto");
      // Wrap when https is forced, or when the header says https (in any case) while the request's
      // own scheme is not https. A missing header gives null, which never matches, so the request
      // passes through unchanged.
      if (!(_forceHttps || (("https".equalsIgnoreCase(forwardedProto)) && (!"https"
               .equalsIgnoreCase(request.getScheme()))))) {
         chain.doFilter(request, response);
        
      }
      else {
         if (_logger.isDebugEnabled()) {
            _logger
                     .debug("X-Forwarded-Proto set to https, so encapsulate it with secure request.");
         }
         chain.doFilter(

                  new SecurityRequestWrapper(request),
                  response);
      }
   }

}
