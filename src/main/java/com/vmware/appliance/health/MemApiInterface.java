/*
 * Serves memory health through a vAPI service with a single get operation, answered asynchronously
 * by a MemProvider. Every constructor ends in the one that validates the provider, stores it and
 * registers GetApiMethod. doInvoke then passes each request to the provider with a context through
 * which the provider returns the result or an error.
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
 * MemApiInterface should be used to get memory health. 
 */
public class MemApiInterface
    extends ApiInterfaceSkeleton {

    /**
     * Written once in the constructor, before registration, and never replaced afterwards.
     */
    private MemProvider impl;

    private class GetApiMethod
        extends ApiMethodSkeleton {
        public GetApiMethod() {
            // Input and output come from MemDefinitions, and the only error is the standard vAPI
            // error struct. TaskSupport.NONE keeps get from running as a task.
            super(
                MemApiInterface.this.getIdentifier(),
                "get",
                MemDefinitions.__getInput,
                MemDefinitions.__getOutput,
                MemApiInterface.this.getTypeConverter(),
                Arrays.<Type>asList(new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }), MethodDefinition.TaskSupport.NONE);            
        }

        @Override
        public void doInvoke(final InvocationContext invocationContext, final StructValue inStruct, final AsyncHandle<MethodResult> asyncHandle) {
                    // No value is returned here. The caller's answer arrives when the provider
                    // completes this AsyncContextImpl, which holds asyncHandle and the
                    // MemDefinitions.__getOutput type.
                    impl.get(
                                    new AsyncContextImpl(
                                            getTypeConverter(),
                                            MemDefinitions.__getOutput,
                                            invocationContext,
                                            asyncHandle, this));
        }
    }

    /**
     * Creates a new MemApiInterface instance.
     */
    public MemApiInterface() {
        this((Class<? extends MemProvider>) null);
    }

    /**
     * Creates a new MemApiInterface instance.
     *
     * @param implClass specifies the {@link Class} of the {@link MemProvider} implementation.
     */
    public MemApiInterface(Class<? extends MemProvider> implClass) {
        // MemProvider is passed as the type the created instance must have, and the string is the
        // default implementation class name.
        this(createImplInstance(implClass,
                               "com.vmware.appliance.health.impl.MemImpl",
                               MemProvider.class));
    }

    /**
     * Creates a new MemApiInterface instance.
     *
     * @param impl {@link MemProvider} instance implementation.
     */
    public MemApiInterface(MemProvider impl) {
        super("com.vmware.appliance.health.mem");
        Validate.notNull(impl);
        this.impl = impl;
        // Must follow super and the impl assignment, because GetApiMethod reads the outer
        // identifier and doInvoke reads impl.
        registerMethod(new GetApiMethod());
    }
}
