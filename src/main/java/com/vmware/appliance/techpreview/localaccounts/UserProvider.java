package com.vmware.appliance.techpreview.localaccounts;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

/**
 * The asynchronous methods of the {@code com.vmware.appliance.techpreview.localaccounts.user}
 * service; a provider implements them.
 */
public interface UserProvider extends Service, UserTypes {

    /**
     * Operation {@code delete}; completes {@code asyncContext} with no value.
     */
    public void delete(String username,
            AsyncContext<Void> asyncContext);

    /**
     * Operation {@code add}; completes {@code asyncContext} with no value.
     */
    public void add(UserTypes.NewUserConfig config,
            AsyncContext<Void> asyncContext);

    /**
     * Operation {@code set}; completes {@code asyncContext} with no value.
     */
    public void set(UserTypes.UserConfig config,
            AsyncContext<Void> asyncContext);

    /**
     * Operation {@code list}; completes {@code asyncContext} with its result.
     */
    public void list(AsyncContext<List<UserTypes.UserConfigGet>> asyncContext);

    /**
     * Operation {@code get}; completes {@code asyncContext} with its result.
     */
    public void get(String username,
            AsyncContext<UserTypes.UserConfigGet> asyncContext);

}
