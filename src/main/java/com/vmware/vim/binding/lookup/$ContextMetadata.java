/*
 * Supplies the lookup binding's type metadata by filling fields inherited from
 * EvdatixContextMetadata: a version number and version list, a namespace, wire (WSDL) names with
 * the Java types they belong to, and the data-object classes. The constructor sets the scalar
 * fields first and then calls the four private loaders. Each loader only assigns one inherited
 * array, so every instance carries the same fixed tables once construction returns. No method in
 * this class reads the arrays back.
 */
package com.vmware.vim.binding.lookup;

import com.vmware.vim.vmomi.core.types.impl.EvdatixContextMetadata;

public class $ContextMetadata extends EvdatixContextMetadata {
   
   public $ContextMetadata() {
      version =
      2
      ;
      // Ten qualified version names, newest first from version4_0 down to version1, with each
      // public name followed by its internal counterpart.
      versions = new String[] {
               "com.vmware.vim.binding.lookup.version.version4_0",
               "com.vmware.vim.binding.lookup.version.internal.version4_0",
               "com.vmware.vim.binding.lookup.version.version3_0",
               "com.vmware.vim.binding.lookup.version.internal.version3_0",
               "com.vmware.vim.binding.lookup.version.version2",
               "com.vmware.vim.binding.lookup.version.internal.version2",
               "com.vmware.vim.binding.lookup.version.version1_5",
               "com.vmware.vim.binding.lookup.version.internal.version1_5",
               "com.vmware.vim.binding.lookup.version.version1",
               "com.vmware.vim.binding.lookup.version.internal.version1",
               };
      namespace = "lookup";
      // Each loader assigns its own array and reads no other field, so the order of these four
      // calls has no effect on the result.
      loadWsdlNames();
      loadTypes();
      loadDataObjectNames();
      loadDataObjectTypes();
   }

   /**
    * Twenty-six wire names covering managed objects, data objects, nested types and faults. A
    * nested type's wire name joins the outer and inner names, e.g. LookupServiceRegistration plus
    * Filter gives LookupServiceRegistrationFilter.
    */
   private void loadWsdlNames() {
      wsdlNames = new String[] {
            "LookupDeploymentInformationService",
            "LookupHaBackupNodeConfiguration",
            "LookupL10n",
            "LookupLookupService",
            "LookupSearchCriteria",
            "LookupService",
            "LookupServiceContent",
            "LookupServiceEndpoint",
            "LookupServiceEndpointEndpointProtocol",
            "LookupServiceInstance",
            "LookupServiceRegistration",
            "LookupServiceRegistrationMutableServiceInfo",
            "LookupServiceRegistrationCommonServiceInfo",
            "LookupServiceRegistrationCreateSpec",
            "LookupServiceRegistrationSetSpec",
            "LookupServiceRegistrationInfo",
            "LookupServiceRegistrationServiceType",
            "LookupServiceRegistrationEndpoint",
            "LookupServiceRegistrationEndpointType",
            "LookupServiceRegistrationAttribute",
            "LookupServiceRegistrationFilter",
            "LookupServiceRegistrationForm",
            "LookupFaultServiceFault",
            "LookupFaultUnsupportedSiteFault",
            "LookupFaultEntryExistsFault",
            "LookupFaultEntryNotFoundFault",
      };
   }

