// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/** Writes OVF descriptors of virtual machines and vApps. */
public interface OvfManager extends ManagedObject {
   CreateDescriptorResult createDescriptor(ManagedObjectReference obj, CreateDescriptorParams cdp);

   class CreateDescriptorParams extends DynamicData {
   }

   class CreateDescriptorResult extends DynamicData {
      public String ovfDescriptor;
      /** Whether the entity has image files (ISO or floppy images) attached. */
      public boolean includeImageFiles;
   }
}
