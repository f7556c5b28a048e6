package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

/**
 * Local accounts provides methods to manage local accounts.
 */
public interface LocalAccountsProvider  extends
    Service, LocalAccountsTypes {
    /**
     * Get a local account information.
     * 
     * @param username name of the local account
     * @param ctx context
     *
     */
    public void get(String username,
             AsyncContext<LocalAccountsTypes.Info> ctx);

    /**
     * List the names of all the local user accounts.
     * 
     * @param ctx context
     * (return) -&gt; 
     * a list of local user names
     *
     */
    public void list(
             AsyncContext<List<String>> ctx);

    /**
     * Create a local account.
     * 
     * @param username name of the local account
     * @param config account configuration
     * @param ctx context
     *
     */
    public void create(String username,
             LocalAccountsTypes.Config config,
             AsyncContext<Void> ctx);

    /**
     * Set a local account.
     * 
     * @param username name of the local account
     * @param config account configuration
     * @param ctx context
     *
     */
    public void set(String username,
             LocalAccountsTypes.Config config,
             AsyncContext<Void> ctx);

    /**
     * Update a local account.
     * 
     * @param username name of the local account
     * @param config account configuration changes
     * @param ctx context
     *
     */
    public void update(String username,
             LocalAccountsTypes.UpdateConfig config,
             AsyncContext<Void> ctx);

    /**
     * Delete a local account.
     * 
     * @param username name of the local account
     * @param ctx context
     *
     */
    public void delete(String username,
             AsyncContext<Void> ctx);

}
