package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;

/**
 * Local accounts provides methods to manage local accounts.
 */
public interface LocalAccountsSyncProvider  extends
    Service, LocalAccountsTypes {
    /**
     * Get a local account information.
     * 
     * @param username name of the local account
     * @param ctx runtime context
     * (return) -&gt; 
     * local account information
     *
     */
    public LocalAccountsTypes.Info get(String username,
             InvocationContext ctx);

    /**
     * List the names of all the local user accounts.
     * 
     * @param ctx runtime context
     * (return) -&gt; 
     * a list of local user names
     *
     */
    public List<String> list(
             InvocationContext ctx);

    /**
     * Create a local account.
     * 
     * @param username name of the local account
     * @param config account configuration
     * @param ctx runtime context
     *
     */
    public void create(String username,
             LocalAccountsTypes.Config config,
             InvocationContext ctx);

    /**
     * Set a local account.
     * 
     * @param username name of the local account
     * @param config account configuration
     * @param ctx runtime context
     *
     */
    public void set(String username,
             LocalAccountsTypes.Config config,
             InvocationContext ctx);

    /**
     * Update a local account.
     * 
     * @param username name of the local account
     * @param config account configuration changes
     * @param ctx runtime context
     *
     */
    public void update(String username,
             LocalAccountsTypes.UpdateConfig config,
             InvocationContext ctx);

    /**
     * Delete a local account.
     * 
     * @param username name of the local account
     * @param ctx runtime context
     *
     */
    public void delete(String username,
             InvocationContext ctx);

}
