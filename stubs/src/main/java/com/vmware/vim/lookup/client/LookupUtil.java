// Stand-in for the lookup service client of the management server, written from the project's callers.
package com.vmware.vim.lookup.client;

import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.lookup.client.constants.ServiceTypes;
import com.vmware.vim.lookup.client.tool.util.Version;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import java.net.URI;

/** Helpers of the lookup service client. */
public final class LookupUtil {
   private LookupUtil() {
   }

   public static Client createVmomiClient(URI uri, HttpClientConfiguration config, boolean verify, Version version) {
      return Client.Factory.createClient(uri, null, config);
   }

   public static <T extends ManagedObject> T createStub(Client client, Class<T> type, String moId) {
      return client.createStub(type, moId);
   }

   /** A filter for the registrations of the service type. */
   public static ServiceRegistration.Filter typeFilter(ServiceTypes type) {
      ServiceRegistration.ServiceType t = new ServiceRegistration.ServiceType();
      t.setProduct(type.getProduct());
      t.setType(type.getType());
      ServiceRegistration.Filter f = new ServiceRegistration.Filter();
      f.setServiceType(t);
      return f;
   }
}
