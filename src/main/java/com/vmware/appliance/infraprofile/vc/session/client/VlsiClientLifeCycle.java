/*
 * Drives a VlsiClient through creation, authentication and shutdown, using one factory and one
 * ClientConfiguration fixed at construction. createClient builds the client with no retry
 * callback. login chooses token or user/password login from the configured authentication type, or
 * skips login entirely when the configuration marks the session as already logged in. postLogin
 * does nothing, and shutDown simply closes the client.
 */
package com.vmware.appliance.infraprofile.vc.session.client;

import com.vmware.appliance.infraprofile.exception.VCManagementException;
import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.vc.session.client.impl.VlsiClientFactory;
import com.vmware.appliance.infraprofile.vc.session.common.ClientConfiguration;

import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Vlsi Client lifecycle which take care the client including login, logout, etc
 */
public class VlsiClientLifeCycle implements ClientLifeCycle<VlsiClient> {
   private final static Logger logger = LoggerFactory.getLogger(VlsiClientLifeCycle.class);

   private final VlsiClientFactory clientFactory;
   private final ClientConfiguration clientConfiguration;

   public VlsiClientLifeCycle(VlsiClientFactory clientFactory, ClientConfiguration clientConfiguration) {
      this.clientFactory = clientFactory;
      this.clientConfiguration = clientConfiguration;
   }

   @Override
   public VlsiClient createClient(URI vpxdUri) throws VpxdException {
      // The null third argument gives the factory no RequestRetryCallback for the HTTP client
      // configuration.
      return clientFactory.createClient(vpxdUri, clientConfiguration, null);
   }

   /**
    * Synchronized on this lifecycle object, so concurrent logins through the same instance run one
    * at a time.
    */
   @Override
   public synchronized void login(VlsiClient client) throws VpxdException {
      if (!clientConfiguration.isPreLoggedInSession()) {
         // Any authentication type other than LoginByToken falls through to user/password login.
         if (clientConfiguration.getAuthenticationType().equals(ClientConfiguration.AuthenticationType.LoginByToken)) {
            client.loginByToken(clientConfiguration.getTokenProvider());
         } else {
            client.loginByUser(clientConfiguration.getUserProvider());
         }
      } else {
         logger.trace("Skipping login for pre logged-in session");
      }
   }

   /**
    * No post-login work is done for VPXD clients.
    */
   @Override
   public void postLogin(VlsiClient client) throws VCManagementException {
   }

   @Override
   public void shutDown(VlsiClient client) throws VpxdException {
      client.close();
   }
}
