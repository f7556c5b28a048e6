/*
 * Declares the asynchronous health contract: messages takes an item string and reports a list of
 * Notification through its completion context.
 */
package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

/**
 * Asynchronous provider of the <code>health</code> service.
 */
public interface HealthProvider extends Service, HealthTypes {

    public abstract void messages(String item,
            AsyncContext<List<Notification>> asyncContext);
}
