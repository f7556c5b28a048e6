// Stand-in for the phone-home collector library: the management server connections a collection
// reads through (one read-only, one that may change settings).
package com.vmware.ph.phservice.collector.vcenter;

import com.vmware.ph.phservice.provider.vimcommon.VimContext;

public class VcenterTelemetryDataProvidersConnection {
   private final VimContext readOnlyContext;
   private VimContext context;

   public VcenterTelemetryDataProvidersConnection(VimContext readOnlyContext, VimContext context) {
      this.readOnlyContext = readOnlyContext;
      this.context = context;
   }

   public VimContext getReadOnlyVcClientProvider() {
      return readOnlyContext;
   }

   public void close() {
      context = null;
   }
}
