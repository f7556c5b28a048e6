// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.internal.adapters.vmomi.impl;

import com.vmware.vim.vmomi.core.types.VmodlContext;

public final class VlsiClientUtil {
   private VlsiClientUtil() {
   }

   /** The context of the management server's bindings. */
   public static VmodlContext createDefaultEvdatixContext() {
      return VmodlContext.createContext(new String[] { "com.vmware.vim.binding.vim" });
   }
}
