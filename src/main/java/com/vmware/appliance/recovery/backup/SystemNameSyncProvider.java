/*
 * Synchronous contract: list takes a LocationSpec and the caller's InvocationContext and returns
 * the List<String> directly.
 */
package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;

public interface SystemNameSyncProvider extends Service, SystemNameTypes {
    List<String> list(
        LocationSpec locSpec, 
        InvocationContext ctx
    );
}
