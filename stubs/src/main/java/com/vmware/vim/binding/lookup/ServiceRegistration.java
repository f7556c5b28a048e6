// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.lookup;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import java.net.URI;

/** The lookup service's registry of services and their endpoints. */
public interface ServiceRegistration extends ManagedObject {
   Info[] list(Filter filter);

   String getSiteId();

   /** A registered service. */
   class Info extends DynamicData {
      /**
       * No setter or constructor in this stub assigns these fields, so each getter of a new Info
       * answers null; the bindings' Info has a setter for each property.
       */
      private String serviceId;
      private String nodeId;
      private String serviceVersion;
      private ServiceType serviceType;
      private Endpoint[] serviceEndpoints;
      private String siteId;

      public String getServiceId() {
         return serviceId;
      }

      public String getNodeId() {
         return nodeId;
      }

      public String getServiceVersion() {
         return serviceVersion;
      }

      public String getSiteId() {
         return siteId;
      }

      public Endpoint[] getServiceEndpoints() {
         return serviceEndpoints;
      }
   }

   class Endpoint extends DynamicData {
      private URI url;
      private EndpointType endpointType;
      private Attribute[] endpointAttributes;

      public URI getUrl() {
         return url;
      }

      public void setUrl(URI url) {
         this.url = url;
      }

      public EndpointType getEndpointType() {
         return endpointType;
      }

      public Attribute[] getEndpointAttributes() {
         return endpointAttributes;
      }
   }

   class EndpointType extends DynamicData {
      private String protocol;
      private String type;

      public EndpointType() {
      }

      public EndpointType(String protocol, String type) {
         this.protocol = protocol;
         this.type = type;
      }

      public String getProtocol() {
         return protocol;
      }

      public void setProtocol(String protocol) {
         this.protocol = protocol;
      }

      public String getType() {
         return type;
      }

      public void setType(String type) {
         this.type = type;
      }
   }

   class Attribute extends DynamicData {
      private String key;
      private String value;

      public String getKey() {
         return key;
      }

      public String getValue() {
         return value;
      }
   }

   /** Selects the services of a type, or with an endpoint of a protocol; an unset field matches any. */
   class Filter extends DynamicData {
      /**
       * This stub gives the filter's fields no getters, unlike the bindings, which offer a getter
       * and a setter for each property.
       */
      private ServiceType serviceType;
      private EndpointType endpointType;
      private String siteId;
      private String nodeId;

      public void setNodeId(String nodeId) {
         this.nodeId = nodeId;
      }

      public void setSiteId(String siteId) {
         this.siteId = siteId;
      }

      public void setEndpointType(EndpointType endpointType) {
         this.endpointType = endpointType;
      }

      public void setServiceType(ServiceType serviceType) {
         this.serviceType = serviceType;
      }
   }

   class ServiceType extends DynamicData {
      private String product;
      private String type;

      public ServiceType() {
      }

      public ServiceType(String product, String type) {
         this.product = product;
         this.type = type;
      }

      public void setProduct(String product) {
         this.product = product;
      }

      public void setType(String type) {
         this.type = type;
      }
   }
}
