/*
 * Serves the staged-update operations get and delete under "com.vmware.appliance.update.staged" by
 * calling a non-blocking StagedProvider. Each skeleton builds an AsyncContextImpl and hands it to
 * the provider. The context is built from the type converter, the operation's output type, the
 * invocation context, the result handle and the skeleton itself. doInvoke then returns without
 * setting a result, so finishing the call is left to the provider through that context, possibly
 * after doInvoke has returned. Neither operation reads fields from the input struct. Neither
 * catches exceptions, so a RuntimeException thrown synchronously by the provider leaves doInvoke.
 */
package com.vmware.appliance.update;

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
 * Provides skeleton implementation based on the {@link
 * com.vmware.vapi.bindings.server.ApiInterface} for the methods defined in
 * {@link com.vmware.appliance.update.Staged} and required for metamodel
 * component registration. 
 */
public class StagedApiInterface extends ApiInterfaceSkeleton {

    /**
     * The provider that both methods call; it is assigned once in the constructor, after the null
     * check.
     */
    private StagedProvider impl;

    /**
     * Declares four error types, one more than delete, because get can also be refused with
     * notAllowedInCurrentState.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            // The output type given here, __getOutput, is the same one passed to the async context
            // in doInvoke.
            super(
                getIdentifier(),
                "get",
                StagedDefinitions.__getInput,
                StagedDefinitions.__getOutput,
                getTypeConverter(),
                Arrays.<Type>asList(
                    new TypeReference<StructType>() {
                        // resolve defers reading the standard error struct until the type is
                        // needed.
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;
                        }
                    }
                ),
                MethodDefinition.TaskSupport.NONE
            );
        }

        /**
         * The handle is never touched directly here; the context given to the provider carries it
         * along with the converter and output type declared for this method.
         */
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // The implementation completes the handle through the async context.
            impl.get(
                new AsyncContextImpl(getTypeConverter(),
                                     StagedDefinitions.__getOutput,
                                     invocationContext,
                                     asyncHandle,
                                     this));
        }
    }

    /**
     * delete declares only error, unauthenticated and unauthorized, and like get passes nothing
     * but the async context.
     */
    private class DeleteApiMethod extends ApiMethodSkeleton {
        public DeleteApiMethod() {
            super(
                getIdentifier(),
                "delete",
                StagedDefinitions.__deleteInput,
                StagedDefinitions.__deleteOutput,
                getTypeConverter(),
                Arrays.<Type>asList(
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                        }
                    }
                ),
                MethodDefinition.TaskSupport.NONE
            );
        }

        /**
         * The context is paired with __deleteOutput, not __getOutput; swapping them would give the
         * context the other operation's result type.
         */
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // The implementation completes the handle through the async context.
            impl.delete(
                new AsyncContextImpl(getTypeConverter(),
                                     StagedDefinitions.__deleteOutput,
                                     invocationContext,
                                     asyncHandle,
                                     this));
        }
    }

    /**
     * Passes a null class to the class-based constructor, which supplies the default class name.
     */
    public StagedApiInterface() {
        this((Class<? extends StagedProvider>) null);
    }

    /**
     * The default class name is the same one StagedSyncApiInterface passes, there together with
     * StagedSyncProvider.class instead of StagedProvider.class.
     */
    public StagedApiInterface(Class<? extends StagedProvider> implClass) {
        this(createImplInstance(implClass,
            "com.vmware.appliance.update.impl.StagedImpl",
            StagedProvider.class));
    }

    /**
     * Uses the same identifier as StagedSyncApiInterface; a null provider makes Validate.notNull
     * throw IllegalArgumentException before anything is registered.
     */
    public StagedApiInterface(StagedProvider impl) {
        super("com.vmware.appliance.update.staged");
        Validate.notNull(impl);
        this.impl = impl;

        registerMethod(new GetApiMethod());
        registerMethod(new DeleteApiMethod());
    }
}
