/*
 * Keeps an in-memory store of SAML-backed sessions for the vAPI session service. create checks the
 * caller's security context and scheme, builds a Session from its SAML token and returns a random
 * UUID as the session id. Later calls (delete, get and the lookup helpers) parse that id from
 * their session security context to find the entry. The store is a static ConcurrentHashMap shared
 * by every instance. init must run to start a background task that purges expired sessions every
 * 120 seconds, and destroy stops it.
 */
package com.vmware.appliance.infraprofile.vapi.session;

import com.vmware.appliance.infraprofile.vapi.util.Constants;
import com.vmware.cis.SessionProvider;
import com.vmware.cis.SessionTypes;
import com.vmware.vapi.bindings.server.AsyncContext;
import com.vmware.vapi.cis.authn.SamlAuthenticationData;
import com.vmware.vapi.cis.authn.SecurityContextFactory;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.security.SessionSecurityContext;
import com.vmware.vim.sso.client.SamlToken;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionManagerImpl implements SessionProvider {

    private final Logger _log = LoggerFactory.getLogger(SessionManagerImpl.class);
    /**
     * Static, so every SessionManagerImpl, including ones created with new outside the container,
     * reads and writes the same sessions keyed by UUID string.
     */
    public static final ConcurrentHashMap<String, Session> _sessions = new ConcurrentHashMap<>();
    /**
     * Set only by init; destroy dereferences it, so destroy relies on init having run first.
     */
    private ScheduledExecutorService _cleanerExecutor;

    @Override
    public void create(AsyncContext<char[]> invocationContext) {
        // The check runs before credentials are examined and compares with >, so with MAX_SESSIONS
        // at 100 a store holding exactly 100 sessions still admits one more.
        if (_sessions.size() > Constants.MAX_SESSIONS) {
            invocationContext.setError(new RuntimeException("Max Session Limit is reached."));
            return;
        }
        ExecutionContext.SecurityContext securityContext
                = invocationContext.getInvocationContext().getExecutionContext().retrieveSecurityContext();

        // the SecurityContext must be non-null and use a SAML HoK or bearer token scheme
        if (securityContext == null) {
            String msg = "Login attempt without credentials. Returning error.";
            _log.error(msg);
            throw new RuntimeException(msg);
        }
        // The scheme id decides whether the context can be parsed as SAML below; anything other
        // than the HoK or bearer ids is rejected by throwing, not through setError.
        Object scheme = securityContext.getProperty("authn_scheme_id");

        if ((!("com.vmware.vapi.std.security.saml_hok_token".equals(scheme)))
                && (!("com.vmware.vapi.std.security.saml_bearer_token".equals(scheme)))) {
            String msg = String.format("Login attempt with unsupported scheme %s. Bearer and HoK tokens are now supported. Returning error.",
                    scheme.toString());
            _log.error(msg);
            throw new RuntimeException(msg);
        }

        SamlAuthenticationData authData = SecurityContextFactory.parseSamlSecurityContext(securityContext);
        SamlToken samlToken = authData.getSamlToken();

        _log.info("Security Context: " + securityContext);

        // generate a unique session ID
        String session = UUID.randomUUID().toString();
        // Only the UUID's groups after the first are logged; for an id of the form g1-g2-g3-g4-g5
        // the log shows g2-g3-g4-g5, so the full id never reaches the log.
        String sessionLog = session == null ? null : String.join("-", ArrayUtils.remove(session.split("-"), 0));
        _log.info("session: create - " + sessionLog);
        // Session copies subject, groups and UPN from the token and stamps creation and
        // last-access time as now, which starts its 120 second lifetime.
        Session result = new Session(session, samlToken);
        _sessions.put(session, result);
        // The id is returned as chars; callers present it back in a session security context, from
        // which delete and get recover it.
        invocationContext.setResult(session.toCharArray());
    }

    @Override
    public void delete(AsyncContext<Void> invocationContext) {
        _log.info("delete()");
        SessionSecurityContext cntx = SecurityContextFactory
                .parseSessionSecurityContext(invocationContext
                        .getInvocationContext().getExecutionContext()
                        .retrieveSecurityContext());
        String sessionId = new String(cntx.getSessionId());
        _log.info("session: delete");
        // Removal is unconditional: an unknown or already removed id leaves the store unchanged
        // and still reports success.
        _sessions.remove(sessionId);
        invocationContext.setResult(null);
    }

    @Override
    public void get(AsyncContext<SessionTypes.Info> invocationContext) {
        SessionSecurityContext cntx = SecurityContextFactory.parseSessionSecurityContext(invocationContext.getInvocationContext().getExecutionContext().retrieveSecurityContext());
        String sessionId = new String(cntx.getSessionId());
        _log.info("session: get");

        Session result = _sessions.get(sessionId);
        // Expired sessions are rejected here but stay in the store until the cleaner or a delete
        // removes them; get does not refresh the last-access time.
        if (result == null || !result.isValid()) {
            String msg = "No session opened!";
            _log.error(msg);
            throw new RuntimeException(msg);
        }

        long curCal = System.currentTimeMillis();
        invocationContext.setResult(result.getInfo());
    }

    /**
     * Get Session object using sessionId. Update last access time.
     * Returns null if the session is missing or expired.
     */
    public Session getSessionAndUpdateAccess(String sessionId) {
        Session session = _sessions.get(sessionId);
        if (session == null) {
            _log.debug("Session not found in session store");
        } else if (session.isValid()) {
            session.updateLastAccessTime();
            return session;
        }
        return null;
    }

    /**
     * Removes specified session from the session store
     */
    public synchronized void removeSession(final String sessionId) {
        Session invalidatedSession = _sessions.remove(sessionId);
        if (invalidatedSession != null) {
            _log.debug("Invalidated session");
        } else {
            _log.debug("SessionId not found in store, do not invalidate");
        }
    }

    /**
     * Retrieves SamlToken from the session stored under the given sessionId
     *
     * @return SamlToken, or null if there is no such session or it has expired
     */
    public SamlToken getActAsToken(String sessionId) {
        Session session = _sessions.get(sessionId);
        // Unlike getSessionAndUpdateAccess, this lookup leaves the last-access time untouched.
        return (session == null || !session.isValid()) ? null : session.getActAsToken();
    }

    /**
     * Delete obsolete sessions from store. Returns number of sessions cleaned
     */
    public int cleanObsoleteSessions() {
        int count = 0;
        // ConcurrentHashMap iteration is weakly consistent, so removing entries while looping is
        // allowed, and sessions created meanwhile may or may not be visited.
        for (Session session : _sessions.values()) {
            // Thread.interrupted both tests and clears the flag; shutdownNow in destroy interrupts
            // the cleaner thread, which then ends the pass early with the count so far.
            if (Thread.interrupted()) {
                _log.warn("Thread was interrupted, returning...");
                return count;
            }
            if (session != null && !session.isValid()) {
                removeSession(session.getSessionId());
                count++;
            }
        }
        return count;
    }

    private class ExpiredSessionsCleaner implements Runnable {

        @Override
        public void run() {
            try {
                int count = cleanObsoleteSessions();
                _log.debug("Number of sessions cleaned : " + count);
            } catch (Exception e) {
                // Catching here matters because an exception escaping run would cancel all later
                // runs scheduled by scheduleAtFixedRate.
                _log.error("Unable to invalidate sessions." + e.getMessage());
            }
        }
    }

    @PostConstruct
    public void init() {
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
        _cleanerExecutor = executor;
        // The first pass runs immediately, then every 120 seconds on a single thread, the same
        // length as the session timeout.
        executor.scheduleAtFixedRate(new ExpiredSessionsCleaner(), 0, 120L, TimeUnit.SECONDS);
    }

    @PreDestroy
    public void destroy() {
        // shutdownNow interrupts a running pass and discards pending runs; the session map itself
        // is left intact.
        _cleanerExecutor.shutdownNow();
    }
}
