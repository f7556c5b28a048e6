// Stand-in for the web client framework's TLS settings: the protocol of the client connections.
package com.vmware.vise.util.net.ssl;

public class SSLConfigurationProvider {
   public String getProtocol() {
      return "TLS";
   }
}
