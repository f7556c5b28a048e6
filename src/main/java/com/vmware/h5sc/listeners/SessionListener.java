package com.vmware.h5sc.listeners;

import com.vmware.vise.util.client.configuration.ConfigurationService;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;
import org.springframework.web.context.WebApplicationContext;

/**
 * <p>Listens for HTTP session events and applies the configured session timeout to each new session.</p>
 */
@Component
public class SessionListener implements HttpSessionListener, ApplicationContextAware {

    private static final Log _logger = LogFactory.getLog(SessionListener.class);

    private final String SESSION_TIMEOUT_KEY = "session.timeout";

    @Autowired
    ConfigurationService configurationService;
    /**
     * Registers this listener with the servlet context of the given application context.
     *
     * @param context The application context.
     *
     * @throws BeansException
     */
    @Override
    public void setApplicationContext(final ApplicationContext context) throws BeansException {

        // Only a web application context has a servlet context to register with. Otherwise
        // sessionCreated is never reached this way, and sessions do not get the configured
        // timeout.
        if (context instanceof WebApplicationContext) {
            ((WebApplicationContext) context).getServletContext().addListener(this);
        } else {
            _logger.error("Can not register SessionListener due to WebApplicationContext not found");
        }
    }

    /**
     * Initialize the session timeout (configured in minutes).
     *
     * @param httpSessionEvent Session event.
     */
    @Override
    public void sessionCreated(final HttpSessionEvent httpSessionEvent) {
        // The property is in minutes and the servlet API takes seconds, so 30 becomes 1800. A
        // missing or non-numeric value throws NumberFormatException while the session is being
        // created. Zero or less means the session never times out.
        httpSessionEvent.getSession().setMaxInactiveInterval(
                Integer.parseInt( configurationService.getProperty( SESSION_TIMEOUT_KEY ) ) * 60);
    }

    @Override
    public void sessionDestroyed(final HttpSessionEvent httpSessionEvent) {

    }
}
