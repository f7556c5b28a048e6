// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.tenant;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public interface TenantManager extends ManagedObject {
   ManagedObjectReference[] retrieveServiceProviderEntities();

   void markServiceProviderEntities(ManagedObjectReference[] entity);

   void unmarkServiceProviderEntities(ManagedObjectReference[] entity);
}
