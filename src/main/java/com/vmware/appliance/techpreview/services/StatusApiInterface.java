/*
 * Exposes a provider's status lookup as the vAPI operation "get", which takes a name and a
 * timeout. A constructor resolves the provider, stores it in impl and registers GetApiMethod. That
 * method's doInvoke unpacks the request struct and hands both fields to the provider along with an
 * AsyncContext. The provider completes the call through that context, so doInvoke returns without
 * setting any result itself.
 */
package com.vmware.appliance.techpreview.services;

import com.vmware.vapi.bindings.server.AsyncContext;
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
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class StatusApiInterface extends ApiInterfaceSkeleton {

    /**
     * Binds the "get" name to its input and output definitions and declares one error type, the
     * standard error struct, supplied through a TypeReference whose resolve returns it;
     * TaskSupport.NONE offers no task form of the call.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(StatusApiInterface.this.getIdentifier(),
                "get",
                StatusDefinitions.__getInput,
                StatusDefinitions.__getOutput,
                StatusApiInterface.this.getTypeConverter(),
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
                StatusApiInterface.this.getTypeConverter());
            String name = (String) extr.valueForField("name");
            // The cast and unboxing to long throw a NullPointerException if the extracted timeout
            // value is null.
            long timeout = (Long) extr.valueForField("timeout");

            // The context is given the converter, the output definition, the invocation context
            // and the handle, so the result travels through it rather than being set here.
            impl.get(name,
                    timeout,
                    (AsyncContext) new AsyncContextImpl(
                    StatusApiInterface.this.getTypeConverter(),
                    StatusDefinitions.__getOutput,
                    invocationContext, asyncHandle, this));
        }

    }

    private StatusProvider impl;

    public StatusApiInterface() {
        this((Class<? extends StatusProvider>) null);
    }

    /**
     * A null implClass, as passed by the no-argument constructor, still reaches
     * createImplInstance, which also receives the fallback implementation class name and the
     * required StatusProvider type.
     */
    public StatusApiInterface(Class<? extends StatusProvider> implClass) {
        this((StatusProvider) createImplInstance(implClass, "com.vmware.appliance.techpreview.services.impl.StatusImpl", StatusProvider.class));
    }

    public StatusApiInterface(StatusProvider impl) {
        super("com.vmware.appliance.techpreview.services.status");

        // Validate.notNull throws IllegalArgumentException for a null provider, before impl is
        // assigned or the method is registered.
        Validate.notNull(impl);
        this.impl = impl;

        registerMethod(new GetApiMethod());
    }

}
