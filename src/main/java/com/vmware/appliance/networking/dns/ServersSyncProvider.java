package com.vmware.appliance.networking.dns;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;

/**
 * DNS server settings.
 */
public interface ServersSyncProvider extends Service, ServersTypes {

    /**
     * Test DNS servers.
     *
     * @param servers Servers
     * @return The <code>ServersTypes#TestStatusInfo</code> result of the test.
     */
    public TestStatusInfo test(List<String> servers, InvocationContext invocationContext);

    /**
     * Add a DNS server.
     *
     * @param server DNS server
     */
    public void add(String server, InvocationContext invocationContext);

    /**
     * Set DNS servers.
     *
     * @param config DNS configuration
     */
    public void set(DNSServerConfig config, InvocationContext invocationContext);

    /**
     * Get DNS server settings.
     *
     * @return The <code>ServersTypes#DNSServerConfig</code> with the DNS servers.
     */
    public DNSServerConfig get(InvocationContext invocationContext);
}
