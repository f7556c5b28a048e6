/*
 * Holds a session's fixed identity, authentication data and times, plus a last-access time that
 * keepAlive refreshes. getConnection and getChangeLog each build their connection on the first
 * call through the caller's factory, using double-checked locking on this object, then cache it
 * and register it for cleanup. close closes every registered object under the same lock and
 * empties the list.
 */
package com.vmware.cis.data.service.session;

import com.google.common.base.Supplier;
import com.vmware.cis.cdc.internal.adapters.vcenter.ChangeLogConnection;
import com.vmware.cis.data.internal.provider.AuthenticationTokenSource;
import com.vmware.cis.data.service.impl.QueryServiceProvider.Connection;
import com.vmware.vapi.security.AuthenticationHandler.AuthenticationResult;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class SessionImpl implements Session {

   private static final Logger logger = LoggerFactory.getLogger(Session.class);

   private final String _sessionId;
   private final String _name;
   private final AuthenticationTokenSource _authnData;
   private final AuthenticationResult _vApiAuthnResult;
   private final long _creationTime;
   private final long _expirationTime;
   /**
    * Volatile so a keepAlive on one thread is seen by readers of getLastAccessTime without
    * locking.
    */
   private volatile long _lastAccessTime;
   /**
    * Vector keeps adds and iteration thread-safe; it holds each connection created, so close can
    * release them.
    */
   private final List<AutoCloseable> _objectsToCleanup = new Vector<>();
   /**
    * Both cached connections are volatile so a thread that sees a non-null value on the unlocked
    * path also sees the fully built object.
    */
   private volatile Connection _querySvcConnection = null;
   private volatile ChangeLogConnection _changeLogConnection = null;

   public SessionImpl(String sessionId,
                      String name,
                      AuthenticationTokenSource authnData,
                      AuthenticationResult vApiAuthnResult,
                      long creationTime,
                      long expirationTime) {
      this._sessionId = sessionId;
      this._name = name;
      this._authnData = authnData;
      this._vApiAuthnResult = vApiAuthnResult;
      this._creationTime = creationTime;
      this._expirationTime = expirationTime;
      // A new session starts with its last access equal to its creation time.
      this._lastAccessTime = creationTime;
   }

   /** Returns the session's id. */
   public String getId() {
      return _sessionId;
   }

   public String getName() {
      return _name;
   }

   public AuthenticationTokenSource getAuthenticationData() {
      return _authnData;
   }

   public AuthenticationResult getVApiAuthenticationResult() {
      return _vApiAuthnResult;
   }

   /** Returns when was the session created in millis since epoch time. */
   public long getCreationTime() {
      return _creationTime;
   }

   /** Returns when was the session last used in millis since epoch time. */
   public long getLastAccessTime() {
      return _lastAccessTime;
   }

   /** Returns when does the session expire in millis since epoch time. */
   public long getExpirationTime() {
      return _expirationTime;
   }

   /**
    * Uses wall-clock millis, the same unit as the creation and expiry times.
    */
   public void keepAlive() {
      _lastAccessTime = System.currentTimeMillis();
   }

   @Override
   public Connection getConnection(Supplier<Connection> connFactory) {
      // The volatile field is read once, so later calls skip the lock.
      Connection connection = _querySvcConnection;
      if (connection == null) {
         synchronized (this) {
            // Re-read under the lock, because another thread may have set it between the first
            // check and taking the lock; without this the factory could run twice.
            connection = _querySvcConnection;
            if (connection == null) {
               connection = connFactory.get();
               // A null from the factory throws before anything is cached, so the next call tries
               // the factory again.
               Validate.notNull(connection, "The connection factory created null Connection.");
               _objectsToCleanup.add(connection);
               _querySvcConnection = connection;
            }
         }
      }
      return _querySvcConnection;
   }

   @Override
   public ChangeLogConnection getChangeLog(Supplier<ChangeLogConnection> connFactory) {
      ChangeLogConnection connection = _changeLogConnection;
      if (connection == null) {
         synchronized (this) {
            connection = _changeLogConnection;
            if (connection == null) {
               connection = connFactory.get();
               Validate.notNull(connection,
                                "The ChangeLog connection factory create null ChangeLogConnection.");
               // Only the inner connection is registered for cleanup, not the ChangeLogConnection
               // wrapper itself.
               _objectsToCleanup.add(connection.getConnection());
               _changeLogConnection = connection;
            }
         }
      }
      return _changeLogConnection;
   }

   /**
    * Synchronized on the same monitor as connection creation, so close cannot interleave with a
    * factory call.
    */
   public synchronized void close() {
      for (AutoCloseable objectToCleanup : _objectsToCleanup) {
         try {
            objectToCleanup.close();
         } catch (Exception e) {
            // Each failure is logged and the loop goes on, so one failing close does not stop the
            // rest.
            logger.error("Error while closing connection {}: {}", objectToCleanup, e.getMessage(), e);
         }
      }
      // Clearing means a second close call closes nothing again.
      _objectsToCleanup.clear();
   }

}
