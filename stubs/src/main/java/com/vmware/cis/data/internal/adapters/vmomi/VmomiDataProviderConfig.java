// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.internal.adapters.vmomi;

import com.vmware.cis.data.internal.adapters.vmomi.impl.HttpConfigurationFactory;
import com.vmware.vim.vmomi.core.types.VmodlContext;

public final class VmomiDataProviderConfig {
   private final VmodlContext context;
   private final HttpConfigurationFactory httpConfigurationFactory;

   private VmomiDataProviderConfig(VmodlContext context, HttpConfigurationFactory httpConfigurationFactory) {
      this.context = context;
      this.httpConfigurationFactory = httpConfigurationFactory;
   }

   public static final class Builder {
      private VmodlContext context;
      private HttpConfigurationFactory httpConfigurationFactory;

      public static Builder create() {
         return new Builder();
      }

      public Builder withEvdatixContext(VmodlContext context) {
         this.context = context;
         return this;
      }

      public Builder withHttpConfigurationFactory(HttpConfigurationFactory factory) {
         this.httpConfigurationFactory = factory;
         return this;
      }

      public VmomiDataProviderConfig build() {
         return new VmomiDataProviderConfig(context, httpConfigurationFactory);
      }
   }
}
