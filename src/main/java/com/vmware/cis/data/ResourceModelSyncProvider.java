/*
 * Declares the single query operation that ResourceModelSyncApiInterface calls with each converted
 * spec and the invocation context.
 */
package com.vmware.cis.data;

import com.vmware.vapi.bindings.annotation.ProviderFor;
import com.vmware.vapi.bindings.server.InvocationContext;

@ProviderFor (ResourceModelSyncApiInterface.class)
public interface ResourceModelSyncProvider extends com.vmware.vapi.bindings.Service {
    ResourceModelTypes.ResultSet query(
        ResourceModelTypes.QuerySpec spec,
        InvocationContext ctx
    );
}
