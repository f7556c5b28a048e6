/*
 * Publishes the load health get operation as a vAPI service backed by a LoadProvider that answers
 * asynchronously. Construction resolves the provider, rejects null, keeps it in impl and registers
 * one GetApiMethod. After that, doInvoke forwards each call to the provider together with a
 * context that the provider uses to send back the result.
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
 * LoadApiInterface should be used to get load health. 
 */
public class LoadApiInterface
    extends ApiInterfaceSkeleton {

    /**
     * Assigned before GetApiMethod is registered, and read on every call.
     */
    private LoadProvider impl;

    private class GetApiMethod
        extends ApiMethodSkeleton {
        public GetApiMethod() {
            // Takes its identifier and converter from the outer instance, which super has already
            // set up. Its only declared error is the standard vAPI error struct.
            super(
                LoadApiInterface.this.getIdentifier(),
                "get",
                LoadDefinitions.__getInput,
                LoadDefinitions.__getOutput,
                LoadApiInterface.this.getTypeConverter(),
                Arrays.<Type>asList(new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }), MethodDefinition.TaskSupport.NONE);            
        }

        @Override
        public void doInvoke(final InvocationContext invocationContext, final StructValue inStruct, final AsyncHandle<MethodResult> asyncHandle) {
                    // The provider gets no separate arguments. It finishes the call through the
                    // AsyncContextImpl, built from the converter, the LoadDefinitions.__getOutput
                    // type and asyncHandle. doInvoke itself returns without a result.
                    impl.get(
                                    new AsyncContextImpl(
                                            getTypeConverter(),
                                            LoadDefinitions.__getOutput,
                                            invocationContext,
                                            asyncHandle, this));
        }
    }

    /**
     * Creates a new LoadApiInterface instance.
     */
    public LoadApiInterface() {
        this((Class<? extends LoadProvider>) null);
    }

    /**
     * Creates a new LoadApiInterface instance.
     *
     * @param implClass specifies the {@link Class} of the {@link LoadProvider} implementation.
     */
    public LoadApiInterface(Class<? extends LoadProvider> implClass) {
        // Passes createImplInstance the class, the default implementation name, and LoadProvider
        // as the type the instance must have.
        this(createImplInstance(implClass,
                               "com.vmware.appliance.health.impl.LoadImpl",
                               LoadProvider.class));
    }

    /**
     * Creates a new LoadApiInterface instance.
     *
     * @param impl {@link LoadProvider} instance implementation.
     */
    public LoadApiInterface(LoadProvider impl) {
        super("com.vmware.appliance.health.load");
        Validate.notNull(impl);
        this.impl = impl;
        // Runs last, once both the identifier and impl are in place.
        registerMethod(new GetApiMethod());
    }
}
