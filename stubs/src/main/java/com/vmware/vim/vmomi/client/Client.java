// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.client;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.common.ProtocolBinding;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.client.impl.ClientImpl;

import java.net.URI;

/**
 * A connection to a server of the VIM API. The stand-in serves the calls from the inventory file
 * (see {@link com.vmware.vim.vmomi.client.impl.Inventory}); the URI names no host that is called.
 */
public interface Client {
   <T extends ManagedObject> T createStub(Class<T> type, ManagedObjectReference ref);

   <T extends ManagedObject> T createStub(Class<T> type, String moId);

   ProtocolBinding getBinding();

   void shutdown();

   final class Factory {
      private Factory() {
      }

      public static Client createClient(URI uri, Class<?> version, HttpClientConfiguration config) {
         return new ClientImpl(uri);
      }

      public static Client createClient(URI uri, Class<?> version,
            com.vmware.vim.vmomi.core.types.VmodlContext context, HttpClientConfiguration config) {
         return new ClientImpl(uri);
      }
   }
}
