// Stand-in for the web client framework's session helpers. A browser client names itself with a
// client id (a UUID) that is associated with its HTTP session; each client id has a data container
// and a login state (active, logging out, logged out). Data of a session is kept in the session.
// The request and session being served are kept per thread.
package com.vmware.vise.util.session;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class SessionUtil {
   private static final Log _logger = LogFactory.getLog(SessionUtil.class);
   private static final String CLIENT_ID_ATTR = "com.vmware.vise.clientId";
   private static final String DATA_PREFIX = "com.vmware.vise.data.";
   private static final String MONITOR_ATTR = "com.vmware.vise.sessionMonitor";
   private static final Map<String, Client> CLIENTS = new ConcurrentHashMap<>();
   private static final ThreadLocal<ThreadContext> CONTEXT = new ThreadLocal<>();

   private enum State { ACTIVE, LOGGING_OUT, LOGGED_OUT }

   private static final class Client {
      final Map<String, Object> data = new ConcurrentHashMap<>();
      final List<String> history = new CopyOnWriteArrayList<>();
      State state = State.ACTIVE;
   }

   /** The request and session a thread works for. */
   public static final class ThreadContext {
      HttpServletRequest request;
      HttpSession session;
   }

   private SessionUtil() {
   }

   public static ThreadContext getThreadContext() {
      return getThreadContext(true);
   }

   public static ThreadContext getThreadContext(boolean create) {
      ThreadContext context = CONTEXT.get();
      if (context == null && create) {
         context = new ThreadContext();
         CONTEXT.set(context);
      }
      return context;
   }

   public static void setThreadContext(ThreadContext context) {
      if (context == null) {
         CONTEXT.remove();
      } else {
         CONTEXT.set(context);
      }
   }

   public static void setHttpRequest(HttpServletRequest request) {
      if (request == null) {
         CONTEXT.remove();
         return;
      }
      ThreadContext context = getThreadContext(true);
      context.request = request;
      context.session = request.getSession(false);
   }

   public static HttpServletRequest getHttpRequest() {
      ThreadContext context = CONTEXT.get();
      return context == null ? null : context.request;
   }

   public static void setHttpSession(HttpSession session) {
      getThreadContext(true).session = session;
   }

   // ---- client ids

   public static String getClientId(HttpSession session) {
      return session == null ? null : (String) session.getAttribute(CLIENT_ID_ATTR);
   }

   public static void associateSessionWithClientId(HttpSession session, String clientId) {
      session.setAttribute(CLIENT_ID_ATTR, clientId);
      CLIENTS.computeIfAbsent(clientId, k -> new Client()).history
            .add("associated with session " + getHashedSessionId(session));
   }

   /** True for a client id that is known and not logged out. */
   public static boolean isValidClientId(String clientId) {
      Client client = CLIENTS.get(clientId);
      return client != null && client.state != State.LOGGED_OUT;
   }

   public static boolean isAssociatedWithInvalidClientId(HttpSession session) {
      String clientId = getClientId(session);
      return clientId != null && !isValidClientId(clientId);
   }

   public static boolean isLogoutInitiated(HttpSession session) {
      Client client = session == null ? null : client(getClientId(session));
      return client != null && client.state != State.ACTIVE;
   }

   public static boolean isLoggingOut(String clientId) {
      Client client = client(clientId);
      return client != null && client.state == State.LOGGING_OUT;
   }

   public static boolean isLoggedOut(String clientId) {
      Client client = client(clientId);
      return client != null && client.state == State.LOGGED_OUT;
   }

   public static boolean isLoggedOut(HttpSession session) {
      return isLoggedOut(getClientId(session));
   }

   /** Moves an active client to logging out; false when it was not active. */
   public static boolean markAsLoggingOut(String clientId) {
      return move(clientId, State.ACTIVE, State.LOGGING_OUT);
   }

   /** Moves a client that is logging out to logged out; false when it was not logging out. */
   public static boolean markAsLoggedOut(String clientId) {
      return move(clientId, State.LOGGING_OUT, State.LOGGED_OUT);
   }

   private static boolean move(String clientId, State from, State to) {
      Client client = client(clientId);
      if (client == null) {
         return false;
      }
      synchronized (client) {
         if (client.state != from) {
            return false;
         }
         client.state = to;
         client.history.add(to.name());
         return true;
      }
   }

   /** The events of the client id, or null when none are known. */
   public static String getClientIdHistory(String clientId, boolean detailed) {
      Client client = client(clientId);
      return client == null ? null : String.join(", ", client.history);
   }

   private static Client client(String clientId) {
      return clientId == null ? null : CLIENTS.get(clientId);
   }

   private static Client container(String clientId) {
      Client client = client(clientId);
      if (client == null) {
         throw new SessionDataContainerMissingException("No data for client " + getHashedClientId(clientId));
      }
      return client;
   }

   // ---- data of a client

   public static Object getData(String key, String clientId) {
      return container(clientId).data.get(key);
   }

   public static void setData(String key, Object value, String clientId) {
      container(clientId).data.put(key, value);
   }

   /** Drops the data of the client and of the session; the client's state stays, so a logged out id stays refused. */
   public static void removeAll(String clientId, HttpSession session, String sessionId) {
      Client client = client(clientId);
      if (client != null) {
         client.data.clear();
         client.history.add("data removed with session " + sessionId);
      }
      removeAll(session);
   }

   // ---- data of a session

   public static Object getData(String key, HttpSession session) {
      return session.getAttribute(DATA_PREFIX + key);
   }

   public static void setData(String key, Object value, HttpSession session) {
      session.setAttribute(DATA_PREFIX + key, value);
   }

   /** Sets the value unless one is set; returns the value that was set before, or null. */
   public static Object setDataIfAbsent(String key, Object value, HttpSession session) {
      synchronized (session) {
         Object old = getData(key, session);
         if (old == null) {
            setData(key, value, session);
         }
         return old;
      }
   }

   // ---- data of the session the thread serves

   public static Object getData(String key) {
      return getData(key, currentSession());
   }

   public static void setData(String key, Object value) {
      setData(key, value, currentSession());
   }

   /** The object to synchronize on for the key in the session (null: the thread's session). */
   public static Object getSyncObject(String key, HttpSession session) {
      HttpSession s = session != null ? session : currentSession();
      Object created = new Object();
      Object old = setDataIfAbsent(key, created, s);
      return old != null ? old : created;
   }

   private static HttpSession currentSession() {
      ThreadContext context = CONTEXT.get();
      if (context == null || context.session == null) {
         throw new IllegalStateException("No session is served by this thread");
      }
      return context.session;
   }

   public static void removeData(String key, HttpSession session) {
      session.removeAttribute(DATA_PREFIX + key);
   }

   public static void removeAll(HttpSession session) {
      for (String name : Collections.list(session.getAttributeNames())) {
         if (name.startsWith(DATA_PREFIX) || name.equals(MONITOR_ATTR)) {
            session.removeAttribute(name);
         }
      }
   }

   /** The latch that is released once the session's login work is done. */
   public static CountDownLatch getSessionMonitor(HttpSession session) {
      synchronized (session) {
         CountDownLatch monitor = (CountDownLatch) session.getAttribute(MONITOR_ATTR);
         if (monitor == null) {
            monitor = new CountDownLatch(1);
            session.setAttribute(MONITOR_ATTR, monitor);
         }
         return monitor;
      }
   }

   // ---- logging

   public static String getHashedSessionId(HttpSession session) {
      return session == null ? null : hash(session.getId());
   }

   public static String getHashedClientId(HttpSession session) {
      return getHashedClientId(getClientId(session));
   }

   public static String getHashedClientId(String clientId) {
      return clientId == null ? null : hash(clientId);
   }

   private static String hash(String value) {
      return Integer.toHexString(value.hashCode());
   }

   public static String getSessionInfo(HttpSession session) {
      return "session " + getHashedSessionId(session) + ", client " + getHashedClientId(session);
   }

   public static void dumpSessionAttributeNames(HttpSession session) {
      _logger.trace("Attributes of " + getSessionInfo(session) + ": "
            + Collections.list(session.getAttributeNames()));
   }

   public static void appendRequestAddr(StringBuilder sb, HttpServletRequest request, String separator) {
      sb.append(separator).append("from ").append(request.getRemoteAddr());
   }
}
