/*
 * Serves the reconciliation job create and get operations as a blocking binding over a
 * JobSyncProvider. Each doInvoke calls the provider, converts the returned value into the method's
 * output type and sets it on the handle before returning. Create first unpacks its spec from the
 * request struct. Get passes only the invocation context. A runtime exception from the provider or
 * the conversion becomes an error result on the same handle.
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

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * Implementation of com.vmware.appliance.recovery.reconciliation.job.
 */
public class JobSyncApiInterface extends ApiInterfaceSkeleton {
    /**
     * Implementation of create({@link com.vmware.appliance.recovery.reconciliation.JobTypes.CreateSpec}) method.
     */
    private class CreateApiMethod extends ApiMethodSkeleton {
        public CreateApiMethod() {
            // Create declares the same four errors as in the asynchronous binding: featureInUse,
            // notAllowedInCurrentState, invalidArgument and error.
            super(JobSyncApiInterface.this.getIdentifier(), "create", JobDefinitions.__createInput,
                    JobDefinitions.__createOutput,
                    JobSyncApiInterface.this.getTypeConverter(), Arrays.asList(new Type[]{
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
         * Follows a fixed order: extract the spec, call create, convert the result against
         * __createOutput, then set it with MethodResult.newResult.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inputValue,
                AsyncHandle<MethodResult> asyncHandle) {
            // The extraction and cast happen before the try block, so a failure here is not
            // converted into an error result by this method.
            StructValueExtractor extr = new StructValueExtractor(inputValue, JobDefinitions.__createInput,
                    JobSyncApiInterface.this.getTypeConverter());
            JobTypes.CreateSpec spec = (JobTypes.CreateSpec) extr.valueForField("spec");
            try {
                // The provider's return value is converted against JobDefinitions.__createOutput,
                // the output type declared for this method.
                asyncHandle.setResult(
                   MethodResult.newResult(JobSyncApiInterface.this.getTypeConverter().convertToVapi(
                        JobSyncApiInterface.this.impl.create(spec, invocationContext),
                        JobDefinitions.__createOutput)));
            } catch(RuntimeException ex) {
                // toErrorValue turns a RuntimeException from create or from the conversion into an
                // error value, which is then set as the result.
                asyncHandle.setResult(
                    MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
    /**
     * Implementation of get() method.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            // Get declares only notFound and error.
            super(JobSyncApiInterface.this.getIdentifier(), "get", JobDefinitions.__getInput,
                    JobDefinitions.__getOutput,
                    JobSyncApiInterface.this.getTypeConverter(), Arrays.asList(new Type[]{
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
         * No input fields are read, because the provider's get takes only the invocation context.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inputValue,
                AsyncHandle<MethodResult> asyncHandle) {
            try {
                // Whatever the provider returns is converted against JobDefinitions.__getOutput
                // before it is set as the result.
                asyncHandle.setResult(
                   MethodResult.newResult(JobSyncApiInterface.this.getTypeConverter().convertToVapi(
                        JobSyncApiInterface.this.impl.get(invocationContext),
                        JobDefinitions.__getOutput)));
            } catch(RuntimeException ex) {
                // A RuntimeException from get or from the conversion is reported as an error
                // result instead of leaving doInvoke.
                asyncHandle.setResult(
                    MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
    public JobSyncApiInterface() {
        // Passes a null class, leaving the choice of provider to createImplInstance with the
        // default class name below.
        this((Class) null);
    }

    public JobSyncApiInterface(Class<? extends JobSyncProvider> implClass) {
        // Uses the same default job implementation class name as the asynchronous binding, but
        // casts the instance to JobSyncProvider.
        this((JobSyncProvider) createImplInstance(implClass,
            "com.vmware.appliance.recovery.reconciliation.impl.JobImpl",
            JobSyncProvider.class));
    }

    public JobSyncApiInterface(JobSyncProvider impl) {
        // This service identifier is what getIdentifier returns to both method skeletons.
        super("com.vmware.appliance.recovery.reconciliation.job");
        // A null provider makes Validate.notNull throw IllegalArgumentException, so no method is
        // registered without one.
        Validate.notNull(impl);

        this.impl = impl;
        registerMethod(new CreateApiMethod());
        registerMethod(new GetApiMethod());
    }

    /**
     * The provider is called directly by both doInvoke methods and is assigned once, in the
     * constructor.
     */
    private JobSyncProvider impl;
}
