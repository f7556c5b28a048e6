package com.vmware.cis.data.service.session;

import com.vmware.cis.data.internal.provider.AuthenticationTokenSource;
import com.vmware.cis.data.service.exception.SessionCreationException;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.security.AuthenticationHandler;
import com.vmware.vim.sso.PrincipalId;
import com.vmware.vim.sso.client.SamlToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This pool maintains open sessions for the CIS Data Service endpoint.
 *
 * Sessions are obtained by calling the method {@link #create}. It is important
 * to note that this method will cause a "session" to be created, although not
 * in the explicit sense (i.e. the sessions are tracked by the factory and were
 * not created on the client explicitly obtaining the session).
 *
 * Note on thread-safety: the session store is a concurrent map; only the
 * capacity check and insert in {@link #create} are guarded by a lock.
 *
 * @see Session
 */
public final class SessionPoolManagerImpl implements SessionPoolManager {

   /**
    * Defaults: at most 256 open sessions, and 20 minutes (1,200,000 ms) of inactivity before
    * expiry.
    */
   private static final int DEFAULLT_MAX_SESSIONS = 256;
   private static final long DEFAULT_MAX_INACTIVITY_MS =
         TimeUnit.MINUTES.toMillis(20);

   /**
    * The reaper runs every 5 minutes, first 5 minutes after construction, so an expired session
    * can stay stored up to one interval. get() checks expiry itself, so an expired session is
    * never returned.
    */
   private static final long REAP_INTERVAL_MINUTES = 5;

   private static final Logger _logger =
         LoggerFactory.getLogger(SessionPoolManagerImpl.class);

   private int _maxSessions = DEFAULLT_MAX_SESSIONS;
   private long _maxInactivityTimeMs = DEFAULT_MAX_INACTIVITY_MS;

   private final ConcurrentMap<String, SessionImpl> _sessionStore =
         new ConcurrentHashMap<String, SessionImpl>();

   private final AtomicLong _nameGenerator = new AtomicLong(0);

   /**
    * A single thread, so reap runs never overlap each other.
    */
   private final ScheduledThreadPoolExecutor _sessionMaintenancePool =
         new ScheduledThreadPoolExecutor(1, new MaintainerThreadFactory());

   public SessionPoolManagerImpl() {
      // Scheduled on construction; dispose() stops further runs.
      _sessionMaintenancePool.scheduleAtFixedRate(new SessionReapAction(),
                                                  REAP_INTERVAL_MINUTES,
                                                  REAP_INTERVAL_MINUTES,
                                                  TimeUnit.MINUTES);
   }

   /**
    * Sets the maximum number of concurrently open sessions that this object
    * will maintain.
    *
    * If the current number of open sessions reaches this limit, then expired
    * sessions will be removed in order to make room for new ones.
    *
    * If the limit is still reached after that, then attempting to create a
    * new session will result in an error.
    *
    * @param maxSessions
    *           the maximum number of sessions.
    *
    * @see #get
    */
   public void setMaxSessions(int maxSessions) {
      _maxSessions = maxSessions;
   }

   /**
    * Sets the maximum time that a session will be kept "alive" without being
    * accessed through the {@link #get} method.
    *
    * A session that is not accessed within this time will be subject to
    * removal by the internal maintenance thread.
    *
    * @param maxInactivityTime
    *           the maximum session inactivity (minutes).
    *
    * @see #setMaxSessions
    * @see #get
    */
   public void setMaxInactivityTimeMinutes(int maxInactivityTime) {
      // Stored in milliseconds, e.g. 20 minutes becomes 1,200,000 ms.
      _maxInactivityTimeMs = TimeUnit.MINUTES.toMillis(maxInactivityTime);
   }

   /**
    * The authentication data is expected to contain the token which
    * provides authentication for the Data Service endpoint.
    *
    * @param authnData
    *           the authentication data for the new "session".
    */
   @Override
   public Session create(AuthenticationTokenSource authnData) {
      SamlToken authenticationToken = authnData.getAuthenticationToken();

      final String sessionId =
            generateSessionId();

      final String sessionName =
            generateSessionName();

      final AuthenticationHandler.AuthenticationResult vapiAuthnResult =
            createVApiAuthnResult(authenticationToken);

      final long creationTime = System.currentTimeMillis();
      // The token's expiry caps the session's life regardless of activity.
      final long expirationTime = authenticationToken
            .getExpirationTime()
            .getTime();

      SessionImpl session = new SessionImpl(
            sessionId,
            sessionName,
            authnData,
            vapiAuthnResult,
            creationTime,
            expirationTime);

      synchronized (_sessionStore) {
         // Make room by dropping expired sessions.
         if (_sessionStore.size() >= _maxSessions) {
            // Only expired sessions are evicted; active ones are never dropped to make room.
            removeExpired(_sessionStore.values());
         }

         // Still full after eviction means every stored session is live, so creation is refused.
         if (_sessionStore.size() >= _maxSessions) {
            throw new SessionCreationException("Too many active sessions.");
         }

         // The ID is random, so a clash with an existing key is not expected; put would replace it.
         _sessionStore.put(sessionId, session);
      }

      _logger.info("Created CIS DS session {} for user: {}; "
            + "expires = {}",
            sessionName,
            authnData.getAuthenticationToken().getSubject(),
            new Date(expirationTime),
            authenticationToken.getExpirationTime());

      return session;
   }

   @Override
   public Session get(String sessionId) {
      final SessionImpl session = _sessionStore.get(sessionId);

      if (session == null) {
         return null;

      } else if (sessionHasExpired(session)) {
         _logger.info(
               "Attempted access to expired CIS DS session: {}. Session was "
               + "closed.",
               session.getName());

         // Removed before closing so later lookups no longer find it.
         _sessionStore.remove(session.getId());
         session.close();

         return null;

      } else {
         // Only a successful lookup extends the inactivity window.
         session.keepAlive();
         return session;
      }
   }

   @Override
   public void close(String sessionId) {
      // remove returns null for an unknown or already closed ID, so repeated or concurrent logouts
      // close the session once.
      SessionImpl removed = _sessionStore.remove(sessionId);

      if (removed != null) {
         _logger.info(
               "Closing CIS DS Session due to logout() request: {}",
               removed.getName());
         removed.close();
      }
   }

   /**
    * Any tasks currently executing will continue to run. But no further tasks
    * will be scheduled.
    */
   public void dispose() {
      _sessionMaintenancePool.shutdown();
   }

   /**
    * Removing through the iterator of the map's values view deletes the map entry; the
    * ConcurrentHashMap iterator tolerates concurrent puts and removes.
    */
   private void removeExpired(Collection<SessionImpl> sessions) {
      Iterator<SessionImpl> i = sessions.iterator();

      while (i.hasNext()) {
         SessionImpl session = i.next();

         if (sessionHasExpired(session)) {
            i.remove();

            _logger.info(
                  "Closing CIS DS due to expiration: {}",
                  session.getName());

            session.close();
         }
      }
   }

   /**
    * Expired if idle too long or the token has run out. Example: last access at 1,000,000 ms with
    * a 1,200,000 ms limit expires at now >= 2,200,000, or earlier if the token expires first.
    */
   private boolean sessionHasExpired(Session session) {
      final long now = System.currentTimeMillis();

      return
            now >= (session.getLastAccessTime() + _maxInactivityTimeMs) ||
            now >= session.getExpirationTime();
   }

   private String generateSessionName() {
      // Yields "cis-data-service-session-1", "-2", and so on; used in logs only, separate from the
      // session ID.
      return "cis-data-service-session-" + _nameGenerator.incrementAndGet();
   }

   private String generateSessionId() {
      // A random UUID without hyphens: 32 hex characters.
      return UUID.randomUUID().toString().replace("-", "");
   }

   /**
    * User and groups are copied from the token once, at session creation.
    */
   private AuthenticationHandler.AuthenticationResult createVApiAuthnResult(
         final SamlToken authnToken) {
      return new AuthenticationHandler.AuthenticationResult() {
         private final com.vmware.vapi.security.PrincipalId _user =
               new VapiPrincipalIdImpl(authnToken.getSubject());

         private final List<com.vmware.vapi.security.PrincipalId> _groups =
               new ArrayList<com.vmware.vapi.security.PrincipalId>(
                     authnToken.getGroupList().size());

         {
            for (PrincipalId group :
                  authnToken.getGroupList()) {
               _groups.add(new VapiPrincipalIdImpl(group));
            }
         }

         @Override
         public com.vmware.vapi.security.PrincipalId getUser() {
            return _user;
         }

         @Override
         public List<com.vmware.vapi.security.PrincipalId> getGroups() {
            // Callers get a read-only view of the group list.
            return Collections.unmodifiableList(_groups);
         }

         @Override
         public ExecutionContext.SecurityContext getSecurityContext() {
            // No security context is attached to this result.
            return null;
         }
      };
   }

   /**
    * Copies name and domain from the SSO principal into a vAPI principal.
    */
   private static final class VapiPrincipalIdImpl implements
         com.vmware.vapi.security.PrincipalId {
      private final String _name;
      private final String _domain;

      public VapiPrincipalIdImpl(
            PrincipalId tokenPrincipalId) {

         _name = tokenPrincipalId.getName();
         _domain = tokenPrincipalId.getDomain();
      }

      @Override
      public String getName() {
         return _name;
      }

      @Override
      public String getDomain() {
         return _domain;
      }
   }

   private final class SessionReapAction implements Runnable {
      @Override
      public void run() {
         removeExpired(_sessionStore.values());
      }
   }

   private static final class MaintainerThreadFactory implements ThreadFactory {
      private final AtomicInteger _index = new AtomicInteger();

      @Override
      public Thread newThread(Runnable r) {
         String name = "cis-ds-session-maintenance-"
               + _index.incrementAndGet();
         // Threads are named "cis-ds-session-maintenance-1", "-2", and so on.
         return new Thread(r, name);
      }
   }
}
