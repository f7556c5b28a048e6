/*
 * Exposes the database storage health get operation as a vAPI service whose provider answers
 * asynchronously. A constructor resolves a DatabasestorageProvider, rejects null, stores it and
 * registers one GetApiMethod under the service identifier. Each call then passes through doInvoke,
 * which hands the provider a context holding the converter, the output type and the result handle.
 * The provider ends the call through that context.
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
 * DatabasestorageApiInterface should be used to get database storage health. 
 */
public class DatabasestorageApiInterface
    extends ApiInterfaceSkeleton {

    /**
     * Set once by the constructor before the method is registered, and read by every doInvoke.
     */
    private DatabasestorageProvider impl;

    private class GetApiMethod
        extends ApiMethodSkeleton {
        public GetApiMethod() {
            // Declares get with types from DatabasestorageDefinitions and the standard vAPI error
            // struct as its only error. TaskSupport.NONE means it is never run as a task.
            super(
                DatabasestorageApiInterface.this.getIdentifier(),
                "get",
                DatabasestorageDefinitions.__getInput,
                DatabasestorageDefinitions.__getOutput,
                DatabasestorageApiInterface.this.getTypeConverter(),
                Arrays.<Type>asList(new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }), MethodDefinition.TaskSupport.NONE);            
        }

        @Override
        public void doInvoke(final InvocationContext invocationContext, final StructValue inStruct, final AsyncHandle<MethodResult> asyncHandle) {
                    // Returns without waiting. The caller gets a result or error only when the
                    // provider completes the AsyncContextImpl, which holds asyncHandle and the
                    // __getOutput type.
                    impl.get(
                                    new AsyncContextImpl(
                                            getTypeConverter(),
                                            DatabasestorageDefinitions.__getOutput,
                                            invocationContext,
                                            asyncHandle, this));
        }
    }

    /**
     * Creates a new DatabasestorageApiInterface instance.
     */
    public DatabasestorageApiInterface() {
        // A null class leaves the choice of implementation to createImplInstance, which is also
        // given a default class name.
        this((Class<? extends DatabasestorageProvider>) null);
    }

    /**
     * Creates a new DatabasestorageApiInterface instance.
     *
     * @param implClass specifies the {@link Class} of the {@link DatabasestorageProvider} implementation.
     */
    public DatabasestorageApiInterface(Class<? extends DatabasestorageProvider> implClass) {
        this(createImplInstance(implClass,
                               "com.vmware.appliance.health.impl.DatabasestorageImpl",
                               DatabasestorageProvider.class));
    }

    /**
     * Creates a new DatabasestorageApiInterface instance.
     *
     * @param impl {@link DatabasestorageProvider} instance implementation.
     */
    public DatabasestorageApiInterface(DatabasestorageProvider impl) {
        super("com.vmware.appliance.health.databasestorage");
        // A null provider throws IllegalArgumentException here, before anything is registered.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new GetApiMethod());
    }
}
