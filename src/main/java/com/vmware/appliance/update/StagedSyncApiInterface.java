/*
 * Serves the staged-update operations get and delete by calling a blocking StagedSyncProvider. It
 * uses the identifier "com.vmware.appliance.update.staged" and the same default implementation
 * class name as StagedApiInterface. Each skeleton calls the provider directly with the invocation
 * context and sets the handle itself before doInvoke returns. get converts the provider's value to
 * __getOutput, and delete reports a void result. A RuntimeException from the provider is placed on
 * the handle as an error result and does not propagate.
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
import com.vmware.vapi.data.VoidValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * Provides skeleton implementation based on the {@link
 * com.vmware.vapi.bindings.server.ApiInterface} for the methods defined in
 * {@link com.vmware.appliance.update.Staged} and required for metamodel
 * component registration. 
 */
public class StagedSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * The provider that both methods call; it is assigned once in the constructor, after the null
     * check.
     */
    private StagedSyncProvider impl;

    /**
     * Declares the same four error types as the asynchronous get, including
     * notAllowedInCurrentState, which delete does not declare.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            // getIdentifier is available because the skeleton is created inside the outer
            // constructor, after super has run.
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
         * Reads nothing from inStruct; the provider's value is converted against __getOutput
         * before it is wrapped, and a failure in either step is caught below.
         */
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            try {
                asyncHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(
                    impl.get(
                        invocationContext
                    ), StagedDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Handles "delete", which needs no input fields and declares three error types.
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
         * Sets a result only after delete returns normally, so a void result means the provider
         * completed without a RuntimeException.
         */
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            try {
                impl.delete(
                    invocationContext
                );
                // With no output to convert, success is reported with the shared VoidValue
                // instance.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Passes a null class, so the choice is left to createImplInstance with the default class name
     * in the next constructor.
     */
    public StagedSyncApiInterface() {
        this((Class<? extends StagedSyncProvider>) null);
    }

    /**
     * The created instance is requested as a StagedSyncProvider; StagedApiInterface asks for the
     * same class name as a StagedProvider.
     */
    public StagedSyncApiInterface(Class<? extends StagedSyncProvider> implClass) {
        this(createImplInstance(implClass,
            "com.vmware.appliance.update.impl.StagedImpl",
            StagedSyncProvider.class));
    }

    /**
     * For a null provider, Validate.notNull throws IllegalArgumentException before either method
     * is registered.
     */
    public StagedSyncApiInterface(StagedSyncProvider impl) {
        super("com.vmware.appliance.update.staged");
        Validate.notNull(impl);
        this.impl = impl;

        registerMethod(new GetApiMethod());
        registerMethod(new DeleteApiMethod());
    }
}
