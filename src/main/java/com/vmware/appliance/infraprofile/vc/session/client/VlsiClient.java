package com.vmware.appliance.infraprofile.vc.session.client;

import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.vc.session.common.TokenProvider;
import com.vmware.appliance.infraprofile.vc.session.common.UserProvider;
import com.vmware.vim.binding.vim.InternalServiceInstanceContent;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.UserSession;

/**
 * VlsiClient is the interface definition for VPXD sdk client
 * After obtaining it, the user should login via either the loginByToken() or the loginByUser() methods,
 * then do the corresponding operations and then logout.
 */
public interface VlsiClient extends VCManagementVlsiClient {

   /**
    * Establish the connection with VLSI when using token based authorization.
    * @param tokenProvider Provider that signs the login request.
    * @throws VpxdException Vim exception that client may throw.
    */
   void loginByToken(TokenProvider tokenProvider)
      throws VpxdException;

   /**
    * Establish the connection with VLSI by sending the username and password provided.
    * @param userProvider Class to get username and password.
    * @throws VpxdException Vim exception that client may throw.
    */
   void loginByUser(UserProvider userProvider)
      throws VpxdException;

   /**
    * Gets the service content.
    */
   ServiceInstanceContent getServiceContent()
      throws VpxdException;

   /**
    * Gets the server instance uuid.
    */
   String getServerGuid()
      throws VpxdException;

   /**
    * Gets the internal service content.
    */
   InternalServiceInstanceContent getInternalServiceContent()
      throws VpxdException;

   /**
    * Asks the server whether the current user session is still active. VlsiClientImpl returns
    * false instead of throwing when the check fails.
    */
   boolean isSessionActive();

   /**
    * Gets the user session.
    */
   UserSession getUserSession() throws VpxdException;

   /**
    * Narrows the thrown type to VpxdException, so callers holding a VlsiClient need not handle the
    * broader VCManagementException.
    */
   @Override
   void close() throws VpxdException;
}
