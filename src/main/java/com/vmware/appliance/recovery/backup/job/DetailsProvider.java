/*
 * Asynchronous contract: list takes a FilterSpec and reports a String-to-Info map through the
 * AsyncContext handler.
 */
package com.vmware.appliance.recovery.backup.job;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.Map;

public interface DetailsProvider extends Service, DetailsTypes {
    void list(
        FilterSpec filter, 
        AsyncContext<Map<String,Info>> handler
    );
}
