// Stand-in for the settings service (namespaces of key-value items) of the management server, written from the project's callers.
package com.vmware.vcenter.settings.namespaces;

import com.vmware.vapi.bindings.StubConfigurationBase;
import com.vmware.vapi.cis.authn.SecurityContextFactory;
import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.std.errors.Unauthenticated;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.vmomi.client.impl.Inventory;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The client stub of {@link Items}: the items are those of the inventory's "settings" part, by
 * namespace ({"settings": {"ns": {"key": "value"}}}). A call needs a token that has not expired.
 */
public class ItemsStub implements Items {
   private final StubConfigurationBase config;

   public ItemsStub(ApiProvider provider, StubConfigurationBase config) {
      this.config = config;
   }

   @Override
   public Map<String, String> list(String namespace, Set<String> keys) {
      Object t = SecurityContextFactory.parseSamlSecurityContext(config.getSecurityContext()).getSamlToken();
      if (!(t instanceof SamlToken) || ((SamlToken) t).getExpirationTime().before(new Date())) {
         throw new Unauthenticated(Collections.singletonList(new LocalizableMessage(
               "com.vmware.vcenter.settings.error", "No token that has not expired", Collections.<String>emptyList())), null);
      }
      Map<String, String> items = new LinkedHashMap<>();
      Inventory.get().section("settings").path(namespace).fields().forEachRemaining(e -> {
         if (keys == null || keys.contains(e.getKey())) {
            items.put(e.getKey(), e.getValue().asText());
         }
      });
      return items;
   }
}
