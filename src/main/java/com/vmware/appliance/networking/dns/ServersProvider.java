package com.vmware.appliance.networking.dns;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

/**
 * DNS server settings.
 */
public interface ServersProvider extends Service, ServersTypes {

    /**
     * Test DNS servers.
     *
     * @param servers Servers
     * @param asyncContext receives the <code>ServersTypes#TestStatusInfo</code>
     * result of the test.
     */
    public void test(List<String> servers, AsyncContext<TestStatusInfo> asyncContext);

    /**
     * Add a DNS server.
     *
     * @param server DNS server
     */
    public void add(String server, AsyncContext<Void> asyncContext);

    /**
     * Set DNS servers.
     *
     * @param config DNS configuration
     */
    public void set(DNSServerConfig config, AsyncContext<Void> asyncContext);

    /**
     * Get DNS server settings.
     *
     * @param asyncContext receives the <code>ServersTypes#DNSServerConfig</code>
     * result.
     */
    public void get(AsyncContext<ServersTypes.DNSServerConfig> asyncContext);
}
