// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.internal.adapters.lookup;

import com.vmware.vim.binding.lookup.ServiceRegistration;

import java.net.URI;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

/** Asks the lookup service for the "vmomi" endpoints of the registered management servers. */
public final class LsBasedServiceLocator implements ServiceLocator {
   private final Provider<ServiceRegistration> lookupService;
   private final KeyStore trustStore;
   private final String nodeId;

   public LsBasedServiceLocator(Provider<ServiceRegistration> lookupService, KeyStore trustStore, String nodeId) {
      this.lookupService = lookupService;
      this.trustStore = trustStore;
      this.nodeId = nodeId;
   }

   @Override
   public List<URI> getVcenterUrls() {
      ServiceRegistration.Filter filter = new ServiceRegistration.Filter();
      filter.setServiceType(new ServiceRegistration.ServiceType("com.vmware.cis", "vcenterserver"));
      List<URI> urls = new ArrayList<>();
      for (ServiceRegistration.Info info : lookupService.get().list(filter)) {
         for (ServiceRegistration.Endpoint e : info.getServiceEndpoints()) {
            if ("vmomi".equals(e.getEndpointType().getProtocol())) {
               urls.add(e.getUrl());
            }
         }
      }
      return urls;
   }
}
