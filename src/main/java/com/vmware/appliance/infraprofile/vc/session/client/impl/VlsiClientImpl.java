/*
 * Implements the VPXD client on top of a vmomi Client. Service content, the session manager stub,
 * the server instance UUID and the internal content are fetched together once, lazily, on first
 * use by any getter, login or session check. Logins send asynchronous SessionManager calls into a
 * ClientFutureImpl and block up to 30 seconds for the UserSession, which is then cached for
 * getUserSession and isSessionActive. A client built with a pre-logged-in session id adopts that
 * session and turns both login methods into no-ops. close shuts the vmomi client down and rewraps
 * failures as VpxdException.
 */
package com.vmware.appliance.infraprofile.vc.session.client.impl;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.vmware.appliance.infraprofile.exception.TokenProviderException;
import com.vmware.appliance.infraprofile.exception.VCManagementException;
import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.vc.session.client.AbstractVlsiClient;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClient;
import com.vmware.appliance.infraprofile.vc.session.common.TokenProvider;
import com.vmware.appliance.infraprofile.vc.session.common.UserProvider;
import com.vmware.appliance.infraprofile.vc.session.util.OperationIdUtil;
import com.vmware.vim.binding.vim.InternalServiceInstanceContent;
import com.vmware.vim.binding.vim.ServiceInstance;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.SessionManager;
import com.vmware.vim.binding.vim.UserSession;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.ClientFuture;
import com.vmware.vim.vmomi.client.common.impl.ClientFutureImpl;
import com.vmware.vim.vmomi.core.Future;

import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Wrapper to hold vlsi manager API stub bindings, and login and logout
 * operations from SDK
 */

public class VlsiClientImpl extends AbstractVlsiClient implements VlsiClient {
   /**
    * Timeout, in seconds, for every blocking wait on a login or session-check future.
    */
   public static final int waitDurationForGetInSec = 30;
   /**
    * Fixed reference to the root ServiceInstance, with its type name taken from the binding class;
    * all content loading starts from it.
    */
   static final ManagedObjectReference serviceInstanceMoref = new ManagedObjectReference(
      ServiceInstance.class.getSimpleName(),
      "ServiceInstance");
   private static final Log _logger = LogFactory.getLog(AbstractVlsiClient.class);
   /**
    * True when a session id was supplied at construction; it never changes and makes both login
    * methods return immediately.
    */
   private final boolean preLoggedInSession;
   /**
    * Guards only the one-time content load; it is kept separate from the sessionManager monitor
    * that wraps remote calls.
    */
   private final Object internalServiceContentLoadLock = new Object();
   /**
    * These fields are written under the load lock but read without it; volatile makes the
    * published values visible to other threads.
    */
   private volatile ServiceInstanceContent serviceContent;
   private volatile InternalServiceInstanceContent internalServiceContent;
   private volatile SessionManager sessionManager;
   private volatile String vcGuid;
   /**
    * Set by a successful login or lazily by getUserSession, and null until one of them succeeds.
    */
   private volatile UserSession userSession;

   /**
    * Constructor for Client.
    * If a pre-logged in session id is given, it is set as the current session.
    *
    * @param client    the client
    * @param sessionId If a pre-logged in session exists
    */
   public VlsiClientImpl(Client client, Optional<String> sessionId) {
      super(client);
      // setNewSession installs the given session on the binding, so requests carry it without any
      // login.
      this.preLoggedInSession = sessionId.isPresent();
      if (preLoggedInSession) {
         this.setNewSession(sessionId.get());
      }
   }

