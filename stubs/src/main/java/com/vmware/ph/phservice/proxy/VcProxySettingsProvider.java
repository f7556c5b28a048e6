// Stand-in for the phone-home client library: the proxy settings of the management server, checked against a test address. The stand-in
// sends nothing, so it only keeps them.
package com.vmware.ph.phservice.proxy;

import com.vmware.ph.common.net.ProxySettingsProvider;

import java.net.URI;

public class VcProxySettingsProvider implements ProxySettingsProvider {
   private final int freshPeriodMillis;
   private final URI connectionTestUri;

   public VcProxySettingsProvider(int freshPeriodMillis, URI connectionTestUri) {
      this.freshPeriodMillis = freshPeriodMillis;
      this.connectionTestUri = connectionTestUri;
   }
}
