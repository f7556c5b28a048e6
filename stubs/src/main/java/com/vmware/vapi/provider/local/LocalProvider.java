// Stand-in for the vAPI runtime local provider, written from the project's callers.
package com.vmware.vapi.provider.local;

import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.core.MethodIdentifier;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.provider.ApiInterface;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.std.errors.OperationNotFound;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the services of this process and invokes them by service and operation id. */
public class LocalProvider implements ApiProvider {
    private final String name;
    private final Map<String, ApiInterface> interfaces = new ConcurrentHashMap<String, ApiInterface>();

    public LocalProvider(String name, List<ApiInterface> apiInterfaces) {
        this.name = name;
        for (ApiInterface i : apiInterfaces) {
            addInterface(i);
        }
    }

    public void addInterface(ApiInterface apiInterface) {
        interfaces.put(apiInterface.getIdentifier().getName(), apiInterface);
    }

    public void invoke(String serviceId, String operationId, DataValue input, ExecutionContext ctx,
            AsyncHandle<MethodResult> asyncHandle) {
        ApiInterface i = interfaces.get(serviceId);
        if (i == null) {
            asyncHandle.setResult(MethodResult.newErrorResult(new OperationNotFound(
                    Collections.singletonList(new LocalizableMessage("vapi.provider.interface.unknown",
                            "Service '" + serviceId + "' is not served by " + name,
                            Collections.singletonList(serviceId))),
                    null)._getDataValue()));
            return;
        }
        i.invoke(ctx, new MethodIdentifier(i.getIdentifier(), operationId), input, asyncHandle);
    }
}
