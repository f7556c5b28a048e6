// Stand-in for the vAPI runtime client connections, written from the project's callers.
package com.vmware.vapi.cis.authn;

import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.endpoint.JsonRpc;
import com.vmware.vapi.protocol.ProtocolConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Connects to a JSON-RPC endpoint at a URL (the form the endpoint stand-in serves); an https URL
 * trusts the certificates of the given trust store.
 */
public class ProtocolFactory {
    public enum Protocol {
        http
    }

    /**
     * The protocol argument is ignored here, and every connection posts JSON-RPC to the URL, while
     * the runtime picks its transport by that argument.
     */
    public ProtocolConnection getConnection(String protocol, final String url, final KeyStore trustStore) {
        final ApiProvider provider = new ApiProvider() {
            private final AtomicLong ids = new AtomicLong();
            /** Trusts the trust store; built at the first https call and kept for the next ones. */
            private SSLSocketFactory sslSocketFactory;

            public void invoke(String serviceId, String operationId, DataValue input, ExecutionContext ctx,
                    AsyncHandle<MethodResult> asyncHandle) {
                String request = JsonRpc.request(ids.incrementAndGet(), serviceId, operationId, input,
                        ctx == null ? null : ctx.retrieveSecurityContext());
                asyncHandle.setResult(JsonRpc.parseAnswer(post(request)));
            }

            private String post(String request) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    if (c instanceof HttpsURLConnection && trustStore != null) {
                        ((HttpsURLConnection) c).setSSLSocketFactory(sslSocketFactory());
                    }
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(request.getBytes(StandardCharsets.UTF_8));
                    }
                    try (InputStream in = c.getInputStream()) {
                        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException("Call to " + url + " failed", e);
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException("Cannot trust the store for " + url, e);
                }
            }

            private synchronized SSLSocketFactory sslSocketFactory() throws GeneralSecurityException {
                if (sslSocketFactory == null) {
                    TrustManagerFactory tmf =
                            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    tmf.init(trustStore);
                    SSLContext ssl = SSLContext.getInstance("TLS");
                    ssl.init(null, tmf.getTrustManagers(), null);
                    sslSocketFactory = ssl.getSocketFactory();
                }
                return sslSocketFactory;
            }
        };
        return new ProtocolConnection() {
            public ApiProvider getApiProvider() {
                return provider;
            }

            // This stub's disconnect does nothing: each call opens its own HTTP connection, so
            // nothing is held to close. The runtime's connection releases its client here.
            public void disconnect() {
            }
        };
    }
}
