// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;

/** The directory of the services a management server offers. */
public interface ServiceDirectory extends ManagedObject {
   class ServiceEndpoint extends DynamicData {
      public String key;
      public String protocol;
      public String url;
      public String sslThumbprint;

      public String getSslThumbprint() {
         return sslThumbprint;
      }
   }

   enum ServiceProtocol {
      vimApi, vimInternal, http, https
   }
}
