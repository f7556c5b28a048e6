// Stand-in for the VIM client library's trust manager: trusts a server whose certificate chains to
// a certificate of the key store or, without a store, whose thumbprint the verifier expects.
package com.vmware.vim.vmomi.client.http.impl;

import com.vmware.vise.vim.commons.mks.util.SslThumbprintVerifier;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public class ThumbprintTrustManager implements X509TrustManager {
   private final X509TrustManager storeTrust;
   private final SslThumbprintVerifier verifier;

   public ThumbprintTrustManager(KeyStore keyStore, SslThumbprintVerifier verifier) throws GeneralSecurityException {
      this.verifier = verifier;
      X509TrustManager trust = null;
      if (keyStore != null) {
         TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         tmf.init(keyStore);
         for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
               trust = (X509TrustManager) tm;
            }
         }
      }
      this.storeTrust = trust;
   }

   boolean pinned() {
      return storeTrust == null;
   }

   @Override
   public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      if (storeTrust != null) {
         storeTrust.checkServerTrusted(chain, authType);
      } else if (verifier == null || chain.length == 0 || !verifier.verify(chain[0])) {
         throw new CertificateException("The server certificate has not the expected thumbprint");
      }
   }

   @Override
   public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      throw new CertificateException("Client certificates are not checked");
   }

   @Override
   public X509Certificate[] getAcceptedIssuers() {
      return storeTrust == null ? new X509Certificate[0] : storeTrust.getAcceptedIssuers();
   }

   /** Host names are checked when trust comes from the store; a pinned certificate names the host. */
   public static class HostnameVerifier implements X509HostnameVerifier {
      private final ThumbprintTrustManager trust;
      private final X509HostnameVerifier names = new BrowserCompatHostnameVerifier();

      public HostnameVerifier(ThumbprintTrustManager trust) {
         this.trust = trust;
      }

      @Override
      public boolean verify(String host, SSLSession session) {
         return trust.pinned() || names.verify(host, session);
      }

      @Override
      public void verify(String host, SSLSocket socket) throws java.io.IOException {
         if (!trust.pinned()) {
            names.verify(host, socket);
         }
      }

      @Override
      public void verify(String host, X509Certificate cert) throws SSLException {
         if (!trust.pinned()) {
            names.verify(host, cert);
         }
      }

      @Override
      public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
         if (!trust.pinned()) {
            names.verify(host, cns, subjectAlts);
         }
      }
   }
}
