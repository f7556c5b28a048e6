// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.internal.adapters.vcenter;

import com.vmware.cis.data.internal.adapters.lookup.ServiceLocator;
import com.vmware.cis.data.internal.adapters.vapi.VapiDataProviderConfig;
import com.vmware.cis.data.internal.adapters.vmomi.VmomiDataProviderConfig;
import com.vmware.cis.data.internal.provider.DataProvider;
import com.vmware.cis.data.internal.provider.DataProviderConnector;
import com.vmware.cis.data.internal.util.PropertyUtil;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.SecurityError;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.vmomi.client.impl.Inventory;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * One data provider per management server the locator finds. A provider answers the resource
 * model of a managed object type with the objects of that type in the server's inventory; a
 * property is a (dotted) path into an object. Opening it needs a token that has not expired.
 */
public final class VcenterDataProviders {
   private final List<DataProviderConnector> connectors;

   private VcenterDataProviders(List<DataProviderConnector> connectors) {
      this.connectors = connectors;
   }

   public static Builder fromLocator(ServiceLocator locator) {
      return new Builder(locator);
   }

   public List<DataProviderConnector> getProviderConnectors() {
      return connectors;
   }

   private static DataProvider connect(URI url, SamlToken token) {
      if (token == null || token.getExpirationTime().before(new Date())) {
         throw new SecurityError("Connecting to " + url + " needs a token that has not expired");
      }
      return new DataProvider() {
         @Override
         public List<Map<String, Object>> getResources(String model) {
            Inventory inv = Inventory.get();
            List<Map<String, Object>> found = new ArrayList<>();
            synchronized (inv) {
               for (ManagedObjectReference ref : inv.refs()) {
                  if (ref.getType().equals(model)) {
                     found.add(resource(ref, inv.object(ref)));
                  }
               }
            }
            return found;
         }

         @Override
         public void close() {
         }
      };
   }

   private static Map<String, Object> resource(ManagedObjectReference ref, JsonNode object) {
      return new HashMap<String, Object>() {
         private static final long serialVersionUID = 1L;

         @Override
         public Object get(Object property) {
            if (PropertyUtil.isModelKey((String) property)) {
               return ref;
            }
            JsonNode n = Inventory.at(object, (String) property);
            return n.isMissingNode() || n.isNull() ? null : Inventory.plain(n);
         }
      };
   }

   public static final class Builder {
      private final ServiceLocator locator;

      private Builder(ServiceLocator locator) {
         this.locator = locator;
      }

      public Builder withExecutor(ExecutorService executor) {
         return this;
      }

      public Builder withVmomiDataProviderConfig(VmomiDataProviderConfig config) {
         return this;
      }

      public Builder withVapiDataProviderConfig(VapiDataProviderConfig config) {
         return this;
      }

      public VcenterDataProviders build() {
         List<DataProviderConnector> connectors = new ArrayList<>();
         for (URI url : locator.getVcenterUrls()) {
            connectors.add(authn -> connect(url, authn.getAuthenticationToken()));
         }
         return new VcenterDataProviders(connectors);
      }
   }
}
