// Stand-in for the tagging service of the management server, written from the project's callers.
package com.vmware.cis.tagging;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.vapi.bindings.StubConfigurationBase;
import com.vmware.vapi.cis.authn.SecurityContextFactory;
import com.vmware.vapi.security.SessionSecurityContext;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.std.errors.AlreadyExists;
import com.vmware.vapi.std.errors.NotFound;
import com.vmware.vapi.std.errors.Unauthenticated;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.vmomi.client.impl.Inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client stubs of the tagging service serve the calls from the inventory's "tagging" part:
 * "categories" ({id, name, description, cardinality, associableTypes}), "tags" ({id, name,
 * description, categoryId}) and "attachments" ({tagId, type, id}). A session is opened with a
 * token that has not expired; the other calls need one of the open sessions.
 */
public abstract class TaggingStub {
   protected static final Set<String> SESSIONS = ConcurrentHashMap.newKeySet();

   private final StubConfigurationBase config;

   protected TaggingStub(StubConfigurationBase config) {
      this.config = config;
   }

   protected SamlToken token() {
      Object t = SecurityContextFactory.parseSamlSecurityContext(config.getSecurityContext()).getSamlToken();
      if (!(t instanceof SamlToken) || ((SamlToken) t).getExpirationTime().before(new Date())) {
         throw new Unauthenticated(Collections.singletonList(message("No token that has not expired")), null);
      }
      return (SamlToken) t;
   }

   /** The tagging state of the inventory, for a call made in an open session. */
   ObjectNode state(Inventory inv) {
      SessionSecurityContext s = SecurityContextFactory.parseSessionSecurityContext(config.getSecurityContext());
      if (s == null || !SESSIONS.contains(new String(s.getSessionId()))) {
         throw new Unauthenticated(Collections.singletonList(message("No open session")), null);
      }
      return inv.section("tagging");
   }

   /** The ids of the items of the part, for a call made in an open session. */
   List<String> ids(String part) {
      List<String> ids = new ArrayList<>();
      Inventory.array(state(Inventory.get()), part).forEach(n -> ids.add(n.path("id").asText()));
      return ids;
   }

   static ObjectNode find(ArrayNode list, String key, String value, String what) {
      JsonNode n = Inventory.find(list, key, value);
      if (n == null) {
         throw new NotFound(Collections.singletonList(message(what + " " + value + " does not exist")), null);
      }
      return (ObjectNode) n;
   }

   static AlreadyExists exists(String what) {
      return new AlreadyExists(Collections.singletonList(message(what + " already exists")), null);
   }

   static LocalizableMessage message(String text) {
      return new LocalizableMessage("com.vmware.cis.tagging.error", text, Collections.<String>emptyList());
   }
}
