// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.internal.adapters.vapi;

import com.vmware.cis.data.internal.adapters.util.vapi.VapiProtocolConnectionFactory;

public final class VapiDataProviderConfig {
   private final VapiProtocolConnectionFactory connectionFactory;

   private VapiDataProviderConfig(VapiProtocolConnectionFactory connectionFactory) {
      this.connectionFactory = connectionFactory;
   }

   public static final class Builder {
      private VapiProtocolConnectionFactory connectionFactory;

      public static Builder create() {
         return new Builder();
      }

      public Builder withVapiConnectionFactory(VapiProtocolConnectionFactory connectionFactory) {
         this.connectionFactory = connectionFactory;
         return this;
      }

      public VapiDataProviderConfig build() {
         return new VapiDataProviderConfig(connectionFactory);
      }
   }
}
