// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public interface SearchIndex extends ManagedObject {
   ManagedObjectReference findByInventoryPath(String inventoryPath);

   ManagedObjectReference findByUuid(ManagedObjectReference datacenter, String uuid, boolean vmSearch, Boolean instanceUuid);

   ManagedObjectReference[] findAllByUuid(ManagedObjectReference datacenter, String uuid, boolean vmSearch, Boolean instanceUuid);

   ManagedObjectReference findChild(ManagedObjectReference entity, String name);
}
