/*
 * Synchronous contract: list takes a FilterSpec and the InvocationContext and returns the
 * String-to-Info map directly.
 */
package com.vmware.appliance.recovery.backup.job;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.Map;

public interface DetailsSyncProvider extends Service, DetailsTypes {
    Map<String,Info> list(
        FilterSpec filter, 
        InvocationContext ctx
    );
}
