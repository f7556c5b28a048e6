package com.vmware.vim.cimmonitor.http;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;

/**
 *
 * Helper interface for building {@link HttpClient} object for secure HTTPS connection with
 * a given thumbprint for SSL/TSL certificate check and/or identity 
 * keystore for mutual authentication, or by using default HTTPS settings and keystore for
 * server authentication.
 */
public interface HttpClientBuilder
{
   /**
    * Sets HTTPS connection scheme name.
    * @param name
    */
   public void setSchemeName(String name);
   /**
    * Sets HTTPS connection scheme port.
    * @param port
    */
   public void setSchemePort(int port);
   /**
    * Sets thumbprint of the certificate expected to be received during SSL/TLS connection handshake.
    * @param thumbprint
    */
   public void setThumbprint(String thumbprint);
   /**
    * Sets the keystore to be used for identity/SSL handshake purposes.
    * @param keyStore
    */
   public void setKeyStore(KeyStore keyStore);
   
   /**
    * Gets the builder to create the {@link HttpClient} object from.
    * It is responsibility of the caller to close the connection and release used resources, etc.
    * @return
    */
   public HttpClient getHttpClient();
}
