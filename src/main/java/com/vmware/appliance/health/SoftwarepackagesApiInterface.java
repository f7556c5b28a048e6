/*
 * Exposes the software packages health get operation as a vAPI service whose
 * SoftwarepackagesProvider answers asynchronously. A constructor resolves the provider, rejects
 * null, keeps it and registers one GetApiMethod under the service identifier. Each incoming call
 * then passes through doInvoke, which gives the provider a context holding the converter, the
 * output type and the result handle. The provider completes the call through that context.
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
 * SoftwarepackagesApiInterface should be used to get software packages health. 
 */
public class SoftwarepackagesApiInterface
    extends ApiInterfaceSkeleton {

    /**
     * Set once in the constructor, before registration; every call uses this instance.
     */
    private SoftwarepackagesProvider impl;

    private class GetApiMethod
        extends ApiMethodSkeleton {
        public GetApiMethod() {
            // Declares get with SoftwarepackagesDefinitions types, the standard vAPI error struct
            // as its only error, and TaskSupport.NONE. The outer identifier and converter are
            // ready because this runs after the outer super.
            super(
                SoftwarepackagesApiInterface.this.getIdentifier(),
                "get",
                SoftwarepackagesDefinitions.__getInput,
                SoftwarepackagesDefinitions.__getOutput,
                SoftwarepackagesApiInterface.this.getTypeConverter(),
                Arrays.<Type>asList(new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }), MethodDefinition.TaskSupport.NONE);            
        }

        @Override
        public void doInvoke(final InvocationContext invocationContext, final StructValue inStruct, final AsyncHandle<MethodResult> asyncHandle) {
                    // Returns immediately. The caller's result or error comes from the provider
                    // completing this AsyncContextImpl, which wraps asyncHandle and
                    // SoftwarepackagesDefinitions.__getOutput.
                    impl.get(
                                    new AsyncContextImpl(
                                            getTypeConverter(),
                                            SoftwarepackagesDefinitions.__getOutput,
                                            invocationContext,
                                            asyncHandle, this));
        }
    }

    /**
     * Creates a new SoftwarepackagesApiInterface instance.
     */
    public SoftwarepackagesApiInterface() {
        // Delegates with a null class, leaving the choice of implementation to createImplInstance
        // and its default class name.
        this((Class<? extends SoftwarepackagesProvider>) null);
    }

    /**
     * Creates a new SoftwarepackagesApiInterface instance.
     *
     * @param implClass specifies the {@link Class} of the {@link SoftwarepackagesProvider} implementation.
     */
    public SoftwarepackagesApiInterface(Class<? extends SoftwarepackagesProvider> implClass) {
        this(createImplInstance(implClass,
                               "com.vmware.appliance.health.impl.SoftwarepackagesImpl",
                               SoftwarepackagesProvider.class));
    }

    /**
     * Creates a new SoftwarepackagesApiInterface instance.
     *
     * @param impl {@link SoftwarepackagesProvider} instance implementation.
     */
    public SoftwarepackagesApiInterface(SoftwarepackagesProvider impl) {
        super("com.vmware.appliance.health.softwarepackages");
        // A null provider stops construction here with IllegalArgumentException.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new GetApiMethod());
    }
}
