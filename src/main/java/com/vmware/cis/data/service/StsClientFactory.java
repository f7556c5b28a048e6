package com.vmware.cis.data.service;

import com.vmware.cis.data.service.exception.ConfigurationInitializationException;
import com.vmware.cis.data.service.exception.PeerServiceException;
import com.vmware.vim.sso.client.SecurityTokenService;

import java.security.PrivateKey;

/**
 * Factory for creating STS clients.
 */
public interface StsClientFactory {

   /**
    * Returns a client to the STS service for the current logged in user/request.
    *
    * @throws com.vmware.cis.data.service.exception.ConfigurationInitializationException
    *  if the client cannot be initialized due to failed configuration
    * @throws com.vmware.cis.data.service.exception.PeerServiceException
    *  if the client cannot be initialized due to a peer service failure
    */
   SecurityTokenService getStsClient() throws ConfigurationInitializationException,
         PeerServiceException;

   /**
    * Returns the confirmation key that the SAML token is bound to.
    *
    * @return private key
    */
   PrivateKey getConfirmationKey();
}
