package com.vmware.opsmgmt.client.srs.impl;

import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vise.util.ValidationUtil;

/**
 * Descriptor that contains information about the SRS service. 
 */
public class SrsServiceDescriptor {
   
   private final String _serviceId;
   private final ServiceRegistration.Endpoint _endpoint;
   
   /**
    * Null id or endpoint is rejected here. This lets getLoginUrl dereference _endpoint without a
    * check.
    */
   public static SrsServiceDescriptor newInstance(final String serviceId,
         final ServiceRegistration.Endpoint endpoint) {
      ValidationUtil.paramsNotNull(
            new Object [] {serviceId, endpoint});
      return new SrsServiceDescriptor(serviceId, endpoint);
   }
   
   /**
    * Constructor. 
    * @param serviceId 
    * @param endpoint 
    */
   private SrsServiceDescriptor(final String serviceId, 
         final ServiceRegistration.Endpoint endpoint) {
      _serviceId = serviceId;
      _endpoint = endpoint;
   }
       
   /**
    * Gets the service id. 
    * @return the service id
    */
   public String getServiceId() {
      return _serviceId;
   }
   
   /**
    * Gets the login URL. 
    * @return the login URL
    */
   public String getLoginUrl() {
      final String entryUrlString = _endpoint.getUrl().toString();
      // [serverUrl]/login
      final String serverUrlString = entryUrlString.substring(
            0, entryUrlString.lastIndexOf('/') + 1);
      return serverUrlString.concat("login");
   }
   
}
