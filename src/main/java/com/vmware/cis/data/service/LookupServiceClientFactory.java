package com.vmware.cis.data.service;

import com.vmware.cis.data.service.exception.ConfigurationInitializationException;
import com.vmware.cis.data.service.exception.PeerServiceException;
import com.vmware.vim.binding.lookup.ServiceRegistration;

/**
 * Implementations supply the Lookup Service registration client. The two checked exceptions let
 * callers tell a configuration failure apart from a failure of the peer service itself.
 */
public interface LookupServiceClientFactory {

    /**
    * Returns a client to the Lookup Service, used to discover peer services.
    *
    * @throws com.vmware.cis.data.service.exception.ConfigurationInitializationException
    *  if the client cannot be initialized due to failed configuration
    * @throws com.vmware.cis.data.service.exception.PeerServiceException
    *  if the client cannot be initialized due to a peer service failure
    */
    ServiceRegistration getLookupService() throws ConfigurationInitializationException,
            PeerServiceException;
}
