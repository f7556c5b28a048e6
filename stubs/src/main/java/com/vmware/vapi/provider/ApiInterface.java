// Stand-in for the vAPI runtime provider API, written from the project's callers.
package com.vmware.vapi.provider;

import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.core.InterfaceIdentifier;
import com.vmware.vapi.core.MethodIdentifier;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.DataValue;

/** One service that a provider serves: invoked by operation with a data value input. */
public interface ApiInterface {
    InterfaceIdentifier getIdentifier();

    void invoke(ExecutionContext ctx, MethodIdentifier methodId, DataValue input,
            AsyncHandle<MethodResult> asyncHandle);
}
