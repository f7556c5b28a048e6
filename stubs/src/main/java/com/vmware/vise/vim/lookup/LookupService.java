// Stand-in for the web client framework's client of the lookup service: it asks the lookup
// service stand-in, whose registrations are the lookup part of the inventory (see
// com.vmware.vim.vmomi.client.impl.Inventory).
package com.vmware.vise.vim.lookup;

import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.vmomi.client.Client;

import java.net.URI;

public class LookupService {
   private final ServiceRegistration _registration;
   private final URI _url;

   public LookupService(URI lookupServiceUrl) {
      _url = lookupServiceUrl;
      _registration = Client.Factory.createClient(lookupServiceUrl, null, null)
            .createStub(ServiceRegistration.class, "ServiceRegistration");
   }

   public ServiceRegistration.Info[] getServiceRegistrationInfos(ServiceRegistration.Filter filter) {
      return _registration.list(filter);
   }

   /** The registration with the service id, or null. */
   public ServiceRegistration.Info find(String serviceId) {
      for (ServiceRegistration.Info info : _registration.list(new ServiceRegistration.Filter())) {
         if (serviceId != null && serviceId.equals(info.getServiceId())) {
            return info;
         }
      }
      return null;
   }

   /** The address of the lookup service. */
   public String getServiceUrl() {
      return _url.toString();
   }
}
