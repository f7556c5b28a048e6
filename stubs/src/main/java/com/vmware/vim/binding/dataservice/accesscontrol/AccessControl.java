// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.dataservice.accesscontrol;

import com.vmware.vim.binding.vmodl.DynamicData;

/** A global permission: roles given to a principal. */
public class AccessControl extends DynamicData {
   private Principal principal;
   private long[] roles;
   private boolean propagate;

   public Principal getPrincipal() {
      return principal;
   }

   public void setPrincipal(Principal principal) {
      this.principal = principal;
   }

   public long[] getRoles() {
      return roles;
   }

   public void setRoles(long[] roles) {
      this.roles = roles;
   }

   public boolean isPropagate() {
      return propagate;
   }

   public void setPropagate(boolean propagate) {
      this.propagate = propagate;
   }
}
