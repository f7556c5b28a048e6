/*
 * Exposes the get and set operations of the "com.vmware.appliance.update.policy" service over vAPI
 * by delegating to a PolicyProvider that answers asynchronously. Each nested method class declares
 * its name, its input and output definitions from PolicyDefinitions, and its error types. Its
 * doInvoke builds an AsyncContextImpl from the output definition, the invocation context, the
 * async handle and the method itself, and passes it to the provider, so the method's result comes
 * from the provider completing that context. Constructors lead to the one taking a provider
 * instance, which stores it and registers both operations.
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
import com.vmware.vapi.internal.bindings.StructValueExtractor;
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * Unlike the pending skeleton, doInvoke here has no try/catch and never calls setResult; the
 * outcome reaches the handle only through the context passed to the provider.
 */
public class PolicyApiInterface extends ApiInterfaceSkeleton {

    /**
     * Delegate for both operations. It is set once by the instance constructor, which rejects
     * null.
     */
    private PolicyProvider impl;

    /**
     * Adapts "get", which has no input fields, so doInvoke never reads inStruct.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(getIdentifier(),
                    "get",
                    PolicyDefinitions.__getInput,
                    PolicyDefinitions.__getOutput,
                    getTypeConverter(),
                    Arrays.<Type>asList(
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                            }
                        }
                    ),
                    MethodDefinition.TaskSupport.NONE
            );
        }

        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            // The context is given __getOutput, the definition registered as this operation's
            // output, along with the handle the final result is written to.
            impl.get(
                    new AsyncContextImpl(getTypeConverter(),
                            PolicyDefinitions.__getOutput,
                            invocationContext,
                            asyncHandle,
                            this)
            );
        }
    }


    /**
     * Adapts "set", which reads one "policy" field and has no value to return.
     */
    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            super(getIdentifier(),
                    "set",
                    PolicyDefinitions.__setInput,
                    PolicyDefinitions.__setOutput,
                    getTypeConverter(),
                    Arrays.<Type>asList(
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                            }
                        }
                    ),
                    MethodDefinition.TaskSupport.NONE
            );
        }

        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            // Extraction runs before the provider is called, so any failure here happens before a
            // context exists.
            StructValueExtractor extr = new StructValueExtractor(inStruct, PolicyDefinitions.__setInput, getTypeConverter());
            PolicyTypes.Config policy = (PolicyTypes.Config) extr.valueForField("policy");

            // The provider's set receives an AsyncContext<Void>, so success carries no value
            // beyond completing the context.
            impl.set(policy,
                    new AsyncContextImpl(getTypeConverter(),
                            PolicyDefinitions.__setOutput,
                            invocationContext,
                            asyncHandle,
                            this)
            );
        }
    }

    public PolicyApiInterface() {
        // The cast selects the Class overload, because a bare null would be ambiguous with the
        // provider constructor.
        this((Class<? extends PolicyProvider>) null);
    }

    public PolicyApiInterface(Class<? extends PolicyProvider> implClass) {
        // Obtains a provider through createImplInstance with the requested class, the default
        // implementation name and the PolicyProvider type.
        this((PolicyProvider)createImplInstance(implClass, "com.vmware.appliance.update.impl.PolicyImpl", PolicyProvider.class));
    }

    public PolicyApiInterface(PolicyProvider impl) {
        super("com.vmware.appliance.update.policy");
        // Validate.notNull throws IllegalArgumentException for a null provider before any method
        // is registered.
        Validate.notNull(impl);
        this.impl = impl;

        registerMethod(new GetApiMethod());
        registerMethod(new SetApiMethod());
    }
}
