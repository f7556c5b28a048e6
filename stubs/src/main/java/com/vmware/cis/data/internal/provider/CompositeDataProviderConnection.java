// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.internal.provider;

import java.util.ArrayList;
import java.util.List;

/** The data providers of all connectors, opened with one set of credentials and closed together. */
public final class CompositeDataProviderConnection implements AutoCloseable {
   private final List<DataProvider> providers;

   private CompositeDataProviderConnection(List<DataProvider> providers) {
      this.providers = providers;
   }

   public static CompositeDataProviderConnection connect(List<DataProviderConnector> connectors,
         AuthenticationTokenSource authn) {
      List<DataProvider> providers = new ArrayList<>();
      for (DataProviderConnector c : connectors) {
         providers.add(c.connect(authn));
      }
      return new CompositeDataProviderConnection(providers);
   }

   public List<DataProvider> getDataProviders() {
      return providers;
   }

   @Override
   public void close() throws Exception {
      for (DataProvider p : providers) {
         p.close();
      }
   }
}
