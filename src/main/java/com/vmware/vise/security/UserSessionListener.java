package com.vmware.vise.security;

import java.util.Locale;

import javax.servlet.http.HttpSessionEvent;

/**
 * Service told when a user's session starts (after login) and ends (at logout).
 */
public interface UserSessionListener {

   void sessionStarted(HttpSessionEvent event, Locale locale) throws Exception;

   void sessionEnded(HttpSessionEvent event) throws Exception;

   void destroy() throws Exception;
}
