// Stand-in for the web client framework's lookup service helpers.
package com.vmware.vise.vim.lookup;

import com.vmware.vim.binding.lookup.ServiceRegistration;

public final class LookupUtil {
   private LookupUtil() {
   }

   /** The first endpoint of the registration whose endpoint type is the one given, or null. */
   public static ServiceRegistration.Endpoint getEndpoint(ServiceRegistration.Info info, String endpointType) {
      for (ServiceRegistration.Endpoint e : info.getServiceEndpoints()) {
         if (e.getEndpointType() != null && endpointType.equals(e.getEndpointType().getType())) {
            return e;
         }
      }
      return null;
   }
}
