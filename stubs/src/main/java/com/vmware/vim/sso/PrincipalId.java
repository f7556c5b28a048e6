// Stand-in for the sign-on (SSO/STS) client of the management server, written from the project's callers.
package com.vmware.vim.sso;

import java.util.Objects;

/** A user or group: name and domain. */
public class PrincipalId {
   private final String name;
   private final String domain;

   public PrincipalId(String name, String domain) {
      this.name = name;
      this.domain = domain;
   }

   public String getName() {
      return name;
   }

   public String getDomain() {
      return domain;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof PrincipalId && Objects.equals(name, ((PrincipalId) o).name)
            && Objects.equals(domain, ((PrincipalId) o).domain);
   }

   @Override
   public int hashCode() {
      return Objects.hash(name, domain);
   }

   @Override
   public String toString() {
      return domain == null ? name : name + "@" + domain;
   }
}
