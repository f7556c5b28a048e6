package com.vmware.appliance.networking.dns;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;

/**
 * The {@code DomainsSyncProvider} interface provides methods to manage
 * domains
 */
public interface DomainsSyncProvider extends Service, DomainsTypes {


    /**
     * Append a search domain
     */
    public void add(
        final String domain, 
        final InvocationContext context);


    /**
     * Set the list of search domains
     */
    public void set(
        final List<String> domains, 
        final InvocationContext context);


    /**
     * Get the list of search domains
     */
    public List<String> list(
        final InvocationContext context);

}
