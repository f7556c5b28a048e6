// Stand-in for the web client framework's VIM helpers: stubs of managed objects served by the
// management server stand-in (the inventory).
package com.vmware.vise.vim.commons;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.impl.ClientImpl;

import java.net.URI;

public final class ManagedObjectUtil {
   private static final ClientImpl CLIENT = new ClientImpl(URI.create("vc:/sdk"));

   private ManagedObjectUtil() {
   }

   /** The managed object the reference names, as its binding type com.vmware.vim.binding.vim.<type>. */
   public static ManagedObject getManagedObject(ManagedObjectReference ref) throws ClassNotFoundException {
      return CLIENT.createStub(Class.forName("com.vmware.vim.binding.vim." + ref.getType())
            .asSubclass(ManagedObject.class), ref);
   }

   public static boolean isOfType(ManagedObjectReference ref, String type) {
      return ref != null && type.equals(ref.getType());
   }
}
