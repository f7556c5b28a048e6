/*
 * Exposes the restore job service under the identifier com.vmware.appliance.recovery.restore.job
 * by routing three wire operations, cancel, create and get, to an asynchronous JobProvider. Each
 * operation is a private inner method object that declares its input and output types from
 * JobDefinitions and its error types. The constructor registers all three. When called, only
 * create reads its input struct. Each operation hands the provider an AsyncContextImpl bound to
 * the caller's AsyncHandle, so the provider, not this class, delivers the result or error.
 */
package com.vmware.appliance.recovery.restore;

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

public class JobApiInterface extends ApiInterfaceSkeleton {

    /**
     * Provider that serves every call. It is assigned once in the last constructor, after the null
     * check, and each doInvoke reads it when called.
     */
    private JobProvider impl;

    // Method cancel
    private class CancelApiMethod extends ApiMethodSkeleton {

        /**
         * The error list names only the generic error struct. Each entry is a TypeReference whose
         * resolve() returns the definition on demand, not a StructType fixed at construction.
         */
        public CancelApiMethod() {
            super(JobApiInterface.this.getIdentifier(),
                  "cancel",
                  JobDefinitions.__cancelInput,
                  JobDefinitions.__cancelOutput,
                  JobApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[] {
                      new TypeReference<StructType>() {
                          @Override
                          public StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.error;
                          }
                      },
                  }),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(final InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // cancel has no input, so inStruct is not read. The context ties together the output
            // type, the invocation context, the caller's asyncHandle and this method. doInvoke
            // sets no result itself and returns once the provider call returns.
            impl.cancel(
                    (AsyncContext) new AsyncContextImpl(
                            JobApiInterface.this.getTypeConverter(),
                            JobDefinitions.__cancelOutput, invocationContext, asyncHandle, this));
        }

    }

    // Method create
    private class CreateApiMethod extends ApiMethodSkeleton {

        /**
         * create declares three error types in this order: featureInUse, notAllowedInCurrentState
         * and the generic error.
         */
        public CreateApiMethod() {
            super(JobApiInterface.this.getIdentifier(),
                  "create",
                  JobDefinitions.__createInput,
                  JobDefinitions.__createOutput,
                  JobApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[] {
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
                              return com.vmware.vapi.std.errors.StructDefinitions.error;
                          }
                      },
                  }),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(final InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // The extractor reads fields of inStruct against the create input type and turns them
            // into binding objects with this interface's type converter.
            StructValueExtractor extr = new StructValueExtractor(
                    inStruct, JobDefinitions.__createInput, JobApiInterface.this.getTypeConverter());
            // The single input field is named "piece". A value that is not a
            // JobTypes.RestoreRequest raises ClassCastException here, before the provider is
            // called.
            JobTypes.RestoreRequest piece = (JobTypes.RestoreRequest) extr.valueForField("piece");

            // Of the three operations, only create passes a decoded argument, and it goes ahead of
            // the context.
            impl.create(
                    piece,
                    (AsyncContext) new AsyncContextImpl(
                            JobApiInterface.this.getTypeConverter(),
                            JobDefinitions.__createOutput, invocationContext, asyncHandle, this));
        }

    }

    // Method get
    private class GetApiMethod extends ApiMethodSkeleton {

        /**
         * get has the same shape as cancel: no input fields and only the generic error declared.
         */
        public GetApiMethod() {
            super(JobApiInterface.this.getIdentifier(),
                  "get",
                  JobDefinitions.__getInput,
                  JobDefinitions.__getOutput,
                  JobApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[] {
                      new TypeReference<StructType>() {
                          @Override
                          public StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.error;
                          }
                      },
                  }),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(final InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            impl.get(
                    (AsyncContext) new AsyncContextImpl(
                            JobApiInterface.this.getTypeConverter(),
                            JobDefinitions.__getOutput, invocationContext, asyncHandle, this));
        }

    }

    /**
     * Passes a null class, so createImplInstance decides which provider to use; it also receives
     * the default class name.
     */
    public JobApiInterface() {
        this((Class<? extends JobProvider>) null);
    }

    public JobApiInterface(Class<? extends JobProvider> implClass) {
        // createImplInstance gets the requested class, the name
        // com.vmware.appliance.recovery.restore.impl.JobImpl and JobProvider as the expected type.
        // Its result goes to the main constructor, where a null fails the check.
        this((JobProvider) createImplInstance(implClass, "com.vmware.appliance.recovery.restore.impl.JobImpl", JobProvider.class));
    }

    public JobApiInterface(JobProvider impl) {
        // The identifier is set by super before the method objects are built, because their
        // constructors read getIdentifier() and getTypeConverter() from this instance.
        super("com.vmware.appliance.recovery.restore.job");
        // Validate.notNull throws IllegalArgumentException for a null provider, so no method is
        // registered without one.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new CancelApiMethod());
        registerMethod(new CreateApiMethod());
        registerMethod(new GetApiMethod());
    }

}
