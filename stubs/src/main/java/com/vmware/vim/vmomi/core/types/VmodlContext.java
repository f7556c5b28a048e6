// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.core.types;

import com.vmware.vim.vmomi.core.exception.VmodlAlreadyLoadedException;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The binding packages loaded into the client; loading one twice is refused. */
public final class VmodlContext {
   private static final Set<String> PACKAGES = new CopyOnWriteArraySet<>();

   private final String[] contextPackages;

   private VmodlContext() {
      this(new String[0]);
   }

   private VmodlContext(String[] contextPackages) {
      this.contextPackages = contextPackages.clone();
   }

   /** A context of its own for the binding packages, apart from the loaded ones. */
   public static VmodlContext createContext(String[] packages) {
      return new VmodlContext(packages);
   }

   public static void initContext(String[] packages) {
      for (String p : packages) {
         if (!PACKAGES.add(p)) {
            throw new VmodlAlreadyLoadedException(p);
         }
      }
   }
}
