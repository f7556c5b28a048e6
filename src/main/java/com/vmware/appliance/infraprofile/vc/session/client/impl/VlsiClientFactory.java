package com.vmware.appliance.infraprofile.vc.session.client.impl;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.vmware.appliance.infraprofile.exception.InfrastructureException;
import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClient;
import com.vmware.appliance.infraprofile.vc.session.common.ClientConfiguration;
import com.vmware.vim.binding.vim.version.internal.versions;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.ext.RequestRetryCallback;
import com.vmware.vim.vmomi.core.exception.VmodlAlreadyLoadedException;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.net.URI;

/**
 * Factory class to create VPXD client.
 */
public class VlsiClientFactory {
   static {
      // Runs once per class load. VmodlAlreadyLoadedException means the namespace is already
      // registered in the shared context, so the factory can still proceed.
      try {
         // Initializing the evdatix context for namespace com.vmware.vim.binding.vim
         VmodlContext.initContext(new String[]{"com.vmware.vim.binding.vim"});
      } catch (VmodlAlreadyLoadedException e) {
         // ignore already initialized ones
      }
   }

   public VlsiClientFactory() {
   }

   /**
    * Creates the VPXD client.
    * @param serviceUri VPXD URL to connect to
    * @param clientConfiguration Client configuration
    * @param requestRetryCallback Callback that determines whether to retry api if it fails.
    * @throws VpxdException Vim exception that client may throw.
    */
   public VlsiClient createClient(URI serviceUri,
                                  ClientConfiguration clientConfiguration,
                                  RequestRetryCallback requestRetryCallback) throws VpxdException {
      Preconditions.checkNotNull(serviceUri, "serviceUri");
      Preconditions.checkNotNull(clientConfiguration, "clientConfiguration");
      Client vmomiClient = null;
      try {
         // The client always targets the newest VIM version known to the binding library.
         vmomiClient = Client.Factory.createClient(serviceUri,
               versions.VIM_VERSION_NEWEST,
               clientConfiguration.getHttpClientConfiguration(requestRetryCallback));
      } catch (InfrastructureException ex) {
         throw VpxdException.fromEx(ex, "Error in creating HTTP client configuration.");
      }

      // A null pre-logged-in session id becomes an absent Optional, so the client logs in
      // normally. A present id is installed as the current session at construction.
      return new VlsiClientImpl(vmomiClient, Optional.fromNullable(clientConfiguration.getPreLoggedInSessionId()));
   }
}
