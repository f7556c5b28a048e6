/*
 * Exposes the renvabex health get operation as a vAPI service answered asynchronously by a
 * RenvabexProvider. The constructors resolve a provider, reject null, store it and register one
 * GetApiMethod under the service identifier. Every request then goes through doInvoke, which gives
 * the provider a context carrying the type converter, the output type and the result handle. The
 * provider ends the call by completing that context.
 */
package com.vmware.appliance.health;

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
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * RenvabexApiInterface should be used to get application manager health. 
 */
public class RenvabexApiInterface
    extends ApiInterfaceSkeleton {

    /**
     * Assigned once in the constructor before registration, and read by every doInvoke.
     */
    private RenvabexProvider impl;

    private class GetApiMethod
        extends ApiMethodSkeleton {
        /**
         * Built only by the outer constructor after super, so the outer getIdentifier and
         * getTypeConverter are already available.
         */
        public GetApiMethod() {
            // Input and output types come from RenvabexDefinitions. TaskSupport.NONE means get is
            // never run as a task.
            super(
                RenvabexApiInterface.this.getIdentifier(),
                "get",
                RenvabexDefinitions.__getInput,
                RenvabexDefinitions.__getOutput,
                RenvabexApiInterface.this.getTypeConverter(),
                Arrays.<Type>asList(new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                // The only error type the method declares, returned when the
                                // reference is resolved.
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }), MethodDefinition.TaskSupport.NONE);            
        }

        @Override
        public void doInvoke(final InvocationContext invocationContext, final StructValue inStruct, final AsyncHandle<MethodResult> asyncHandle) {
                    // doInvoke returns without a value. The result or error reaches the caller
                    // when the provider completes this AsyncContextImpl.
                    impl.get(
                                    new AsyncContextImpl(
                                            getTypeConverter(),
                                            RenvabexDefinitions.__getOutput,
                                            invocationContext,
                                            asyncHandle, this));
        }
    }

    /**
     * Creates a new RenvabexApiInterface instance.
     */
    public RenvabexApiInterface() {
        this((Class<? extends RenvabexProvider>) null);
    }

    /**
     * Creates a new RenvabexApiInterface instance.
     *
     * @param implClass specifies the {@link Class} of the {@link RenvabexProvider} implementation.
     */
    public RenvabexApiInterface(Class<? extends RenvabexProvider> implClass) {
        // Hands createImplInstance the class, the default implementation name, and
        // RenvabexProvider as the type the instance must have.
        this(createImplInstance(implClass,
                               "com.vmware.appliance.health.impl.RenvabexImpl",
                               RenvabexProvider.class));
    }

    /**
     * Creates a new RenvabexApiInterface instance.
     *
     * @param impl {@link RenvabexProvider} instance implementation.
     */
    public RenvabexApiInterface(RenvabexProvider impl) {
        super("com.vmware.appliance.health.renvabex");
        // Throws IllegalArgumentException on a null provider, before the method is registered.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new GetApiMethod());
    }
}
