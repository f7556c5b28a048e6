// Stand-in for the web client framework's privilege check: whether the signed-in user (of the
// Spring Security context) holds privileges on objects, asked of the management server's
// authorization manager.
package com.vmware.vise.vim.security;

import com.vmware.vim.binding.vim.AuthorizationManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.impl.Inventory;
import com.vmware.vise.vim.commons.ManagedObjectUtil;

import java.util.Arrays;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class LegacyAuthorizationService {

   /** True when the user holds every privilege on every object; false without a signed-in user. */
   public boolean checkPrivileges(ManagedObjectReference[] objects, String[] privileges) throws Exception {
      Authentication user = SecurityContextHolder.getContext().getAuthentication();
      if (user == null || !user.isAuthenticated()) {
         return false;
      }
      AuthorizationManager manager = (AuthorizationManager) ManagedObjectUtil.getManagedObject(Inventory.ref(
            Inventory.at(Inventory.get().object("ServiceInstance"), "content.authorizationManager")));
      for (AuthorizationManager.UserPrivilegeResult r : manager.fetchUserPrivilegeOnEntities(objects, user.getName())) {
         if (!Arrays.asList(r.getPrivileges()).containsAll(Arrays.asList(privileges))) {
            return false;
         }
      }
      return true;
   }
}
