/*
 * Serves the policy operations get and set under the identifier
 * "com.vmware.appliance.update.policy" by calling a blocking PolicySyncProvider. The constructors
 * find or accept a provider, store it in impl, and register one method skeleton for each
 * operation. Each skeleton reads impl only when it is invoked. get converts the provider's result
 * to the declared output type. set takes the "policy" field from the input struct and returns a
 * void result. In both, a RuntimeException from the provider becomes an error result on the same
 * handle and is not thrown to the caller.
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
import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * Provides skeleton implementation based on the {@link
 * com.vmware.vapi.bindings.server.ApiInterface} for the methods defined in
 * {@link com.vmware.appliance.update.Policy} and required for metamodel
 * component registration. 
 */
public class PolicySyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * The provider that both methods call; it is assigned once in the constructor, after the null
     * check.
     */
    private PolicySyncProvider impl;

    /**
     * Handles "get": it reads no fields from the input struct and passes only the invocation
     * context to the provider.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            // getIdentifier can be called here because the skeletons are built inside the outer
            // constructor, after super has set the identifier.
            super(
                getIdentifier(),
                "get",
                PolicyDefinitions.__getInput,
                PolicyDefinitions.__getOutput,
                getTypeConverter(),
                Arrays.<Type>asList(
                    new TypeReference<StructType>() {
                        // Each error type is wrapped in a TypeReference, so the standard error
                        // struct is looked up only when resolve is called and not while this list
                        // is built.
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
         * The provider call, the conversion to __getOutput and setResult all sit inside the try,
         * so a RuntimeException from any of them becomes an error result.
         */
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            try {
                asyncHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(
                    impl.get(
                        invocationContext
                    ), PolicyDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Handles "set": it needs the "policy" field of the input and returns no value.
     */
    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            super(
                getIdentifier(),
                "set",
                PolicyDefinitions.__setInput,
                PolicyDefinitions.__setOutput,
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
         * Extraction and the cast to PolicyTypes.Config run before the try block, so an exception
         * while reading the field leaves doInvoke and does not become an error result here.
         */
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, PolicyDefinitions.__setInput, getTypeConverter());
            PolicyTypes.Config policy = (PolicyTypes.Config) extr.valueForField(
                "policy"
            );

            try {
                impl.set(
                    policy,
                    invocationContext
                );
                // The operation has no output, so success is reported with the shared VoidValue
                // instance.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Passes a null class, so the choice is left to createImplInstance together with the default
     * class name given in the next constructor.
     */
    public PolicySyncApiInterface() {
        this((Class<? extends PolicySyncProvider>) null);
    }

    /**
     * createImplInstance receives the requested class, a fallback class name and the interface the
     * instance must satisfy; its result goes to the provider constructor.
     */
    public PolicySyncApiInterface(Class<? extends PolicySyncProvider> implClass) {
        this(createImplInstance(implClass,
            "com.vmware.appliance.update.impl.PolicyImpl",
            PolicySyncProvider.class));
    }

    /**
     * For a null provider, Validate.notNull throws IllegalArgumentException, so no methods are
     * registered.
     */
    public PolicySyncApiInterface(PolicySyncProvider impl) {
        super("com.vmware.appliance.update.policy");
        Validate.notNull(impl);
        this.impl = impl;

        registerMethod(new GetApiMethod());
        registerMethod(new SetApiMethod());
    }
}
