/*
 * Serves the same "get" operation and interface identifier as the asynchronous status binding, but
 * for a provider that returns its answer directly. GetApiMethod unpacks name and timeout and calls
 * the provider with the invocation context. It converts the returned value to vAPI data against
 * the output definition and completes the handle itself before doInvoke returns.
 */
package com.vmware.appliance.techpreview.services;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class StatusSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Declares the operation's single error type as the standard error struct, resolved through a
     * TypeReference, with no task support.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(StatusSyncApiInterface.this.getIdentifier(),
                "get",
                StatusDefinitions.__getInput,
                StatusDefinitions.__getOutput,
                StatusSyncApiInterface.this.getTypeConverter(),
                Arrays.asList(new Type[]{
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }}),
                MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                StatusDefinitions.__getInput,
                StatusSyncApiInterface.this.getTypeConverter());
            // Extraction runs before the try, so a failure here, such as unboxing a null timeout,
            // leaves doInvoke instead of becoming an error result.
            String name = (String) extr.valueForField("name");
            long timeout = (Long) extr.valueForField("timeout");

            try {
                // The provider call and the conversion share one try, so a RuntimeException from
                // either is reported as an error result on the handle rather than thrown to the
                // caller.
                asyncHandle.setResult(
                    MethodResult.newResult(StatusSyncApiInterface.this.getTypeConverter().convertToVapi(
                        impl.get(name,
                            timeout,
                            invocationContext),
                        StatusDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }

        }

    }

    private StatusSyncProvider impl;

    public StatusSyncApiInterface() {
        this((Class<? extends StatusSyncProvider>) null);
    }

    /**
     * Shares its fallback implementation class name with StatusApiInterface, but here
     * createImplInstance is asked for a StatusSyncProvider.
     */
    public StatusSyncApiInterface(Class<? extends StatusSyncProvider> implClass) {
        this((StatusSyncProvider) createImplInstance(implClass, "com.vmware.appliance.techpreview.services.impl.StatusImpl", StatusSyncProvider.class));
    }

    public StatusSyncApiInterface(StatusSyncProvider impl) {
        super("com.vmware.appliance.techpreview.services.status");

        // A null provider is rejected with IllegalArgumentException before any method is
        // registered.
        Validate.notNull(impl);
        this.impl = impl;

        registerMethod(new GetApiMethod());
    }

}
