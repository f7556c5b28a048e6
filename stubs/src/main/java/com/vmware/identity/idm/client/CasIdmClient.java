// Stand-in for the identity management (IDM) service of the management server, written from the project's callers.
package com.vmware.identity.idm.client;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.identity.idm.ActiveDirectoryJoinInfo;
import com.vmware.identity.idm.IIdentityStoreData;
import com.vmware.identity.idm.IdentityStoreData;
import com.vmware.identity.idm.LockoutPolicy;
import com.vmware.identity.idm.PasswordPolicy;
import com.vmware.vim.vmomi.client.impl.Inventory;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The client of the identity service of a host. The stand-in keeps the service's state in the
 * inventory's "idm" part: "defaultTenant", "tenants" (by name: "passwordPolicy",
 * "lockoutPolicy", the token settings by their names below, "providers") and "activeDirectory"
 * ({name, joinStatus}; absent when the host is not joined).
 */
public class CasIdmClient {
   /**
    * The host only appears in the error for a missing tenant. Unlike the service's client, this
    * stub never connects to the host. Every call goes through the one Inventory.get(), so clients
    * made for different hosts read and change the same tenants.
    */
   private final String host;

   public CasIdmClient(String host) {
      this.host = host;
   }

   private ObjectNode tenant(Inventory inv, String name) {
      JsonNode t = inv.section("idm").path("tenants").path(name);
      if (!t.isObject()) {
         throw new IllegalArgumentException("The identity service of " + host + " has no tenant " + name);
      }
      return (ObjectNode) t;
   }

   private <T> T get(String tenant, String name, Class<T> type) {
      Inventory inv = Inventory.get();
      synchronized (inv) {
         return Inventory.read(tenant(inv, tenant).path(name), type);
      }
   }

   private void set(String tenant, String name, Object value) {
      Inventory inv = Inventory.get();
      synchronized (inv) {
         tenant(inv, tenant).set(name, Inventory.tree(value));
         inv.save();
      }
   }

   public String getDefaultTenant() {
      return Inventory.get().section("idm").path("defaultTenant").asText(null);
   }

   public PasswordPolicy getPasswordPolicy(String tenant) {
      return get(tenant, "passwordPolicy", PasswordPolicy.class);
   }

   public void setPasswordPolicy(String tenant, PasswordPolicy policy) {
      set(tenant, "passwordPolicy", policy);
   }

   public LockoutPolicy getLockoutPolicy(String tenant) {
      return get(tenant, "lockoutPolicy", LockoutPolicy.class);
   }

   public void setLockoutPolicy(String tenant, LockoutPolicy policy) {
      set(tenant, "lockoutPolicy", policy);
   }

   public long getClockTolerance(String tenant) {
      return get(tenant, "clockTolerance", Long.class);
   }

   public void setClockTolerance(String tenant, long millis) {
      set(tenant, "clockTolerance", millis);
   }

   public int getRenewCount(String tenant) {
      return get(tenant, "renewCount", Integer.class);
   }

   public void setRenewCount(String tenant, int count) {
      set(tenant, "renewCount", count);
   }

   public int getDelegationCount(String tenant) {
      return get(tenant, "delegationCount", Integer.class);
   }

   public void setDelegationCount(String tenant, int count) {
      set(tenant, "delegationCount", count);
   }

   public long getMaximumBearerRefreshTokenLifetime(String tenant) {
      return get(tenant, "maximumBearerRefreshTokenLifetime", Long.class);
   }

   public void setMaximumBearerRefreshTokenLifetime(String tenant, long millis) {
      set(tenant, "maximumBearerRefreshTokenLifetime", millis);
   }

   public long getMaximumHoKRefreshTokenLifetime(String tenant) {
      return get(tenant, "maximumHoKRefreshTokenLifetime", Long.class);
   }

   public void setMaximumHoKRefreshTokenLifetime(String tenant, long millis) {
      set(tenant, "maximumHoKRefreshTokenLifetime", millis);
   }

   public Collection<IIdentityStoreData> getProviders(String tenant) {
      Collection<IIdentityStoreData> providers = new ArrayList<>();
      Inventory inv = Inventory.get();
      synchronized (inv) {
         tenant(inv, tenant).path("providers").forEach(p -> providers.add(Inventory.read(p, IdentityStoreData.class)));
      }
      return providers;
   }

   public void addProvider(String tenant, IIdentityStoreData provider) {
      Inventory inv = Inventory.get();
      synchronized (inv) {
         Inventory.array(tenant(inv, tenant), "providers").add(Inventory.tree(provider));
         inv.save();
      }
   }

   /** The join state of the host, or null when it is not joined. */
   public ActiveDirectoryJoinInfo getActiveDirectoryJoinStatus() {
      return Inventory.read(Inventory.get().section("idm").path("activeDirectory"), ActiveDirectoryJoinInfo.class);
   }
}
