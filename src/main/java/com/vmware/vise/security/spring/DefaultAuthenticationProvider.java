/*
 * Authenticates web client users for Spring Security and manages their session lifecycle.
 * authenticate decodes Base64 username/password tokens, runs every registered authentication
 * handler unless the session already carries the logged-in marker, and returns a new token.
 * successfulAuthentication then sets that marker once, runs each handler's success callback, and
 * initializes the session by notifying UserSessionListeners on one shared thread pool, counting
 * down the session monitor latch when done. logout waits briefly on that latch, notifies
 * user-session and client-session-end listeners, runs handlers in reverse order, marks the client
 * logged out and invalidates the session. The handler list is cached, and initialize must run
 * first so that registry changes reset the cache.
 */
package com.vmware.vise.security.spring;

import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vise.security.ClientSessionEndListener;
import com.vmware.vise.security.SessionListener;
import com.vmware.vise.security.UserSessionListener;
import com.vmware.vise.security.authentication.AuthenticationHandler;
import com.vmware.vise.security.authentication.PrimaryAuthenticationHandler;
import com.vmware.vise.security.authentication.SecondaryAuthenticationHandler;
import com.vmware.vise.security.internal.Config;
import com.vmware.vise.security.internal.SecurityUtil;
import com.vmware.vise.security.websso.WebssoAuthenticationToken;
import com.vmware.vise.util.ConversionUtil;
import com.vmware.vise.util.ExceptionUtil;
import com.vmware.vise.util.PropertyUtil;
import com.vmware.vise.util.StringUtil;
import com.vmware.vise.util.client.configuration.ConfigurationService;
import com.vmware.vise.util.concurrent.BlockingUtil;
import com.vmware.vise.util.concurrent.QueuingCachedThreadPool;
import com.vmware.vise.util.concurrent.ThreadPoolManager;
import com.vmware.vise.util.concurrent.WorkerThreadFactory;
import com.vmware.vise.util.debug.TimeMonitor;
import com.vmware.vise.util.i18n.ResourceUtil;
import com.vmware.vise.util.service.ServiceListener;
import com.vmware.vise.util.service.ServiceRegistry;
import com.vmware.vise.util.session.SessionDataContainerMissingException;
import com.vmware.vise.util.session.SessionUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * Default authentication provider.
 */
