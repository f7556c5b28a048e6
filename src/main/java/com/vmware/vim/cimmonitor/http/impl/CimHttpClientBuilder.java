package com.vmware.vim.cimmonitor.http.impl;

import com.vmware.vim.cimmonitor.http.HttpClientBuilder;
import com.vmware.vim.vmomi.client.http.impl.ThumbprintTrustManager;
import com.vmware.vise.vim.commons.mks.util.SslThumbprintVerifier;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 *
 * Helper class for building {@link HttpClient} object for secure HTTPS connection with
 * a given thumbprint and/or identity keystore for mutual authentication, or by using 
 * default HTTPS settings and keystore for server authentication.
 */
public class CimHttpClientBuilder implements HttpClientBuilder {

   private static final Log _logger = LogFactory.getLog(CimHttpClientBuilder.class);
   private String _schemeName;
   private int _schemePort;
   private String _thumbprint;
   private KeyStore _keyStore;

   @Override
   public void setSchemeName(String name) {
      _schemeName = name;
   }

   @Override
   public void setSchemePort(int port) {
      _schemePort = port;
   }

   @Override
   public void setThumbprint(String thumbprint) {
      _thumbprint = thumbprint;
   }

   @Override
   public void setKeyStore(KeyStore keyStore) {
      _keyStore = keyStore;
   }

   @Override
   public HttpClient getHttpClient() {
      // A new client on every call; the caller shuts down its connection manager.
      HttpClient client = new DefaultHttpClient();

      SSLSocketFactory factory = getSSLSocketFactory();
      // Registering under the URL's scheme name replaces this client's default scheme of that
      // name, so connections on that scheme use the factory below.
      Scheme scheme = new Scheme(_schemeName, factory, _schemePort);
      client.getConnectionManager().getSchemeRegistry().register(scheme);

      return client;
   }

   private SSLSocketFactory getSSLSocketFactory() {
      try {
         SSLContext context = SSLContext.getInstance("SSL");

         // A trust manager is always created, it is also used as the HostnameVerifier
         ThumbprintTrustManager trustManager = null;
         // A keystore takes precedence, and the thumbprint is then ignored.
         if (_keyStore != null) {
            // Use the keystore if available.
            trustManager = new ThumbprintTrustManager(_keyStore, null);
         } else {
            // Do thumbprint check instead of CA validation.
            SslThumbprintVerifier thumbVerifier = new SslThumbprintVerifier();
            thumbVerifier.setThumbprint(_thumbprint);
            trustManager = new ThumbprintTrustManager(null, thumbVerifier);
         }

         context.init(null, new TrustManager[] {trustManager}, null);

         SSLSocketFactory factory = new SSLSocketFactory(context);
         // ThumbprintTrustManager can be set as HostnameVerifier
         factory.setHostnameVerifier(new ThumbprintTrustManager.HostnameVerifier(trustManager));

         return factory;

      } catch (GeneralSecurityException exception) {
         _logger.error("Failure in initializing SecurityContext.", exception);
         // Only the message is kept; the cause appears only in the log line above.
         throw new IllegalStateException(exception.getMessage());
      }

   }
}
