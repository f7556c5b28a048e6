/*
 * Declares server-side operations for creating, updating, deleting, listing and reading local user
 * accounts, each receiving the vAPI InvocationContext of the call.
 */
package com.vmware.appliance.techpreview.localaccounts;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;

public interface UserSyncProvider extends Service, 
                                     UserTypes {


    public void delete(
        String username,
        InvocationContext invocationContext);

    /**
     * Creation takes a NewUserConfig, a separate type from the UserConfig that set accepts.
     */
    public void add(
        NewUserConfig config,
        InvocationContext invocationContext);

    public void set(
        UserConfig config,
        InvocationContext invocationContext);

    public List<UserConfigGet> list(
        InvocationContext invocationContext);

    public UserConfigGet get(
        String username,
        InvocationContext invocationContext);

}
