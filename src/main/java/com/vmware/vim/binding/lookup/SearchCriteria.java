/*
 * Holds the filter passed to LookupService.find: a service type URI, a site name and an endpoint
 * protocol, all with optional accessors. The fields are public and are also reached through
 * getters and setters that neither copy nor check values. toString renders the object, including
 * the inherited dynamic fields, as an indented block.
 */
package com.vmware.vim.binding.lookup;

import com.vmware.vim.binding.lookup.version.version1;
import com.vmware.vim.binding.vmodl.data;
import com.vmware.vim.binding.vmodl.internal;
import com.vmware.vim.binding.vmodl.optional;
import com.vmware.vim.binding.vmodl.propertyOrder;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * The property order serviceType, viSite, endpointProtocol is also followed by the constructor
 * arguments and the toString output.
 */
@data
@propertyOrder({"serviceType", "viSite", "endpointProtocol" })
@versionClass(version1.class)
@wsdlName("LookupSearchCriteria")
@internal
public class SearchCriteria extends com.vmware.vim.binding.impl.evdatix.DynamicDataImpl {

   private static final long serialVersionUID = 1L;

   public java.net.URI serviceType;
   public java.lang.String viSite;
   public java.lang.String endpointProtocol;

   public SearchCriteria() {
   }

   // Stores the three arguments as given; any of them may be null, since every property is
   // optional.
   public SearchCriteria(java.net.URI serviceType, java.lang.String viSite, java.lang.String endpointProtocol) {
      this.serviceType = serviceType;
      this.viSite = viSite;
      this.endpointProtocol = endpointProtocol;
   }

   @optional
   @versionClass(version1.class)
   public java.net.URI getServiceType() {
      return this.serviceType;
   }

   @optional
   @versionClass(version1.class)
   public void setServiceType(java.net.URI serviceType) {
       this.serviceType = serviceType;
   }

   @optional
   @versionClass(version1.class)
   public java.lang.String getViSite() {
      return this.viSite;
   }

   @optional
   @versionClass(version1.class)
   public void setViSite(java.lang.String viSite) {
       this.viSite = viSite;
   }

   @optional
   @versionClass(version1.class)
   public java.lang.String getEndpointProtocol() {
      return this.endpointProtocol;
   }

   @optional
   @versionClass(version1.class)
   public void setEndpointProtocol(java.lang.String endpointProtocol) {
       this.endpointProtocol = endpointProtocol;
   }


    @Override
    public String toString() {
        // 200 is only the starting capacity; the builder grows if the text is longer.
        StringBuilder objString = new StringBuilder(200);
        objString.append("(lookup.SearchCriteria) {\n");
        objString.append("   ").append("dynamicType = ").append(getDynamicType()).append(",\n");
        objString.append("   ").append("dynamicProperty = ");
        if (getDynamicProperty() == null) { objString.append("null"); }
        else {
            objString.append("(evdatix.DynamicProperty) [\n");
            // Each dynamic property is turned into text by string concatenation, so a null element
            // prints as null. Every element except the last gets a trailing comma: with two
            // elements, the first line ends in a comma and the second does not.
            for (int i = 0; i < getDynamicProperty().length; i++) {
                objString.append("      ").append(StringUtil.indent("" + getDynamicProperty()[i], true));
                if (i < getDynamicProperty().length - 1) {
                    objString.append(",");
                } 
                objString.append("\n");
            }
            objString.append("   ").append("]"); }
        objString.append(",\n");
        objString.append("   ").append("serviceType = ").append(getServiceType()).append(",\n");
        objString.append("   ").append("viSite = ").append(getViSite()).append(",\n");
        objString.append("   ").append("endpointProtocol = ").append(getEndpointProtocol()).append("\n");
        objString.append("}");
        return objString.toString();
    }
}
