package com.vmware.appliance.networking;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.Map;

/**
 * Synchronous provider behind ProxySyncApiInterface. A RuntimeException thrown by any method
 * becomes an error result for the caller. Protocol arrives as a string in test, set, delete and
 * get, but list keys its map by Protocol.
 */
public interface ProxySyncProvider extends Service, ProxyTypes {

    /**
     * Tests proxy connection
     * 
     * @param host Host IP or FQDN
     * @param protocol Protocol
     * @param config Configuration
     * 
     * @return test result
     */
    public TestResult test(String host, String protocol, Config config, InvocationContext invocationContext);

    /**
     * Sets the proxy configuration information
     * 
     * @param protocol Protocol
     * @param config Configuration
     */
    public void set(String protocol, Config config, InvocationContext invocationContext);

    /**
     * Deletes the proxy configuration information
     * 
     * @param protocol Protocol
     */
    public void delete(String protocol, InvocationContext invocationContext);

    /**
     * Gets the current proxy configuration information.
     * 
     * @return configuration
     */
    public Map<Protocol, Config> list(InvocationContext invocationContext);

    /**
     * Gets the current proxy configuration information.
     * 
     * @param protocol Protocol
     * @return configuration
     */
    public Config get(String protocol, InvocationContext invocationContext);

}
