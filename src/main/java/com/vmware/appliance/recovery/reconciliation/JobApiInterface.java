/*
 * Binds the reconciliation job operations create and get to a vAPI server, forwarding each to a
 * JobProvider that completes the call asynchronously. Create unpacks a single spec from the
 * request struct. Get takes no input fields, so it goes straight to the provider. In each
 * doInvoke, the provider receives a context built with the method's output type, the invocation
 * context, the caller's handle and the method itself. The provider is chosen once, at
 * construction.
 */
package com.vmware.appliance.recovery.reconciliation;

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

/**
 * Implementation of com.vmware.appliance.recovery.reconciliation.job.
 */
public class JobApiInterface extends ApiInterfaceSkeleton {
    /**
     * Implementation of create({@link com.vmware.appliance.recovery.reconciliation.JobTypes.CreateSpec}) method.
     */
    private class CreateApiMethod extends ApiMethodSkeleton {
        public CreateApiMethod() {
            // Create declares four errors: featureInUse, notAllowedInCurrentState, invalidArgument
            // and error. Each one is resolved lazily through a TypeReference.
            super(JobApiInterface.this.getIdentifier(), "create", JobDefinitions.__createInput,
                    JobDefinitions.__createOutput,
                    JobApiInterface.this.getTypeConverter(), Arrays.asList(new Type[]{
                        new TypeReference<StructType>() {
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.featureInUse;
                            }
                        },
                        new TypeReference<StructType>() {
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;
                            }
                        },
                        new TypeReference<StructType>() {
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;
                            }
                        },
                        new TypeReference<StructType>() {
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }}), MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Sets no result directly. The handle is reached only through the AsyncContextImpl given
         * to the provider.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inputValue,
                AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inputValue, JobDefinitions.__createInput,
                    JobApiInterface.this.getTypeConverter());
            // "spec" must match the field name in JobDefinitions.__createInput. The value is cast
            // to JobTypes.CreateSpec for the provider.
            JobTypes.CreateSpec spec = (JobTypes.CreateSpec) extr.valueForField("spec");
            JobApiInterface.this.impl.create(spec,
                    new AsyncContextImpl(
                        JobApiInterface.this.getTypeConverter(), JobDefinitions.__createOutput,
                        invocationContext, asyncHandle, this));
        }
    }
    /**
     * Implementation of get() method.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            // Get declares only notFound and error, unlike the four errors declared for create.
            super(JobApiInterface.this.getIdentifier(), "get", JobDefinitions.__getInput,
                    JobDefinitions.__getOutput,
                    JobApiInterface.this.getTypeConverter(), Arrays.asList(new Type[]{
                        new TypeReference<StructType>() {
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                            }
                        },
                        new TypeReference<StructType>() {
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }}), MethodDefinition.TaskSupport.NONE);
        }

        /**
         * No StructValueExtractor is built here, because the provider's get takes no arguments
         * besides the context.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inputValue,
                AsyncHandle<MethodResult> asyncHandle) {
            // JobDefinitions.__getOutput is the type passed to the context for the value the
            // provider produces.
            JobApiInterface.this.impl.get(
                    new AsyncContextImpl(
                        JobApiInterface.this.getTypeConverter(), JobDefinitions.__getOutput,
                        invocationContext, asyncHandle, this));
        }
    }
    /**
     * Passes a null class, so the choice of provider is left to createImplInstance with the
     * default class name below.
     */
    public JobApiInterface() {
        this((Class) null);
    }

    public JobApiInterface(Class<? extends JobProvider> implClass) {
        // Passes implClass, a default job implementation class name and JobProvider.class to
        // createImplInstance, then casts the instance to JobProvider.
        this((JobProvider) createImplInstance(implClass,
            "com.vmware.appliance.recovery.reconciliation.impl.JobImpl",
            JobProvider.class));
    }

    public JobApiInterface(JobProvider impl) {
        // Both method skeletons take this service identifier through getIdentifier.
        super("com.vmware.appliance.recovery.reconciliation.job");
        // Validate.notNull throws IllegalArgumentException for a null provider, stopping
        // construction before any method is registered.
        Validate.notNull(impl);

        this.impl = impl;
        // Create and get are registered together; each reads impl only when it is invoked.
        registerMethod(new CreateApiMethod());
        registerMethod(new GetApiMethod());
    }

    /**
     * The provider is shared by both method classes through the outer instance and is set once, in
     * the constructor.
     */
    private JobProvider impl;
}
