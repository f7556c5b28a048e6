/*
 * Servlet filter that answers cross-origin HTTP requests with 403 Forbidden when the
 * "sameOrigin.check" configuration property is true. The configuration service sits in a static
 * field that only the one-argument constructor sets, so all instances share it. doFilter reads it
 * on every HTTP request, so it must be set before requests arrive. Requests that are not HTTP pass
 * through unchecked.
 */
package com.vmware.vise.security;

import com.vmware.vise.util.client.configuration.ConfigurationService;
import com.vmware.vise.util.http.HttpUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Simple filter to enforce same origin policy check.
 */
public class SameOriginFilterWebconsole implements Filter {

   /**
    * Static, so the service passed to the most recent one-argument constructor applies to every
    * instance.
    */
   private static ConfigurationService _configurationService = null;

   private static final String SAME_ORIGIN_FLAG = "sameOrigin.check";

   private static final Log _logger =
         LogFactory.getLog(SameOriginFilterWebconsole.class);
   
   public SameOriginFilterWebconsole() {
      // default constructor
   }


   /**
    * Initialization of the filter
    * @param configurationService the configuration service
    * for reading config service entries
    */
   public SameOriginFilterWebconsole(ConfigurationService configurationService)
   {
	   initializeConfigObject(configurationService);
   }

   private static void initializeConfigObject(ConfigurationService configurationService)
   {
	  _configurationService = configurationService;
   }

   /**
    * init SameOriginFilterWebconsole
    * @param filterConfig the filter config
    */
   @Override
   public void init(FilterConfig filterConfig) throws ServletException {
   }

   @Override
   public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {

		if (request instanceof HttpServletRequest
				&& response instanceof HttpServletResponse) {

			HttpServletRequest httpRequest = (HttpServletRequest) request;
			HttpServletResponse httpResponse = (HttpServletResponse) response;

      // Boolean.valueOf gives false for null or any text other than "true" (any case), so a
      // missing property turns the check off.
      Boolean sameOriginCheckEnabled = Boolean.valueOf(_configurationService
            .getProperty(SAME_ORIGIN_FLAG));

      _logger.info("Same Origin Check Enabled:: " + sameOriginCheckEnabled);

			// A rejected request returns here without calling the rest of the chain.
			if (sameOriginCheckEnabled && !HttpUtil.isSameOrigin(httpRequest)) {
				httpResponse.sendError(HttpServletResponse.SC_FORBIDDEN);
				return;
			}

			chain.doFilter(httpRequest, httpResponse);
		} else {

			chain.doFilter(request, response);
		}
	}

   @Override
   public void destroy() {
   }
}
