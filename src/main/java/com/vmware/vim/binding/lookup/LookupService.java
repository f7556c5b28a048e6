/*
 * Declares the lookup registry's managed object: register, unregister and update Service records,
 * search them with Find or FindService, and read the site name with GetViSite. Each operation
 * appears twice, once taking a Future that receives the result and once blocking, and the two are
 * linked by the same wsdlName. The fault names in each @faults list match, in order, the checked
 * exceptions on the blocking form, so a fault added to one belongs in the other.
 */
package com.vmware.vim.binding.lookup;

import com.vmware.vim.binding.lookup.fault.EntryNotFoundFault;
import com.vmware.vim.binding.lookup.fault.ServiceFault;
import com.vmware.vim.binding.lookup.fault.UnsupportedSiteFault;
import com.vmware.vim.binding.lookup.version.version1;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.fault.InvalidArgument;
import com.vmware.vim.binding.vmodl.fault.SecurityError;
import com.vmware.vim.binding.vmodl.faults;
import com.vmware.vim.binding.vmodl.fullyQualifiedVmodlName;
import com.vmware.vim.binding.vmodl.internal;
import com.vmware.vim.binding.vmodl.list;
import com.vmware.vim.binding.vmodl.managed;
import com.vmware.vim.binding.vmodl.name;
import com.vmware.vim.binding.vmodl.optional;
import com.vmware.vim.binding.vmodl.privilege;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;
import com.vmware.vim.vmomi.core.Future;

@managed
@fullyQualifiedVmodlName(value = "lookup.LookupService")
@versionClass(version1.class)
@wsdlName("LookupLookupService")
public interface LookupService extends ManagedObject {

   /**
    * Registering needs LookupService.Administrator. Unregistering and updating an existing entry
    * need LookupService.Owner and can also fail with EntryNotFoundFault or UnsupportedSiteFault.
    */
   @versionClass(version1.class)
   @wsdlName(value = "RegisterService")
   @privilege(value = "LookupService.Administrator")
   @internal
   @faults({"LookupFaultServiceFault", "InvalidArgument", "SecurityError" })
   public void registerService(@name(value = "registrationForm")    @versionClass(version1.class) ServiceRegistrationForm registrationForm, Future<Service> done);

   @wsdlName(value = "RegisterService")
   public Service registerService(ServiceRegistrationForm registrationForm) throws ServiceFault, InvalidArgument, SecurityError;

   /**
    * Identifies the entry by its serviceId string and completes the Future with Void, since there
    * is no result.
    */
   @versionClass(version1.class)
   @wsdlName(value = "UnregisterService")
   @privilege(value = "LookupService.Owner")
   @internal
   @faults({"LookupFaultUnsupportedSiteFault", "LookupFaultEntryNotFoundFault", "LookupFaultServiceFault", "InvalidArgument", "SecurityError" })
   public void unregisterService(@name(value = "serviceId")    @versionClass(version1.class) String serviceId, Future<Void> done);

   @wsdlName(value = "UnregisterService")
   public void unregisterService(String serviceId) throws UnsupportedSiteFault, EntryNotFoundFault, ServiceFault, InvalidArgument, SecurityError;

   @versionClass(version1.class)
   @wsdlName(value = "UpdateService")
   @privilege(value = "LookupService.Owner")
   @internal
   @faults({"LookupFaultUnsupportedSiteFault", "LookupFaultEntryNotFoundFault", "LookupFaultServiceFault", "InvalidArgument", "SecurityError" })
   public void updateService(@name(value = "service")    @versionClass(version1.class) Service service, Future<Void> done);

   @wsdlName(value = "UpdateService")
   public void updateService(Service service) throws UnsupportedSiteFault, EntryNotFoundFault, ServiceFault, InvalidArgument, SecurityError;

   @versionClass(version1.class)
   @wsdlName(value = "Find")
   @privilege(value = "System.Anonymous")
   @internal
   @list
   @faults({"LookupFaultServiceFault", "InvalidArgument", "SecurityError" })
   public void find(@name(value = "searchCriteria")    @versionClass(version1.class) SearchCriteria searchCriteria, @optional @list Future<Service[]> done);

   @wsdlName(value = "Find")
   @optional
   public Service[] find(SearchCriteria searchCriteria) throws ServiceFault, InvalidArgument, SecurityError;

   /**
    * Fetches one Service by serviceId, and its result is marked optional. Unlike unregister and
    * update, it does not declare EntryNotFoundFault.
    */
   @versionClass(version1.class)
   @wsdlName(value = "FindService")
   @privilege(value = "System.Anonymous")
   @internal
   @faults({"LookupFaultServiceFault", "InvalidArgument", "SecurityError" })
   public void findService(@name(value = "serviceId")    @versionClass(version1.class) String serviceId, @optional Future<Service> done);

   @wsdlName(value = "FindService")
   @optional
   public Service findService(String serviceId) throws ServiceFault, InvalidArgument, SecurityError;

   /**
    * Returns the site name as a plain String; ServiceFault is its only declared fault.
    */
   @versionClass(version1.class)
   @wsdlName(value = "GetViSite")
   @privilege(value = "System.Anonymous")
   @internal
   @faults(value = "LookupFaultServiceFault")
   public void getViSite(Future<String> done);

   @wsdlName(value = "GetViSite")
   public String getViSite() throws ServiceFault;

}
