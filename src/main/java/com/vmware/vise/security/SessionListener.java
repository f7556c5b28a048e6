package com.vmware.vise.security;

import com.vmware.vise.security.spring.DefaultAuthenticationProviderInternal;
import com.vmware.vise.security.spring.Utils;
import com.vmware.vise.util.ExceptionUtil;
import com.vmware.vise.util.StringUtil;
import com.vmware.vise.util.logging.LogUtil;
import com.vmware.vise.util.session.SessionUtil;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Session listener. It logs session creation and destruction and removes
 * session related data of logged out sessions and clients.
 */
public class SessionListener implements HttpSessionListener
{
   private static final Log _logger = LogFactory
      .getLog(SessionListener.class);
   public static final String USER_SESSION_LISTENERS =
      "USER_SESSION_LISTENERS";

   @Override
   public void sessionCreated(HttpSessionEvent sessEvent)
   {

      HttpSession session = sessEvent.getSession();
      try
      {
         if (_logger.isTraceEnabled())
         {
            String stackTrace = ExceptionUtil.getCurrentStackTrace();
            _logger.trace("sessionCreated invoked by:\n" + stackTrace);
         }
         if (_logger.isInfoEnabled())
         {
            String sessionId = SessionUtil.getHashedSessionId(session);
            String contextPath = null;
            if (session.getServletContext() != null)
            {
               contextPath = session.getServletContext().getContextPath();
            }
            _logger
               .info("Session " + sessionId + " created with context path: "
                  + contextPath);
         }

         // Mark the session with the cleanup listener attribute.
         session.setAttribute("#VMWARE_CLEANUP_CLIENT_SESSION_LISTENER#",
            Boolean.TRUE);
      }
      catch (Exception e)
      {
         // Catch all exceptions
         if (_logger.isErrorEnabled())
         {
            _logger.error("Error when handling session created event", e);
         }
      }
   }

   @Override
   public void sessionDestroyed(HttpSessionEvent sessEvent)
   {
      handleSessionDestroyed(sessEvent);
   }

   public static void handleSessionDestroyed(HttpSessionEvent sessEvent)
   {
      HttpSession session = sessEvent.getSession();
      try
      {

         SessionUtil.setHttpSession(session);

         String sessionId = SessionUtil.getHashedSessionId(session);
         // Log the stack trace for logout
         String threadName = Thread.currentThread().getName();
         if (_logger.isTraceEnabled()
            || threadName.startsWith("http-bio-")
            || threadName.startsWith("data-service-"))
         {
            String stackTrace = ExceptionUtil.getCurrentStackTrace();
            String msg =
               "sessionDestroyed invoked for sessionId " + sessionId
                  + " by:\n" + stackTrace;
            if (_logger.isTraceEnabled())
            {
               _logger.trace(msg);
            }
            else
            {
               _logger.info(msg);
            }
         }
         else
         {
            _logger.info("sessionDestroyed invoked for sessionId "
               + sessionId);
         }

         LogUtil.putSessionInfoIntoLogContext(session);

         // Get the client ID
         String clientIdHash = SessionUtil.getHashedClientId(session);
         if (StringUtil.isNullOrEmpty(clientIdHash))
         {
            if (_logger.isWarnEnabled())
            {
               _logger.warn("No clientId found for session " + sessionId
                  + " with context-path {" + getContextPath(session));
            }
            return;
         }

         // Found a client ID, now get the VMware Authentication Provider
         DefaultAuthenticationProviderInternal authProvider = Utils
            .getAuthenticationProvider(session);
         if (authProvider != null)
         {
            authProvider.logout(session);
         }

         if (_logger.isInfoEnabled())
         {
            _logger.info("Session " + sessionId + " with context-path {"
               + getContextPath(session)
               + "} associated with client " + clientIdHash
               + " is destroyed.");
         }
      }
      catch (Exception e)
      {
         // Catch all exceptions
         _logger.error("Error in handling session destroyed event.", e);
      }
      finally
      {
         SessionUtil.setHttpSession(null);
         try
         {
            // Remove all session data once the session is logged out.
            if (SessionUtil.isLoggedOut(session))
            {
               SessionUtil.removeAll(session);
            }
         }
         catch (Exception e)
         {
            // Catch all exceptions
            _logger.error("Error while removing data for session", e);
         }
         LogUtil.removeSessionInfoFromLogContext();
      }
   }

   /**
    * Invalidate data associated with session and client ID.
    *
    * @param session
    *           to be invalidated
    */
   static void invalidate(HttpSession session)
   {
      String clientId = SessionUtil.getClientId(session);
      if (clientId == null)
      {
         // No client ID associated with the session, nothing to do.
         return;
      }
      invalidate(clientId, session, SessionUtil.getHashedSessionId(session));
   }

   /**
    * Invalidate data associated with session and client ID.
    *
    * @param clientId
    *           to be invalidated
    * @param session
    *           the current session
    * @param sessionId
    *           the current session id
    */
   public static void invalidate(String clientId, HttpSession session,
      String sessionId)
   {
      if (clientId == null)
      {
         // No client ID given, nothing to do.
         return;
      }

      /**
       * If the client ID is logged out, remove all data associated with it.
       */
      if (SessionUtil.isLoggedOut(clientId))
      {
         String clientIdHash = SessionUtil.getHashedClientId(clientId);
         SessionUtil.removeAll(clientId, session, sessionId);
         _logger.info("Flex client " + clientIdHash + " is invalidated.");
      }
   }

   /**
    * Retrieve the context path for the session
    *
    * @param session the session
    * @return the context path, or null if unavailable
    */
   private static String getContextPath(HttpSession session)
   {
      String contextPath = null;
      if (session != null && session.getServletContext() != null)
      {
         contextPath = session.getServletContext().getContextPath();
      }
      return contextPath;
   }
}
