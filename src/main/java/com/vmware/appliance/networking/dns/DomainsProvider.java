package com.vmware.appliance.networking.dns;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

/**
 * The {@code DomainsProvider} interface provides methods to manage
 * domains
 */
public interface DomainsProvider extends Service, DomainsTypes {


    /**
     * Append a search domain
     */
    public void add(
        final String domain, 
        final AsyncContext<Void> asyncContext);


    /**
     * Set the list of search domains
     */
    public void set(
        final List<String> domains, 
        final AsyncContext<Void> asyncContext);


    /**
     * Get the list of search domains
     */
    public void list(
        final AsyncContext<List<String>> asyncContext);

}
