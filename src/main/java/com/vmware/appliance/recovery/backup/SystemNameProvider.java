/*
 * Asynchronous service contract: list takes a LocationSpec and reports a List<String> through the
 * given AsyncContext handler.
 */
package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

public interface SystemNameProvider extends Service, SystemNameTypes {
    void list(
        LocationSpec locSpec, 
        AsyncContext<List<String>> handler
    );
}
