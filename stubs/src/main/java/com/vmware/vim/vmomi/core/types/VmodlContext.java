// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.core.types;

import com.vmware.vim.vmomi.core.exception.VmodlAlreadyLoadedException;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The binding packages loaded into the client; loading one twice is refused. */
public final class VmodlContext {
   private static final Set<String> PACKAGES = new CopyOnWriteArraySet<>();

   private VmodlContext() {
   }

   public static void initContext(String[] packages) {
      for (String p : packages) {
         if (!PACKAGES.add(p)) {
            throw new VmodlAlreadyLoadedException(p);
         }
      }
   }
}
