// Stand-in for the web client framework's TLS client builder: the client trusts the servers whose
// certificates the trust store signs (the JVM's trusted certificates when the store is null) or,
// given a thumbprint, the one server certificate of that thumbprint.
package com.vmware.vise.vim.commons.ssl;

import com.vmware.vim.vmomi.client.http.impl.ThumbprintTrustManager;
import com.vmware.vise.util.http.HttpClient;
import com.vmware.vise.util.net.ssl.SSLConfigurationProvider;
import com.vmware.vise.vim.commons.mks.util.SslThumbprintVerifier;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SSLBuilder {
   private SSLConfigurationProvider config = new SSLConfigurationProvider();
   private KeyStore trustStore;
   private String thumbprint;
   private int socketReadTimeout;

   public SSLBuilder sslConfigurationProvider(SSLConfigurationProvider config) {
      this.config = config;
      return this;
   }

   public SSLBuilder addTrustStore(KeyStore trustStore) {
      this.trustStore = trustStore;
      return this;
   }

   public SSLBuilder thumbprint(String thumbprint) {
      this.thumbprint = thumbprint;
      return this;
   }

   public SSLBuilder socketReadTimeout(int millis) {
      this.socketReadTimeout = millis;
      return this;
   }

   public HttpClient buildHttpClient() throws GeneralSecurityException {
      TrustManager[] trust;
      ThumbprintTrustManager pinned = null;
      if (thumbprint != null) {
         SslThumbprintVerifier verifier = new SslThumbprintVerifier();
         verifier.setThumbprint(thumbprint);
         pinned = new ThumbprintTrustManager(null, verifier);
         trust = new TrustManager[] { pinned };
      } else {
         TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         tmf.init(trustStore);
         trust = tmf.getTrustManagers();
      }
      SSLContext context = SSLContext.getInstance(config.getProtocol());
      context.init(null, trust, null);
      return new HttpClient(context.getSocketFactory(),
            pinned == null ? null : new ThumbprintTrustManager.HostnameVerifier(pinned), socketReadTimeout);
   }
}