   /**
    * Double-checked lazy load keyed on internalServiceContent, which is assigned last. The other
    * fields are therefore set before it becomes non-null, and a thread that sees it non-null skips
    * the lock. If any step throws, it stays null and the next call repeats the whole load.
    */
   private void checkAndLoadServiceInstanceContent()
      throws VpxdException {

      if (internalServiceContent == null) {
         synchronized (internalServiceContentLoadLock) {
            if (internalServiceContent == null) {
               try {
                  ServiceInstance serviceInstance =
                     this.createStub(ServiceInstance.class, serviceInstanceMoref);
                  // Remote call whose result supplies the session manager reference and the about
                  // info used below.
                  this.serviceContent = serviceInstance.retrieveContent();

                  ManagedObjectReference sessionManagerRef = this.serviceContent.getSessionManager();
                  this.sessionManager = this.createStub(SessionManager.class, sessionManagerRef);

                  this.vcGuid = this.serviceContent.getAbout().getInstanceUuid();

                  // Assigned last, so a non-null value signals that every other field is already
                  // loaded.
                  this.internalServiceContent = serviceInstance.retrieveInternalContent();
               } catch (RuntimeException e) {
                  // Only RuntimeExceptions are caught here; the original becomes the cause of the
                  // VpxdException.
                  _logger.error("Failed to retrieve service content");
                  throw VpxdException
                     .fromEx(e,
                        "Error occurred while retrieving service content");
               }
            }
         }
         // Logged on every call once loading is confirmed, not just on the first load.
         _logger.debug("Service contents is created");
      }
   }

   /**
    * Gets all the service content
    */
   @Override
   public ServiceInstanceContent getServiceContent() throws VpxdException {

      // The first call triggers the remote load; later calls return the cached content without a
      // server round trip.
      checkAndLoadServiceInstanceContent();
      return this.serviceContent;
   }

   /**
    * Gets all the internal service content
    */
   @Override
   public InternalServiceInstanceContent getInternalServiceContent()
      throws VpxdException {

      checkAndLoadServiceInstanceContent();
      return this.internalServiceContent;
   }

   /**
    * Gets the service instance uuid
    *
    * @return vc instance uuid
    * @throws VpxdException Vim exception that client may throw.
    */
   @Override
   public String getServerGuid()
      throws VpxdException {

      // Comes from about.instanceUuid of the cached content, so it stays fixed after the first
      // load.
      checkAndLoadServiceInstanceContent();
      return this.vcGuid;
   }

   /**
    * Auth method using token provider
    *
    * @param tokenProvider Provider that signs the login request.
    * @throws VpxdException Vim exception that client may throw.
    */
   @Override
   public void loginByToken(TokenProvider tokenProvider) throws VpxdException {
      Preconditions.checkNotNull(tokenProvider, "tokenProvider");
      // With a pre-logged-in session the provider is null-checked but never used.
      if (preLoggedInSession) {
         _logger.trace("Cannot login to a pre logged-in session");
         return;
      }

      // Loading first guarantees sessionManager is non-null before it is used as a lock.
      this.checkAndLoadServiceInstanceContent();
      try {
         ClientFutureImpl impl = new ClientFutureImpl();
         // Holding the shared stub's monitor keeps the sign info set here from being replaced by
         // another thread before this login request is sent.
         synchronized (this.sessionManager) {
            tokenProvider.setSignInfo(this.sessionManager);
            // Returns at once; the result arrives later in impl, which is passed through a raw
            // cast to the vmomi Future type.
            this.sessionManager.loginByToken("en_US", (Future) impl);
         }
         _logger.debug("Login request made for VPXD client.");
         _logger.debug(String.format("Wait duration for timeout to vpxd client is %d", waitDurationForGetInSec));
         // Blocks up to waitDurationForGetInSec seconds; a timeout or server fault surfaces as an
         // exception caught below.
         this.userSession = (UserSession) ((ClientFuture) impl).get(waitDurationForGetInSec, TimeUnit.SECONDS);
         _logger.debug("Login successful for VPXD client.");
      } catch (InterruptedException ex) {
         _logger.error("Interrupted: ", ex);
         // Restores the interrupt flag before wrapping, so callers further up can still see the
         // interruption.
         Thread.currentThread().interrupt();
         throw VpxdException.fromEx(ex, "Interrupted while doing login to VPXD service");
      } catch (TokenProviderException ex) {
         _logger.error("Token Error: ", ex);
         throw VpxdException.fromEx(ex, "Error while doing login to VPXD service");
      } catch (Exception ex) {
         _logger.error("VPXD client login failed.");
         throw VpxdException.fromEx(ex, "Error while doing login to VPXD service");
      }
   }

