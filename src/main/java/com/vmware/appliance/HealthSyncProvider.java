/*
 * Declares the synchronous health contract: messages takes an item and the invocation context and
 * returns the Notification list directly.
 */
package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;

/**
 * Synchronous provider of the <code>health</code> service.
 */
public interface HealthSyncProvider extends Service, HealthTypes {

    public abstract List<Notification> messages(String item,
            InvocationContext invocationContext);
}
