// Stand-in for the web client framework's HTTP client: GET (or POST with a body) with headers over
// a given TLS socket factory; the status code of the last call is kept.
package com.vmware.vise.util.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HttpClient {
   private static final Log _logger = LogFactory.getLog(HttpClient.class);

   private final SSLSocketFactory socketFactory;
   private final HostnameVerifier hostnameVerifier;
   private volatile int readTimeoutMillis;
   private volatile int statusCode;

   public HttpClient(SSLSocketFactory socketFactory, HostnameVerifier hostnameVerifier, int readTimeoutMillis) {
      this.socketFactory = socketFactory;
      this.hostnameVerifier = hostnameVerifier;
      this.readTimeoutMillis = readTimeoutMillis;
   }

   /** The body of the answer as text; null when the call fails or the status is no success. */
   public String executeMethod(String url, String body, Map<String, String> headers) {
      byte[] answer = executeMethodResponseAsBytes(url, body, headers);
      return answer == null ? null : new String(answer, StandardCharsets.UTF_8);
   }

   /** The body of the answer; null when the call fails or the status is no success. */
   public byte[] executeMethodResponseAsBytes(String url, String body, Map<String, String> headers) {
      statusCode = -1;
      try {
         HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
         if (c instanceof HttpsURLConnection) {
            ((HttpsURLConnection) c).setSSLSocketFactory(socketFactory);
            if (hostnameVerifier != null) {
               ((HttpsURLConnection) c).setHostnameVerifier(hostnameVerifier);
            }
         }
         c.setReadTimeout(readTimeoutMillis);
         if (headers != null) {
            headers.forEach(c::setRequestProperty);
         }
         if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
               out.write(body.getBytes(StandardCharsets.UTF_8));
            }
         }
         statusCode = c.getResponseCode();
         if (statusCode / 100 != 2) {
            return null;
         }
         try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
         }
      } catch (IOException e) {
         _logger.error("Request to " + url + " failed", e);
         return null;
      }
   }

   public void setSocketReadTimeout(int readTimeoutMillis) {
      this.readTimeoutMillis = readTimeoutMillis;
   }

   public int getStatusCode() {
      return statusCode;
   }
}
