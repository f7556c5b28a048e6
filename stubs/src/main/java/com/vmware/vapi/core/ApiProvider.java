// Stand-in for the vAPI runtime core, written from the project's callers.
package com.vmware.vapi.core;

import com.vmware.vapi.data.DataValue;

/** Something that invokes operations by service and operation id. */
public interface ApiProvider {
    void invoke(String serviceId, String operationId, DataValue input, ExecutionContext ctx,
            AsyncHandle<MethodResult> asyncHandle);
}
