// Stand-in for the authorization service of the management server, written from the project's callers.
package com.vmware.cis.authorization.client;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.cis.authorization.client.exception.AuthorizationClientException;
import com.vmware.vim.binding.dataservice.accesscontrol.AccessControl;
import com.vmware.vim.binding.dataservice.accesscontrol.Privilege;
import com.vmware.vim.binding.dataservice.accesscontrol.Role;
import com.vmware.vim.vmomi.client.impl.Inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The client of the authorization service: roles, privileges and global permissions. The
 * stand-in keeps them in the inventory's "authz" part: "roles" ({id, name, description,
 * privilegeId}), "privileges" ({id, description, group, isOnParent}) and
 * "globalAccessControlList" ({principal: {name, group}, roles, propagate}).
 */
public class AuthorizationServiceClient {
   private volatile boolean valid;

   public void init() {
      valid = true;
   }

   public void shutDown() {
      valid = false;
   }

   /** Whether the client is initialized and not shut down. */
   public boolean isValid() {
      return valid;
   }

   /**
    * Whether a global permission of the user, or of one of the groups (names compared without
    * case), gives a role that holds one of the privileges.
    */
   public boolean hasGlobalPrivileges(String user, Set<String> groups, Set<String> privileges)
         throws AuthorizationClientException {
      if (!valid) {
         throw new AuthorizationClientException("The client is not initialized");
      }
      Inventory inv = Inventory.get();
      synchronized (inv) {
         for (JsonNode p : list(inv, "globalAccessControlList")) {
            String name = p.path("principal").path("name").asText();
            boolean applies = p.path("principal").path("group").asBoolean()
                  ? groups != null && groups.stream().anyMatch(name::equalsIgnoreCase) : name.equalsIgnoreCase(user);
            if (!applies) {
               continue;
            }
            for (JsonNode roleId : p.path("roles")) {
               for (JsonNode r : list(inv, "roles")) {
                  if (r.path("id").asLong() == roleId.asLong()) {
                     for (JsonNode priv : r.path("privilegeId")) {
                        if (privileges.contains(priv.asText())) {
                           return true;
                        }
                     }
                  }
               }
            }
         }
      }
      return false;
   }

   @SuppressWarnings("rawtypes")
   public List getRoles() {
      return read("roles", Role.class);
   }

   @SuppressWarnings("rawtypes")
   public List getPrivileges() {
      return read("privileges", Privilege.class);
   }

   @SuppressWarnings("rawtypes")
   public List getGlobalAccessControlList() {
      return read("globalAccessControlList", AccessControl.class);
   }

   /** Adds the privilege, or replaces the one with that id. */
   public void addOrUpdatePrivilege(String id, String description, String group, boolean isOnParent) {
      Inventory inv = Inventory.get();
      synchronized (inv) {
         ArrayNode privileges = list(inv, "privileges");
         Inventory.remove(privileges, "id", id);
         privileges.addObject().put("id", id).put("description", description).put("group", group).put("isOnParent", isOnParent);
         inv.save();
      }
   }

   /** Replaces the role with the same id. */
   public void updateRole(Role role) {
      Inventory inv = Inventory.get();
      synchronized (inv) {
         ArrayNode roles = list(inv, "roles");
         for (int i = 0; i < roles.size(); i++) {
            if (roles.get(i).path("id").asLong() == role.getId()) {
               roles.set(i, Inventory.tree(role));
               inv.save();
               return;
            }
         }
         throw new IllegalArgumentException("No role has the id " + role.getId());
      }
   }

   /** Adds a role with a new id; a role of the same name must not exist. */
   public void addRole(String name, String description, List<String> privilegeIds) {
      Inventory inv = Inventory.get();
      synchronized (inv) {
         ArrayNode roles = list(inv, "roles");
         long id = 0;
         for (JsonNode r : roles) {
            if (r.path("name").asText().equals(name)) {
               throw new IllegalArgumentException("A role named " + name + " exists");
            }
            id = Math.max(id, r.path("id").asLong());
         }
         ObjectNode role = roles.addObject().put("id", id + 1).put("name", name).put("description", description);
         privilegeIds.forEach(role.putArray("privilegeId")::add);
         inv.save();
      }
   }

   /** Adds the permissions; one for the same principal is replaced. */
   public void addGlobalAccessControlList(List<AccessControl> permissions) {
      Inventory inv = Inventory.get();
      synchronized (inv) {
         ArrayNode acl = list(inv, "globalAccessControlList");
         for (AccessControl a : permissions) {
            JsonNode p = Inventory.tree(a);
            Inventory.removeIf(acl, n -> n.path("principal").equals(p.path("principal")));
            acl.add(p);
         }
         inv.save();
      }
   }

   private static ArrayNode list(Inventory inv, String name) {
      return Inventory.array(inv.section("authz"), name);
   }

   private static <T> List<T> read(String name, Class<T> type) {
      List<T> items = new ArrayList<>();
      Inventory inv = Inventory.get();
      synchronized (inv) {
         list(inv, name).forEach(n -> items.add(Inventory.read(n, type)));
      }
      return items;
   }
}