public class DefaultAuthenticationProvider
   implements DefaultAuthenticationProviderInternal {
   private static final Log _logger =
      LogFactory.getLog(DefaultAuthenticationProvider.class);
   /**
    * Prefix placed before the localized message when a login is refused because the same session
    * is still logging out.
    */
   private static final String GENERAL_FAULT = "generalFault=";

   // A single thread pool shared by all provider instances.
   private static final QueuingCachedThreadPool _threadPool =
      new QueuingCachedThreadPool(300,
         new WorkerThreadFactory("session-init-pool"),
         Config.DEFAULT_AUTH_PROVIDER_QCTP_EXPIRATION_THRESHOLD_MILLIS,
         TimeUnit.MILLISECONDS,
         10L, TimeUnit.MINUTES,
         // Expired tasks are run on the calling thread.
         QueuingCachedThreadPool.TaskExpirationPolicy.CALLER_RUNS, true, null,
         Config.THREAD_POOL_WARN_QUEUE_WAIT_TIME_THRESHOLD_NANOS, TimeUnit.NANOSECONDS,
         Config.THREAD_POOL_WARN_DIAGNOSTICS_EXPIRED_TASK_STEP_SIZE,
         Config.THREAD_POOL_WARN_DIAGNOSTICS_DELAYED_TASK_STEP_SIZE,
         Config.THREAD_POOL_WARN_DIAGNOSTICS_MIN_TIME_APART_NANOS,
         TimeUnit.NANOSECONDS
      );
   static {
      // A static initializer runs once per class load, so the single shared pool is registered
      // once, however many providers are built.
      ThreadPoolManager.getInstance().register(_threadPool);
   }

   // Log a warning if handling a UserSessionListener takes longer than this.
   // ClientSessionEndListeners use the logout threshold as well.
   private static final long LOGIN_TIME_THRESHOLD_FOR_USER_SESSION_LISTENERS =
      TimeUnit.SECONDS.toNanos(3);
   /**
    * Both thresholds are 3 s expressed in nanoseconds (3,000,000,000), the unit the TimeMonitor
    * checks are given.
    */
   private static final long LOGOUT_TIME_THRESHOLD_FOR_USER_SESSION_LISTENERS =
      TimeUnit.SECONDS.toNanos(3);

   /**
    * Session data key whose presence means successfulAuthentication has already run for the
    * session; authenticate skips the handlers when it is set.
    */
   private static final String ATTR_NAME_LOGGED_IN = "LOGGED_IN";

   private final UserDetailsService _userDetailsService;
   private final ServiceRegistry _serviceRegistry;
   /**
    * Cached, deduplicated handler array; null means it must be rebuilt. Being volatile lets
    * getAuthenticationHandlers read it without locking, while every write happens under
    * _authenticationHandlersLockObj.
    */
   private volatile AuthenticationHandler[] _authenticationHandlers;
   private final Object _authenticationHandlersLockObj = new Object();
   /**
    * Milliseconds that invokeSessionListeners waits for all listeners of one phase before giving
    * up on the stragglers.
    */
   private final long _userSessionListenerTimeout;

   /**
    * Session data key under which the login-time listener errors are stored, so a failed session
    * initialization can be detected later.
    */
   public static final String SESSION_ERROR_KEY = "sessionError";

   public static final String PROP_NAME__USER_SESSION_LISTENER_TIMEOUT =
      "UserSessionListener.timeout";
   /**
    * 120000 ms is two minutes.
    */
   public static final long DEFAULT_USER_SESSION_LISTENER_TIMEOUT_IN_MILLIS =
      120000L;

   public DefaultAuthenticationProvider(UserDetailsService userDetailsService,
                                        ServiceRegistry serviceRegistry) {
      // Passing null makes the other constructor look the ConfigurationService up in the registry.
      this(userDetailsService, serviceRegistry, null);
   }

   // The ServiceRegistry may be null; then the default timeout is used unless
   // a ConfigurationService is given.
   public DefaultAuthenticationProvider(UserDetailsService userDetailsService,
                                        ServiceRegistry serviceRegistry,
                                        ConfigurationService configurationService) {
      this._userDetailsService = userDetailsService;
      this._serviceRegistry = serviceRegistry;

      // The registry is consulted only when no ConfigurationService was passed in, so an explicit
      // one takes precedence.
      if (configurationService == null && _serviceRegistry != null) {
         configurationService =
            (ConfigurationService)_serviceRegistry.getService(
               ConfigurationService.class.getName()
            );
      }

      if (configurationService != null) {
         // The timeout is read in milliseconds, with the two-minute default passed as the
         // fallback.
         this._userSessionListenerTimeout = PropertyUtil.getLongProperty(
            configurationService, PROP_NAME__USER_SESSION_LISTENER_TIMEOUT,
            DEFAULT_USER_SESSION_LISTENER_TIMEOUT_IN_MILLIS
         );

         // Update the thread pool configuration (there is only one global thread
         // pool).
         _threadPool.useConfigurationService(configurationService);
      } else {
         // With neither a ConfigurationService nor a registry, the fixed default applies and the
         // shared pool keeps its current configuration.
         this._userSessionListenerTimeout =
            DEFAULT_USER_SESSION_LISTENER_TIMEOUT_IN_MILLIS;
      }
   }

   @Override
   public void initialize() {
      // Must run once after construction; it calls the registry, so it needs a non-null
      // ServiceRegistry.
      registerServiceListeners();
   }

   @Override
   public UserDetailsService getUserDetailsService() {
      return _userDetailsService;
   }

   /**
    * Double-checked locking: the fast path returns the cached array without a lock; otherwise the
    * array is rebuilt under the lock from three registry lookups.
    */
   public AuthenticationHandler[] getAuthenticationHandlers() {
      AuthenticationHandler[] handlers = _authenticationHandlers;
      if (handlers != null) {
         return handlers;
      }

      synchronized (_authenticationHandlersLockObj) {
         // Checked again under the lock because another thread may have built the array, or a
         // listener may have reset it, since the unlocked read.
         if (_authenticationHandlers == null) {
            List servAuths =
               _serviceRegistry.getServices(AuthenticationHandler.class.getName());
            List primaryAuths =
               _serviceRegistry.getServices(
                  PrimaryAuthenticationHandler.class.getName()
               );
            List secondaryAuths =
               _serviceRegistry.getServices(
                  SecondaryAuthenticationHandler.class.getName()
               );
            // LinkedHashSet keeps the first position of each handler and drops repeats. Example:
            // primary [P], secondary [S], general [P, G] gives [P, S, G], so primary handlers run
            // first and a handler registered under several types runs once.
            Set<AuthenticationHandler> unionOfAuths =
               new LinkedHashSet<AuthenticationHandler>(primaryAuths);
            unionOfAuths.addAll(secondaryAuths);
            unionOfAuths.addAll(servAuths);

            _authenticationHandlers =
               unionOfAuths.toArray(new AuthenticationHandler[0]);
         }
         // The local copy is taken inside the lock, so a reset by a listener after unlock cannot
         // make this call return null.
         handlers = _authenticationHandlers;
      }
      return handlers;
   }

   /**
    * There is a caching of the authentication handlers so we must register
    * listeners that will invalidate the cache when there is a change in
    * the services.
    */
   private void registerServiceListeners() {
      // One listener serves every event: any add or removal of any of the three handler types
      // drops the cache, and the next getAuthenticationHandlers call rebuilds it. Taking the same
      // lock makes a reset wait for a rebuild in progress, so a stale array cannot overwrite the
      // reset.
      ServiceListener serviceListener = new ServiceListener() {
         @Override
         public void serviceRemoved(Object context) {
            synchronized (_authenticationHandlersLockObj) {
               _authenticationHandlers = null;
            }
         }

         @Override
         public void serviceAdded(Object context) {
            synchronized (_authenticationHandlersLockObj) {
               _authenticationHandlers = null;
            }
         }
      };

      // All three service types feed the cached array, so a change to any of them has to be
      // observed.
      _serviceRegistry.registerServiceListener(
         AuthenticationHandler.class.getName(), serviceListener
      );
      _serviceRegistry.registerServiceListener(
         PrimaryAuthenticationHandler.class.getName(), serviceListener
      );
      _serviceRegistry.registerServiceListener(
         SecondaryAuthenticationHandler.class.getName(), serviceListener
      );
   }

   /**
    * Authenticate the user.
    *
    * Implementation of Spring interface {@link AuthenticationProvider}.
    */
   public Authentication authenticate(Authentication authentication)
      throws AuthenticationException
   {
      // Every failure leaves through the catch below: AuthenticationExceptions are rethrown as
      // they are, and anything else is wrapped.
      try {
         if (_logger.isTraceEnabled()) {
            String callstack = ExceptionUtil.getCurrentStackTrace();
            _logger.trace("authentication starting\n" + callstack);
         } else {
            _logger.info("authentication starting");
         }

         // Decoding comes first so that the empty-name check and the handlers see the plain
         // username and password.
         authentication = decodeAuthToken(authentication);

         String username = (String) authentication.getPrincipal();
         if (authentication instanceof UsernamePasswordAuthenticationToken) {
            // The empty-username check applies only to username/password tokens; other token kinds
            // go straight on to the session checks.
            if (StringUtil.isNullOrEmpty(username)) {
               String errMsg = SecurityUtil
                  .getLocalizedString("error.invalidCredentials");
               throw new BadCredentialsException(errMsg);
            }
         }

         boolean loggedIn = false;
         // HttpServletRequest.getSession() with no argument creates a session when none exists.
         HttpSession httpSession = getSession(authentication);
         // A login that arrives while the same session is still logging out is refused with the
         // general-fault prefixed message.
         if (SessionUtil.isLogoutInitiated(httpSession)) {
            String errMsg = GENERAL_FAULT
                  + SecurityUtil.getLocalizedString("error.cantLoginBecauseStillLoggingOut");
            throw new DefaultAuthenticationException(errMsg, null);
         } else if (httpSession != null && SessionUtil.getData(ATTR_NAME_LOGGED_IN, httpSession) != null) {
               _logger.warn("Already logged in session");
               loggedIn = true;
         }

         if (!loggedIn) {
            // Saved so that the finally block can restore it after the handler loop.
            ClassLoader originalClassLoader =
               Thread.currentThread().getContextClassLoader();
            try {
               for (AuthenticationHandler handler : getAuthenticationHandlers()) {
                  _logger.info("Authenticating user: " + username
                     + " using authentication handler: " + handler.toString());

                  // Make sure thread context class loader is the class loader
                  // for the handler.
                  ClassLoader handlerClassLoader =
                     handler.getClass().getClassLoader();
                  // Each handler runs with its own class loader as context loader; the thread's
                  // original loader is set back after the loop.
                  Thread.currentThread().setContextClassLoader(handlerClassLoader);

                  // A handler rejects by throwing; the first exception ends the loop, so later
                  // handlers don't run, and the catch below handles it.
                  handler.authenticate(authentication);
               }
            } finally {
               // Restored even when a handler throws, so the calling thread does not keep the last
               // handler's class loader.
               Thread.currentThread().setContextClassLoader(originalClassLoader);
            }
         }

         if (authentication instanceof UsernamePasswordAuthenticationToken) {
            // The returned token carries only the username, with null credentials and authorities,
            // so the decoded password is not passed onward.
            return new UsernamePasswordAuthenticationToken(username, null,
               (Collection) null);
         }

         // Any other token kind is answered with a fresh WebSSO token marked authenticated; the
         // details of the incoming token are not copied to it.
         WebssoAuthenticationToken authToken = new WebssoAuthenticationToken();
         authToken.setAuthenticated(true);

         return authToken;
      } catch (Exception e) {
         // Spring failures such as BadCredentialsException reach the caller unchanged; any other
         // exception becomes a DefaultAuthenticationException with a localized message and the
         // cause attached.
         if (e instanceof AuthenticationException) {
            AuthenticationException authException = (AuthenticationException) e;
            _logger.error("Authentication failure", e);
            throw authException;
         }

         String errMsg =
            SecurityUtil.getLocalizedString("error.authenticateError");

         _logger.error("Unknown error during authentication", e);
         throw new DefaultAuthenticationException(errMsg, e);
      }
   }

   private HttpServletRequest getRequest(Authentication authentication) {
      // Assumes the details are WebAuthenticationDetails; any other details type fails the cast,
      // and authenticate wraps that failure like any other error.
      return ((WebAuthenticationDetails) authentication.getDetails()).getRequest();
   }

   private HttpSession getSession(Authentication authentication) {
      return getRequest(authentication).getSession();
   }

   /**
    * Logs out the session of the given request.
    */
   public void logout(HttpServletRequest request,
      HttpServletResponse response, Authentication authentication) {

      // Delegates to logout(HttpSession); this overload returns quietly on a null session, whereas
      // the other throws.
      HttpSession session = request.getSession();
      if (session == null) {
         return;
      }

      logout(session);
   }

   @Override
   public void logout(HttpSession session) {
      String sessionInfo = null; // need to be declared out here for logging
      // A null session is a caller error here, unlike the request-based overload.
      if (session == null) {
         throw new IllegalArgumentException("The session is null." +
            " Can't log out.");
      }

      try {
         String clientId = SessionUtil.getClientId(session);
         // Without a clientId the method returns early: nothing is marked as logged out and the
         // session is not invalidated.
         if (clientId == null) {
            _logger.warn("The session is not associated with a clientId." +
               " Will skip most of the logout procedure.");
            return;
         }

         // Read before any step that could invalidate the session, because it is handed to
         // SessionListener.invalidate at the end.
         String hashedSessionId = SessionUtil.getHashedSessionId(session);

         // calculate here so we have it for logging at the end.
         sessionInfo = SessionUtil.getSessionInfo(session);

         // An invalid clientId ends the logout here, after logging its history when one exists.
         if (!SessionUtil.isValidClientId(clientId)) {
            String clientIdHistoryEvents =
               SessionUtil.getClientIdHistory(clientId, false);
            _logger.info("The clientId is not valid. Probably already" +
               " logged out and destroyed. Skipping logout. ("
               + sessionInfo
               + ", "
               + (clientIdHistoryEvents != null
                  ? "history: " + clientIdHistoryEvents
                  : "no history data available")
               + ")");
            return;
         }

         _logger.info("Beginning logout for " + sessionInfo);

         // Only a call for which markAsLoggingOut returns true continues; a concurrent or repeated
         // logout for the same client logs both flags and returns.
         if (!SessionUtil.markAsLoggingOut(clientId)) {
            boolean loggingOut = SessionUtil.isLoggingOut(clientId);
            boolean loggedOut = SessionUtil.isLoggedOut(clientId);
            _logger.warn("Already logged out session: " + sessionInfo
               + "\nFlags: loggingOut=" + loggingOut + ", loggedOut="
               + loggedOut);
            return;
         }

         // Perform a brief wait on the session monitor in case the session
         // initialization isn't done, so that it can complete before the
         // various services are logged out.
         if (!BlockingUtil.await(SessionUtil.getSessionMonitor(session),
            10L,
            TimeUnit.SECONDS)) {
            // A false result after 10 s means the latch that successfulAuthentication counts down
            // in its finally block was still up, for example while initSession was running.
            _logger.warn("The session initialization did not complete within the" +
               " allotted timeout. Proceding with the logout anyway. This may" +
               " cause some initialization-related errors to be printed in the" +
               " log because the initialization may not be able to complete" +
               " properly once we start logging out of the various services.");
         }

         if (_logger.isTraceEnabled()) {
            // The attribute dump is produced only at trace level, so it adds no work otherwise.
            SessionUtil.dumpSessionAttributeNames(session);
         }

         _logger.info("Will notify " + UserSessionListener.class.getSimpleName()
            + "s");
         // Trigger the UserSessionListeners.
         List<UserSessionListener> userSessionListeners =
            (List<UserSessionListener>) SessionUtil.getData(
                  "USER_SESSION_LISTENERS", session);
         // These are the listeners initSession stored at login, so the same set gets sessionEnded.
         // The locale is null because logout has none, and errors from this phase are logged but
         // not stored in the session.
         invokeSessionListeners(session, null, userSessionListeners, Phase.LOGOUT);

         _logger.info("Will notify " + ClientSessionEndListener.class.getSimpleName()
             + "s");
         // Client-session-end listeners are looked up afresh in the registry and run one after
         // another on this thread.
         invokeClientSessionEndListeners(session);

         // Invoke handlers in reverse.
         _logger.info("Will invoke the " + AuthenticationHandler.class.getSimpleName()
            + "s");
         // Handlers run in reverse of login order: for [P, S, G] the calls are G, S, P.
         AuthenticationHandler[] handlers = getAuthenticationHandlers();

         for(int i = handlers.length - 1; i >= 0; --i) {
            AuthenticationHandler handler = handlers[i];

            try {
               _logger.info("Logging out using authentication handler: " +
                  handler.toString());

               // A failing handler is only logged, so each remaining handler still gets its logout
               // call.
               handler.logout(session);
            } catch(Exception e) {
               _logger.warn("Failed to logout using authentication handler: " +
                  handler.getClass().getCanonicalName(), e);
            }
         }

         // The stored listener list is removed before the session is invalidated.
         SessionUtil.removeData("USER_SESSION_LISTENERS", session);

         // Mark as logged out after running the logout methods above but
         // before invalidating the session.
         if (!SessionUtil.markAsLoggedOut(clientId)) {
            // A failure to mark the client as logged out is only logged; invalidation still
            // proceeds.
            _logger.warn("Failed to mark the session as 'logged out'");
         }

         // Invalidate the session and its client data.
         SessionListener.invalidate(clientId, session, hashedSessionId);

         // Drops the provider association that initSession stored in the session.
         Utils.removeAuthenticationProvider(session);

         // Do not access the session from here on, it may be invalidated.
         _logger.info("Completed logout for " + sessionInfo);
      } catch(SessionDataContainerMissingException e) {
         // The session is already cleaned up or being cleaned up.
         _logger.warn("clientId already missing. Skipping logout.", e);
      } catch(RuntimeException e) {
         // sessionInfo is still null when the failure happens before it is computed.
         _logger.error("logout failed for " + sessionInfo, e);
         throw e;
      }
   }

   /**
    * Return true if this <code>Class</code> supports the
    * <code>UsernamePasswordAuthenticationToken</code> class.
    */
   @Override
   public boolean supports(Class<?> authentication) {
      // Only UsernamePasswordAuthenticationToken and its subclasses are claimed, so Spring's
      // provider selection sends only those tokens here, although authenticate itself also handles
      // other tokens.
      return UsernamePasswordAuthenticationToken.class
         .isAssignableFrom(authentication);
   }

   @Override
   public void successfulAuthentication(HttpServletRequest request,
      HttpServletResponse response, Authentication authentication) {
      HttpSession session = request.getSession();

      String sessionInfo = SessionUtil.getSessionInfo(session);

      if (_logger.isTraceEnabled()) {
         String callstack = ExceptionUtil.getCurrentStackTrace();
         _logger.info("Successful authentication handler running for "
            + sessionInfo + "\n" + callstack);
      } else {
         _logger.info("Successful authentication handler running for " + sessionInfo);
      }

      // setDataIfAbsent returns the earlier value, so a non-null result means an earlier call
      // already set the marker; the handlers and initialization therefore run once per session. On
      // that early return the latch is not counted down here.
      Object alreadyLoggedIn =
         SessionUtil.setDataIfAbsent(ATTR_NAME_LOGGED_IN, Boolean.TRUE, session);
      if (alreadyLoggedIn != null) {
         _logger.warn("Already logged in session: " + sessionInfo);
         return;
      }

      // The session monitor is released once the initialization below has
      // completed (or failed).
      CountDownLatch sessionInitialized = SessionUtil.getSessionMonitor(request
         .getSession());

      // try/finally makes sure the latch is counted down even if initSession throws, so a waiting
      // logout does not sit out its whole 10 s.
      try {
         _logger.info("Starting authhandlers for " + sessionInfo);
         for (AuthenticationHandler handler : getAuthenticationHandlers()) {
            try {
               // Errors from each handler are logged and swallowed, so one failing handler doesn't
               // stop the others or the session initialization.
               handler.successfulAuthentication(request, response, authentication);
            } catch (Exception e) {
               _logger.error("Error while running auth handler: "
                  + sessionInfo, e);
            }
         }

         _logger.info("Running initSession for " + sessionInfo);
         // Runs the UserSessionListeners synchronously, so the latch is released only after they
         // finish or their timeout ends.
         initSession(request);
      } finally {
         sessionInitialized.countDown();
      }
   }

   /**
    * Removes the Base64 encoding from the principal and credentials of a
    * username/password token.
    *
    * If the "_remember_me" or "_ignoreEncoding" request parameter is set, the
    * token is returned unchanged.
    */
   private Authentication decodeAuthToken(Authentication authentication) {
      // Tokens of other kinds, such as WebSSO tokens, pass through untouched.
      if (!(authentication instanceof UsernamePasswordAuthenticationToken)) {
         return authentication;
      }

      WebAuthenticationDetails webDetails =
            (WebAuthenticationDetails) authentication.getDetails();

      // If _remember_me is set, then we're re-using an existing, valid, token
      if (Boolean.parseBoolean(webDetails.getParameter("_remember_me"))) {
         return authentication;
      }

      // If ignoreEncoding is set, the credentials are plain text
      if (Boolean.parseBoolean(webDetails.getParameter("_ignoreEncoding"))) {
         return authentication;
      }

      // Copy the token without the Base64 encoding.
      String principal = (String) authentication.getPrincipal();
      // A null or empty principal is kept as it is, and authenticate then rejects it as invalid
      // credentials.
      String newPrincipal = principal;
      if (!StringUtil.isNullOrEmpty(principal)) {
         // The encoded text is turned into bytes with the platform default charset, and the
         // decoded bytes are read as UTF-8.
         byte[] bytes = Base64.decodeBase64(
               principal.getBytes());

         try {
            newPrincipal = new String(bytes, "UTF-8");
         } catch (UnsupportedEncodingException e) {
            // If the conversion throws, newPrincipal keeps the still-encoded value.
            _logger.error("Error decoding bytes to unicode ", e);
         }
      }

      Object newCredentials = authentication.getCredentials();
      // decodePassword returns either a char[] or null, which the char[] cast below relies on.
      newCredentials = decodePassword(newCredentials);

      // The two-argument constructor yields an unauthenticated token, which is what the handlers
      // receive.
      UsernamePasswordAuthenticationToken result =
            new UsernamePasswordAuthenticationToken(newPrincipal,
                  (char[]) newCredentials);
      // The details are copied across so that getRequest and getSession keep working on the
      // decoded token.
      result.setDetails(authentication.getDetails());

      return result;
   }

   private char[] decodePassword(Object credentials) {
      // Null credentials stay null, and a null password goes on to the handlers.
      if (credentials == null) {
         return null;
      }

      byte[] decodedBytes = null;
      Charset defaultCharset = Charset.defaultCharset();
      if (credentials instanceof String) {
         String str = (String)credentials;
         // An empty string short-cuts to an empty char array without calling the decoder.
         if("".equals(str)) {
            return StringUtil.EMPTY_CHAR_ARR;
         }

         byte[] bytes = str.getBytes(defaultCharset);
         decodedBytes = Base64.decodeBase64(bytes);
      } else if(credentials instanceof byte[]) {
         decodedBytes = Base64.decodeBase64((byte[])credentials);
      } else if(credentials instanceof char[]) {
         byte[] bytes = ConversionUtil.chars2bytes((char[])credentials, defaultCharset);
         decodedBytes = Base64.decodeBase64(bytes);
      } else {
         // Any other credential type is rejected with BadCredentialsException, which authenticate
         // passes through unchanged.
         String errMessage =
            "Unsupported password type: " + credentials.getClass().getCanonicalName();
         throw new BadCredentialsException(errMessage);
      }

      Charset utf8 = StringUtil.CHARSET_UTF8;
      // Every accepted input type ends here, with the decoded bytes read as UTF-8 characters.
      return ConversionUtil.bytes2chars(decodedBytes, utf8);
   }

   /**
    * Unlike UserSessionListeners, these listeners run on the calling thread with no overall
    * timeout; a slow one delays the rest of logout.
    */
   private void invokeClientSessionEndListeners(HttpSession session) {
      List<ClientSessionEndListener> listeners = null;
      try {
         // A failed registry lookup is logged and the notification is skipped, but logout carries
         // on.
         listeners =
            _serviceRegistry.getServices(ClientSessionEndListener.class.getName());
      } catch (Exception e) {
         _logger.error("Error when getting implementers of "
                       + "ClientSessionEndListener interface", e);
         return;
      }

      if (listeners == null) {
         _logger.info("No ClientSessionEndListener found.");
         return;
      }

      TimeMonitor timeMonitor = new TimeMonitor();
      // The client id, not the servlet session id, is what each listener receives as the session
      // id.
      String sessionId = SessionUtil.getClientId(session);

      for (ClientSessionEndListener listener : listeners) {
         if (listener == null) {
            continue;
         }

         try {
            if (_logger.isDebugEnabled()) {
               _logger.debug("Invoking sessionEnded on " + listener);
            }

            // The timer is restarted for each listener, so each one is measured on its own.
            timeMonitor.init();
            listener.sessionEnded(sessionId);
         } catch (Exception e) {
            _logger.error("Error ending session: ", e);
         } finally {
            // Runs in finally, so a listener that took over 3 s is reported whether it succeeded
            // or threw.
            timeMonitor.logTimeIfExceeding(
               LOGOUT_TIME_THRESHOLD_FOR_USER_SESSION_LISTENERS,
               "DefaultAuthenticationProvider.logout",
               ClientSessionEndListener.class,
               listener
            );
         }
      }
   }

   /**
    * Initializes the user's session.
    */
   private void initSession(HttpServletRequest request) {
      HttpSession session = request.getSession();
      String sessionInfo = SessionUtil.getSessionInfo(session);

      _logger.info("Initializing Session: " + sessionInfo);

      _logger.debug("Setting authentication provider for " + sessionInfo);
      // Stores this provider in the session; logout removes it again through
      // Utils.removeAuthenticationProvider.
      Utils.setAuthenticationProvider(this, session);
      _logger.debug("Authentication provder set for session " + sessionInfo);

      List<UserSessionListener> listeners = getSessionListeners(request);

      int numberOfListeners = 0;
      if (listeners != null) {
         numberOfListeners = listeners.size();
      }

      _logger.debug("Found " + numberOfListeners + " sessionlisteners for "
         + sessionInfo);

      // These listeners should be removed when we log the user out.
      _logger.debug("Setting session listeners for " + sessionInfo);
      // The list is stored even when null, so logout reads the same value and skips the listeners
      // when it is null.
      SessionUtil.setData("USER_SESSION_LISTENERS", listeners,
         session);
      _logger.debug("Session listeners set for " + sessionInfo);

      // With no listener list, initialization ends without invoking anything, and no session error
      // is recorded.
      if (listeners == null) {
         _logger.debug("Listeners null, setting SESSION_INITIALIZED_KEY true for "
            + sessionInfo);

         return;
      }

      // The request's locale is passed on to each listener's sessionStarted call.
      invokeSessionListeners(session, ResourceUtil.getLocale(request), listeners,
         Phase.LOGIN);

      _logger.info("Session initialization complete for " + sessionInfo);
   }

   private List<UserSessionListener> getSessionListeners(HttpServletRequest request) {
      String sessionInfo = SessionUtil.getSessionInfo(request.getSession());

      _logger.info("Retrieving session listeners for " + sessionInfo);

      String contextPath = request.getContextPath();
      if (contextPath.startsWith("/")) {
         contextPath = contextPath.substring(1);
      }

      _logger.debug("Context path: " + contextPath);

      try {
         // Returns every registered UserSessionListener; a lookup failure yields null, which
         // initSession treats as having no listeners.
         return _serviceRegistry.getServices(UserSessionListener.class.getName());
      } catch (Exception e) {
         _logger.error("Error when getting implementers of UserSessionListener "
                       + "interface", e);
         return null;
      }
   }

   /**
    * This method will notify listeners for a phase ( login/logout), handle errors
    * in case the phase was login, and wait for traversing listeners for a certain
    * amount of time.
    */
   private void invokeSessionListeners(final HttpSession session,
                                       final Locale locale,
                                       List<UserSessionListener> listeners,
                                       final Phase phase) {
      if (_logger.isDebugEnabled()) {
         String sessionInfo = SessionUtil.getSessionInfo(session);
         _logger.debug("Invoking session listeners for " + sessionInfo);
      } else {
         _logger.info("Invoking session listeners");
      }

      // A null or empty list returns before anything is submitted to the pool.
      if (listeners == null || listeners.isEmpty()) {
         _logger.info("There are no registered listeners.");
         return;
      }

      // One event object is shared by every listener task.
      final HttpSessionEvent event = new HttpSessionEvent(session);

      // One count per listener; each task counts down in its finally block, even when its listener
      // fails, so the wait below ends once every task has finished.
      final CountDownLatch workerDone = new CountDownLatch(listeners.size());

      // Copy-on-write list because the worker threads add errors concurrently, and late workers
      // may still add after the caller has stopped waiting.
      final List<Throwable> errors = new CopyOnWriteArrayList<Throwable>();

      // Get the session's context because we need to pass that to the
      // listeners if the thread is switched
      final SessionUtil.ThreadContext threadContext = SessionUtil.getThreadContext();

      // Store the listener objects so we can more easily log which ones
      // are 'unfinished' in case we don't finish on time. Use a
      // 'synchronized' wrapper here because the elements are removed from
      // multiple threads concurrently.
      final List<UserSessionListener> unfinishedListeners =
         Collections.synchronizedList(
            new ArrayList<UserSessionListener>(listeners.size())
         );

      // One task per listener; all are submitted before waiting, so the listeners run in parallel
      // on the shared pool.
      for (final UserSessionListener listener : listeners) {
         Runnable runnable = new Runnable() {
            @Override
            public void run() {
               TimeMonitor timeMonitor = new TimeMonitor();

               // Get current context to we can set it back after calling the
               // listeners.
               SessionUtil.ThreadContext masterContext =
                  SessionUtil.getThreadContext(false);

               try {
                  // The worker adopts the caller's session context and restores its own in
                  // finally, so a pool thread does not keep this session's context afterwards.
                  SessionUtil.setThreadContext(threadContext);

                  // Start the timer after setting the thread context
                  timeMonitor.init();

                  if (phase == Phase.LOGIN) {
                     listener.sessionStarted(event, locale);
                  } else if (phase == Phase.LOGOUT) {
                     listener.sessionEnded(event);
                  } else {
                      throw new IllegalStateException("Unsupported phase: " + phase);
                  }
               } catch (Throwable e) {
                  // Catching Throwable records Errors as well; the return in the catch block still
                  // runs the finally block, so the latch is always counted down.
                  _logger.error(UserSessionListener.class.getSimpleName() + " "
                     + listener.toString() + " failed.", e);
                  errors.add(e);
                  return;
               } finally {
                  // Chooses between the login and logout thresholds, both 3 s.
                  if (phase == Phase.LOGIN) {
                     timeMonitor.logTimeIfExceeding(
                        LOGIN_TIME_THRESHOLD_FOR_USER_SESSION_LISTENERS,
                        "DefaultAuthenticationProvider.invokeSessionListeners(login)",
                        UserSessionListener.class,
                        listener
                     );
                  } else {
                     timeMonitor.logTimeIfExceeding(
                        LOGOUT_TIME_THRESHOLD_FOR_USER_SESSION_LISTENERS,
                        "DefaultAuthenticationProvider.invokeSessionListeners(logout)",
                        UserSessionListener.class,
                        listener
                     );
                  }

                  SessionUtil.setThreadContext(masterContext);
                  // Removed before counting down, so the list no longer holds this listener once
                  // the wait below can see the count reach zero.
                  unfinishedListeners.remove(listener);
                  workerDone.countDown();
               }
            }

            @Override
            public String toString() {
               return "UserSessionListener:"
                     + (phase == Phase.LOGIN ? "login" : "logout")
                     + ":" + listener.toString();
            }
         };

         // Added before submit, so that the worker's remove always finds the entry even when the
         // task finishes at once.
         unfinishedListeners.add(listener);
         // According to the pool's CALLER_RUNS expiration policy, an expired task runs on the
         // calling thread.
         _threadPool.submit(runnable);
      }

      // Example: with 3 listeners and the default 120000 ms, a listener that hangs keeps the count
      // at 1, the wait returns false after two minutes, and unfinishedListeners names the one
      // still running.
      if (!BlockingUtil.await(workerDone, _userSessionListenerTimeout,
            TimeUnit.MILLISECONDS)) {
         // A false result is split into interruption and timeout by checking the current thread's
         // interrupt flag.
         if (Thread.currentThread().isInterrupted()) {
            _logger.warn(phase + ": Thread interruption occurred while"
                  + " waiting for the UserSessionListeners to complete."
                  + " Listeners that haven't finished: "
                  + unfinishedListeners.toString());
         } else {
            _logger.warn(phase + ": Some UserSessionListeners did not complete on"
                  + " time. Will not wait for them any longer. Listeners that"
                  + " haven't finished: " + unfinishedListeners.toString());

            // If this happened during login, record an additional error.
            if (phase == Phase.LOGIN) {
               String errMsg = SecurityUtil.getLocalizedString(
                        "error.someUserSessionListenersTimedOutDuringLogin");

               // Only a login timeout becomes a recorded error; at logout a timeout is just
               // logged.
               errors.add(new MethodFault(errMsg));
            }
         }
      }

      // Errors are stored only for the login phase. The unmodifiable view wraps the live list, so
      // errors that late workers add after the timeout still show up through it.
      if (phase == Phase.LOGIN && !errors.isEmpty()) {
         // Store the errors in the session so that it is known that the
         // session initialization failed.
         SessionUtil.setData(
            SESSION_ERROR_KEY,
            java.util.Collections.unmodifiableList(errors),
            session
         );
      }

      if (_logger.isDebugEnabled()) {
         String sessionInfo = SessionUtil.getSessionInfo(session);
         _logger.debug("Invoke session listeners complete " + sessionInfo);
      }
   }

   /**
    * Selects which listener callback is invoked and which time threshold is applied.
    */
   private enum Phase {
      LOGIN,
      LOGOUT
   }
}