   /**
    * Tries to login onto the server with the credentials of the given
    * user provider
    *
    * @param userProvider Class to get username and password.
    * @throws VpxdException Vim exception that client may throw.
    */
   @Override
   public void loginByUser(UserProvider userProvider) throws VpxdException {
      Preconditions.checkNotNull(userProvider, "userProvider");
      // Credentials are checked before the pre-logged-in test, so null values fail even when login
      // would be skipped.
      Preconditions.checkNotNull(userProvider.getUsername(), "username");
      Preconditions.checkNotNull(userProvider.getPassword(), "password");
      if (preLoggedInSession) {
         _logger.trace("Cannot login to a pre logged-in session");
         return;
      }
      this.checkAndLoadServiceInstanceContent();
      try {
         ClientFutureImpl impl = new ClientFutureImpl();
         // Serializes this call with other login and session-check calls on the shared stub.
         synchronized (this.sessionManager) {
            this.sessionManager
               .login(userProvider.getUsername(), userProvider.getPassword(), "en_US", (Future) impl);
         }
         _logger.debug("Login request made for VPXD client.");
         _logger.debug(String.format("Wait duration for timeout to vpxd client is %d", waitDurationForGetInSec));
         this.userSession = (UserSession) ((ClientFuture) impl).get(waitDurationForGetInSec, TimeUnit.SECONDS);
         _logger.debug("Login successful for VPXD client.");
      } catch (InterruptedException ex) {
         _logger.error("Interrupted: ", ex);
         Thread.currentThread().interrupt();
         throw VpxdException.fromEx(ex, "Interrupted while doing login to VPXD service");
      } catch (Exception ex) {
         _logger.error("VPXD client login failed.");
         throw VpxdException.fromEx(ex, "Error while doing login to VPXD service");
      }
   }

   /**
    * Verify if the session is active or not.
    */
   @Override
   public boolean isSessionActive() {
      // Any failure, including a load error, a missing session or a timeout, leaves this false
      // instead of throwing.
      boolean active = false;

      try {
         ClientFutureImpl impl = new ClientFutureImpl();
         checkAndLoadServiceInstanceContent();
         synchronized (sessionManager) {
            // Make sure the operation id is set on the session manager stub before the call
            OperationIdUtil.setOpIdInManagedObjectStub(this.sessionManager);

            // getUserSession locks the same sessionManager again; Java monitors are reentrant, so
            // this does not deadlock.
            final UserSession userSession = getUserSession();
            this.sessionManager.sessionIsActive(userSession.getKey(), userSession.getUserName(), (Future) impl);

         }
         // A null result would fail on unboxing and also end as false through the catch.
         active = (Boolean) ((ClientFuture) impl).get(waitDurationForGetInSec, TimeUnit.SECONDS);

      } catch (Exception e) {
         _logger.warn("Caught exception while verifying session: ", e);
      }

      return active;
   }

   /**
    * Get corresponding user session of the client.
    *
    * @return UserSession
    */
   @Override
   public UserSession getUserSession() throws VpxdException {
      // Loading first gives a sessionManager to lock on and to query.
      checkAndLoadServiceInstanceContent();

      // Double-checked so only one thread asks the server when no login has stored a session; a
      // pre-logged-in client finds its session this way.
      if (this.userSession == null) {
         synchronized (this.sessionManager) {
            if (this.userSession == null) {
               // If this returns null, the field stays null and the next call asks again.
               this.userSession = this.sessionManager.getCurrentSession();
            }
         }
      }

      return this.userSession;
   }

   @Override
   public void close() throws VpxdException {
      try {
         // The parent close only shuts the vmomi client down; no SessionManager logout is sent.
         super.close();
      } catch (VCManagementException ce) {
         // Rewraps with the original cause and message, so callers see only the VpxdException this
         // interface declares.
         throw VpxdException.fromEx(ce.getCause(), ce.getMessage());
      }
   }
}
