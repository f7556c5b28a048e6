/*
 * Creates a service locator based on the lookup service from the configuration's trust store and
 * service node id. The lookup service client is not fetched here. Instead it is wrapped in a
 * Provider, so the client factory is asked only when the locator calls get(), and again on each
 * such call.
 */
package com.vmware.cis.data.service.impl;

import com.vmware.cis.data.internal.adapters.lookup.LsBasedServiceLocator;
import com.vmware.cis.data.internal.adapters.lookup.ServiceLocator;
import com.vmware.cis.data.service.LookupServiceClientFactory;
import com.vmware.vim.binding.lookup.ServiceRegistration;

import javax.inject.Provider;

public final class LocatorFactory {
   public static ServiceLocator createServiceLocator(final ServiceConfiguration serviceConfiguration,
                                                     final LookupServiceClientFactory lsClientFactory) {

      final Provider<ServiceRegistration> lsProvider = new Provider<ServiceRegistration>() {
         @Override
         public ServiceRegistration get() {
            return lsClientFactory.getLookupService();
         }
      };

      return new LsBasedServiceLocator(lsProvider,
                                       serviceConfiguration.getTrustStore(),
                                       serviceConfiguration.getServiceNodeId());
   }
}
