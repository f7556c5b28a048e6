// Stand-in for the web client framework's sign-on helpers: the solution user the web client signs
// requests as. The stand-in registers none, so it has no key.
package com.vmware.vise.vim.security.sso;

import java.security.PrivateKey;

public final class SsoUtil {
   private static volatile SolutionUser solutionUser = new SolutionUser(null);

   private SsoUtil() {
   }

   public static SolutionUser getSolutionUser() {
      return solutionUser;
   }

   public static final class SolutionUser {
      private final PrivateKey privateKey;

      SolutionUser(PrivateKey privateKey) {
         this.privateKey = privateKey;
      }

      public PrivateKey getPrivateKey() {
         return privateKey;
      }
   }
}
