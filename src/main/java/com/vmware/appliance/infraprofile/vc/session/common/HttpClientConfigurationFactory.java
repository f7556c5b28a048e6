/*
 * Builds vmomi HTTP client configurations that share one thread pool per factory instance and
 * trust the TRUSTED_ROOTS key store. The no-arg createHttpClientConfig is the base. Each overload
 * calls it and then adds one thing: timeout and connection limits, a retry callback, or a
 * thumbprint verifier. A failure to load the key store surfaces as InfrastructureException from
 * every overload.
 */
package com.vmware.appliance.infraprofile.vc.session.common;

import com.vmware.appliance.infraprofile.exception.InfrastructureException;
import com.vmware.appliance.infraprofile.vc.session.util.ServiceUtil;
import com.vmware.vim.vmomi.client.ext.RequestRetryCallback;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.client.http.impl.AllowKnownThumbprintVerifier;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpClientConfigurationFactory {

    /**
     * Created once in the constructor and handed to every configuration this factory builds, so
     * all clients from one factory run their work on the same threads.
     */
    private final Executor vmomiClientThreadPool;

    /**
     * The queue is an unbounded LinkedBlockingQueue, so ThreadPoolExecutor queues extra tasks once
     * five core threads exist rather than adding threads up to ten. The 10-second keep-alive
     * applies only to threads above the core count.
     */
    public HttpClientConfigurationFactory() {
        //Use a common thread pool
        vmomiClientThreadPool = new ThreadPoolExecutor(5, 10, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    }

    public HttpClientConfiguration createHttpClientConfig() throws InfrastructureException {

        // Create default HTTP Client Configuration
        HttpClientConfiguration httpClientConfig = HttpClientConfiguration.Factory.newInstance();
        httpClientConfig.setExecutor(vmomiClientThreadPool);
        httpClientConfig.getHttpConfiguration().setNonBlockingIo(true);

        //Trust the certificates of the TRUSTED_ROOTS store
        HttpConfiguration httpConfig = HttpConfiguration.Factory.newInstance();
        try {
            // Any exception from loading the store, checked or not, is wrapped with a message
            // naming the store.
            httpConfig.setTrustStore(ServiceUtil.loadKeyStore("TRUSTED_ROOTS"));
        } catch (Exception e) {
            throw InfrastructureException.fromEx(e, "Failed to load the TRUSTED_ROOTS store");
        }
        httpClientConfig.setHttpConfiguration(httpConfig);
        return httpClientConfig;
    }

    public HttpClientConfiguration createHttpClientConfig(int httpTimeoutInSeconds,
        int maxHttpConnections, int httpConnectionsPerRoute) throws InfrastructureException {


        HttpClientConfiguration httpClientConfig = createHttpClientConfig();
        HttpConfiguration httpConfig = httpClientConfig.getHttpConfiguration();
        // Seconds are converted to milliseconds and cast to int; for example, 30 becomes 30000 ms.
        httpConfig.setTimeoutMs((int) TimeUnit.SECONDS.toMillis(httpTimeoutInSeconds));
        // The first value caps connections overall; the second caps connections to any single
        // route.
        httpConfig.setMaxConnections(maxHttpConnections);
        httpConfig.setDefaultMaxConnectionsPerRoute(httpConnectionsPerRoute);
        return httpClientConfig;
    }

    public HttpClientConfiguration createHttpClientConfig(RequestRetryCallback requestRetryCallback)
            throws InfrastructureException {
        HttpClientConfiguration httpClientConfig = createHttpClientConfig();
        httpClientConfig.setRequestRetryCallback(requestRetryCallback);
        return httpClientConfig;
    }

    /**
     * Creates a new HttpClientConfiguration for given thumbprint of VC certificate.
     */
    public HttpClientConfiguration createHttpClientConfig(String sslDigest, String sslTrust)
            throws InfrastructureException {
            HttpClientConfiguration httpClientConfiguration =  createHttpClientConfig();
            // The verifier gets a one-element array holding sslTrust, together with sslDigest, on
            // top of the TRUSTED_ROOTS trust store from the base builder.
            final String[] thumbprints = { sslTrust };
            httpClientConfiguration.getHttpConfiguration().setThumbprintVerifier(
                new AllowKnownThumbprintVerifier(thumbprints, sslDigest));
            return httpClientConfiguration;
    }
}
