// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/** An object of the inventory tree. */
public interface ManagedEntity extends ManagedObject {
   String getName();

   ManagedObjectReference getParent();

   Tag[] getTag();

   void addTag(Tag[] tag);

   void removeTag(Tag[] tag);
}