   /**
    * Holds one Java type for each wsdlNames entry at the same index, 26 in all. A nested wire name
    * is paired with its enclosing class: index 8, LookupServiceEndpointEndpointProtocol, sits
    * opposite ServiceEndpoint, and indexes 10 to 20 (LookupServiceRegistration and its ten nested
    * names) all sit opposite ServiceRegistration. Adding a type therefore means inserting into
    * both arrays at the same position so the pairs stay aligned.
    */
   private void loadTypes() {
      types = new String[] {
            "com.vmware.vim.binding.lookup.DeploymentInformationService",
            "com.vmware.vim.binding.lookup.HaBackupNodeConfiguration",
            "com.vmware.vim.binding.lookup.L10n",
            "com.vmware.vim.binding.lookup.LookupService",
            "com.vmware.vim.binding.lookup.SearchCriteria",
            "com.vmware.vim.binding.lookup.Service",
            "com.vmware.vim.binding.lookup.ServiceContent",
            "com.vmware.vim.binding.lookup.ServiceEndpoint",
            "com.vmware.vim.binding.lookup.ServiceEndpoint",
            "com.vmware.vim.binding.lookup.ServiceInstance",
            "com.vmware.vim.binding.lookup.ServiceRegistration",
            "com.vmware.vim.binding.lookup.ServiceRegistration",
            "com.vmware.vim.binding.lookup.ServiceRegistration",
            "com.vmware.vim.binding.lookup.ServiceRegistration",
            "com.vmware.vim.binding.lookup.ServiceRegistration",
            "com.vmware.vim.binding.lookup.ServiceRegistration",
            "com.vmware.vim.binding.lookup.ServiceRegistration",
            "com.vmware.vim.binding.lookup.ServiceRegistration",
            "com.vmware.vim.binding.lookup.ServiceRegistration",
            "com.vmware.vim.binding.lookup.ServiceRegistration",
            "com.vmware.vim.binding.lookup.ServiceRegistration",
            "com.vmware.vim.binding.lookup.ServiceRegistrationForm",
            "com.vmware.vim.binding.lookup.fault.ServiceFault",
            "com.vmware.vim.binding.lookup.fault.UnsupportedSiteFault",
            "com.vmware.vim.binding.lookup.fault.EntryExistsFault",
            "com.vmware.vim.binding.lookup.fault.EntryNotFoundFault",
      };
   }

   /**
    * Sixteen data-object classes given as binary names, where a nested class uses a $ separator
    * (ServiceRegistration$Filter), unlike types, which names only the enclosing class.
    * Managed-object interfaces and fault classes do not appear here.
    */
   private void loadDataObjectNames() {
      dataObjectNames = new String[] {
               "com.vmware.vim.binding.lookup.ServiceRegistration$Attribute",
               "com.vmware.vim.binding.lookup.ServiceContent",
               "com.vmware.vim.binding.lookup.ServiceRegistration$SetSpec",
               "com.vmware.vim.binding.lookup.ServiceRegistration$Filter",
               "com.vmware.vim.binding.lookup.SearchCriteria",
               "com.vmware.vim.binding.lookup.ServiceRegistration$ServiceType",
               "com.vmware.vim.binding.lookup.Service",
               "com.vmware.vim.binding.lookup.ServiceRegistrationForm",
               "com.vmware.vim.binding.lookup.ServiceRegistration$Info",
               "com.vmware.vim.binding.lookup.ServiceRegistration$MutableServiceInfo",
               "com.vmware.vim.binding.lookup.ServiceRegistration$EndpointType",
               "com.vmware.vim.binding.lookup.ServiceRegistration$CreateSpec",
               "com.vmware.vim.binding.lookup.ServiceRegistration$Endpoint",
               "com.vmware.vim.binding.lookup.ServiceRegistration$CommonServiceInfo",
               "com.vmware.vim.binding.lookup.HaBackupNodeConfiguration",
               "com.vmware.vim.binding.lookup.ServiceEndpoint"
      };
   }

   /**
    * The same sixteen names in the same order as dataObjectNames. The two arrays match entry for
    * entry, so a change to one belongs in the other too.
    */
   private void loadDataObjectTypes() {
      dataObjectTypes = new String[] {
               "com.vmware.vim.binding.lookup.ServiceRegistration$Attribute",
               "com.vmware.vim.binding.lookup.ServiceContent",
               "com.vmware.vim.binding.lookup.ServiceRegistration$SetSpec",
               "com.vmware.vim.binding.lookup.ServiceRegistration$Filter",
               "com.vmware.vim.binding.lookup.SearchCriteria",
               "com.vmware.vim.binding.lookup.ServiceRegistration$ServiceType",
               "com.vmware.vim.binding.lookup.Service",
               "com.vmware.vim.binding.lookup.ServiceRegistrationForm",
               "com.vmware.vim.binding.lookup.ServiceRegistration$Info",
               "com.vmware.vim.binding.lookup.ServiceRegistration$MutableServiceInfo",
               "com.vmware.vim.binding.lookup.ServiceRegistration$EndpointType",
               "com.vmware.vim.binding.lookup.ServiceRegistration$CreateSpec",
               "com.vmware.vim.binding.lookup.ServiceRegistration$Endpoint",
               "com.vmware.vim.binding.lookup.ServiceRegistration$CommonServiceInfo",
               "com.vmware.vim.binding.lookup.HaBackupNodeConfiguration",
               "com.vmware.vim.binding.lookup.ServiceEndpoint"
      };
   }
   
}
