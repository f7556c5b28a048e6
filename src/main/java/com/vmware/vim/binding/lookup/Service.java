/*
 * Carries one registered service as exchanged with LookupService: its identity (serviceId,
 * version, type), owner and descriptive text, endpoints, site name and product id. State lives in
 * public fields that the constructor and setters assign directly, with no copying or validation,
 * so an endpoints array passed in stays shared with the caller. toString walks the inherited
 * dynamic properties and then the endpoints, nesting each element's own text in the output.
 */
package com.vmware.vim.binding.lookup;

import com.vmware.vim.binding.lookup.version.version1;
import com.vmware.vim.binding.vmodl.data;
import com.vmware.vim.binding.vmodl.internal;
import com.vmware.vim.binding.vmodl.list;
import com.vmware.vim.binding.vmodl.optional;
import com.vmware.vim.binding.vmodl.propertyOrder;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;
import com.vmware.vim.vmomi.core.util.StringUtil;

@data
@propertyOrder({"serviceId", "version", "type", "ownerId", "serviceName", "description", "endpoints", "viSite", "productId" })
@versionClass(version1.class)
@wsdlName("LookupService")
@internal
public class Service extends com.vmware.vim.binding.impl.evdatix.DynamicDataImpl {

   private static final long serialVersionUID = 1L;

   public java.lang.String serviceId;
   public java.lang.String version;
   public java.net.URI type;
   public java.lang.String ownerId;
   public java.lang.String serviceName;
   public java.lang.String description;
   public ServiceEndpoint[] endpoints;
   public java.lang.String viSite;
   public java.lang.String productId;

   public Service() {
   }

   // Assigns all nine values by position. Because several parameters share the String type,
   // swapping two String arguments still compiles but stores them in the wrong fields.
   public Service(java.lang.String serviceId, java.lang.String version, java.net.URI type, java.lang.String ownerId, java.lang.String serviceName, java.lang.String description, ServiceEndpoint[] endpoints, java.lang.String viSite, java.lang.String productId) {
      this.serviceId = serviceId;
      this.version = version;
      this.type = type;
      this.ownerId = ownerId;
      this.serviceName = serviceName;
      this.description = description;
      this.endpoints = endpoints;
      this.viSite = viSite;
      this.productId = productId;
   }

   @versionClass(version1.class)
   public java.lang.String getServiceId() {
      return this.serviceId;
   }

   @versionClass(version1.class)
   public void setServiceId(java.lang.String serviceId) {
       this.serviceId = serviceId;
   }

   @versionClass(version1.class)
   public java.lang.String getVersion() {
      return this.version;
   }

   @versionClass(version1.class)
   public void setVersion(java.lang.String version) {
       this.version = version;
   }

   @versionClass(version1.class)
   public java.net.URI getType() {
      return this.type;
   }

   @versionClass(version1.class)
   public void setType(java.net.URI type) {
       this.type = type;
   }

   @optional
   @versionClass(version1.class)
   public java.lang.String getOwnerId() {
      return this.ownerId;
   }

   @optional
   @versionClass(version1.class)
   public void setOwnerId(java.lang.String ownerId) {
       this.ownerId = ownerId;
   }

   @optional
   @versionClass(version1.class)
   public java.lang.String getServiceName() {
      return this.serviceName;
   }

   @optional
   @versionClass(version1.class)
   public void setServiceName(java.lang.String serviceName) {
       this.serviceName = serviceName;
   }

   @optional
   @versionClass(version1.class)
   public java.lang.String getDescription() {
      return this.description;
   }

   @optional
   @versionClass(version1.class)
   public void setDescription(java.lang.String description) {
       this.description = description;
   }

   @list
   @versionClass(version1.class)
   public ServiceEndpoint[] getEndpoints() {
      return this.endpoints;
   }

   @list
   @versionClass(version1.class)
   public void setEndpoints(ServiceEndpoint[] endpoints) {
       this.endpoints = endpoints;
   }

   @versionClass(version1.class)
   public java.lang.String getViSite() {
      return this.viSite;
   }

   @versionClass(version1.class)
   public void setViSite(java.lang.String viSite) {
       this.viSite = viSite;
   }

   @optional
   @versionClass(version1.class)
   public java.lang.String getProductId() {
      return this.productId;
   }

   @optional
   @versionClass(version1.class)
   public void setProductId(java.lang.String productId) {
       this.productId = productId;
   }


    @Override
    public String toString() {
        // 440 is only the initial capacity of the builder; longer output, such as many endpoints,
        // makes it grow.
        StringBuilder objString = new StringBuilder(440);
        objString.append("(lookup.Service) {\n");
        objString.append("   ").append("dynamicType = ").append(getDynamicType()).append(",\n");
        objString.append("   ").append("dynamicProperty = ");
        if (getDynamicProperty() == null) { objString.append("null"); }
        else {
            objString.append("(evdatix.DynamicProperty) [\n");
            // Each entry is concatenated into a string, so a null element prints as null, and
            // every element except the last gets a comma; the endpoints loop below works the same
            // way.
            for (int i = 0; i < getDynamicProperty().length; i++) {
                objString.append("      ").append(StringUtil.indent("" + getDynamicProperty()[i], true));
                if (i < getDynamicProperty().length - 1) {
                    objString.append(",");
                } 
                objString.append("\n");
            }
            objString.append("   ").append("]"); }
        objString.append(",\n");
        objString.append("   ").append("serviceId = ").append(getServiceId()).append(",\n");
        objString.append("   ").append("version = ").append(getVersion()).append(",\n");
        objString.append("   ").append("type = ").append(getType()).append(",\n");
        objString.append("   ").append("ownerId = ").append(getOwnerId()).append(",\n");
        objString.append("   ").append("serviceName = ").append(getServiceName()).append(",\n");
        objString.append("   ").append("description = ").append(getDescription()).append(",\n");
        objString.append("   ").append("endpoints = ");
        // A null endpoints array prints the word null. An empty array prints the header line
        // (lookup.ServiceEndpoint) [ and then an indented ] with nothing between.
        if (getEndpoints() == null) { objString.append("null"); }
        else {
            objString.append("(lookup.ServiceEndpoint) [\n");
            for (int i = 0; i < getEndpoints().length; i++) {
                // Each endpoint's own toString text passes through StringUtil.indent and is
                // appended after six spaces of lead-in.
                objString.append("      ").append(StringUtil.indent("" + getEndpoints()[i], true));
                if (i < getEndpoints().length - 1) {
                    objString.append(",");
                } 
                objString.append("\n");
            }
            objString.append("   ").append("]"); }
        objString.append(",\n");
        objString.append("   ").append("viSite = ").append(getViSite()).append(",\n");
        // The last field ends with a bare newline instead of a comma, and then the closing brace
        // is added.
        objString.append("   ").append("productId = ").append(getProductId()).append("\n");
        objString.append("}");
        return objString.toString();
    }
}
