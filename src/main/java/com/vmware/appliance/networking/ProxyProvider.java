package com.vmware.appliance.networking;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.Map;

/**
 * Provides methods to manage proxy servers for the appliance.
 */
public interface ProxyProvider extends Service
  , com.vmware.appliance.networking.ProxyTypes {

    /**
     * Tests a proxy configuration for the given host and protocol.
     *
     * @param host Name of the proxy host to test.
     * @param protocol Name of the target protocol to test.
     * @param config The configuration to test.
     */
    public void test(String host,
                     String protocol,
                     com.vmware.appliance.networking.ProxyTypes.Config config,
                     AsyncContext<TestResult> ctx
    );

    /**
     * Sets the proxy configuration for a given protocol.
     *
     * @param protocol Name of the protocol to update proxy configuration for.
     * @param config Configuration details for the proxy server.
     */
    public void set(String protocol,
                    com.vmware.appliance.networking.ProxyTypes.Config config,
                    AsyncContext<Void> ctx
    );

    /**
     * Deletes the proxy configuration for the specified protocol.
     *
     * @param protocol Protocol to indicate which proxy configuration to
     * delete.
     */
    public void delete(String protocol,
                       AsyncContext<Void> ctx
    );

    /**
     * Returns the proxy configuration for each protocol.
     */
    public void list(AsyncContext<Map<Protocol, Config>> ctx
    );

    /**
     * Returns the proxy configuration for a given protocol.
     *
     * @param protocol Name of the protocol to get the proxy configuration for.
     */
    public void get(String protocol,
                    AsyncContext<Config> ctx
    );

}
