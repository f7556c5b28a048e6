// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface ExtensionManager extends ManagedObject {
   void findExtension(String key, Future<Extension> result);

   Extension findExtension(String key);

   void registerExtension(Extension extension, Future<Void> result);

   void updateExtension(Extension extension, Future<Void> result);

   void unregisterExtension(String key, Future<Void> result);
}
