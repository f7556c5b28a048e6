/*
 * Exposes an asynchronous PscRegistrationProvider as the server side of the psc_registration
 * interface. The constructors resolve a provider, store it in impl and register a get skeleton and
 * a repoint skeleton. Neither skeleton produces a result itself: each wraps the incoming async
 * handle and its method's output definition in an AsyncContextImpl, passes that context to the
 * provider and returns. The provider then completes the call through the context. Only repoint
 * reads input, extracting a RemotePscSpec from the request struct first.
 */
package com.vmware.vcenter.system_config;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vcenter.deployment.RemotePscSpec;

import java.util.Arrays;

/**
 * Use this interface to get or change the PSC that vCenter uses.
 */
public class PscRegistrationApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {
    /**
     * Fixed at construction and shared by both method skeletons, which call it on every request.
     */
    private PscRegistrationProvider impl;

    /**
     * Handles invocation of 'get' method on {@link PscRegistrationApiInterface} interface.
     *
     * @see PscRegistrationProvider#get(com.vmware.vapi.bindings.server.AsyncContext) 
     */
    private class GetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public GetApiMethod() {
            super(PscRegistrationApiInterface.this.getIdentifier(),
                    "get",
                    PscRegistrationDefinitions.__getInput,
                    PscRegistrationDefinitions.__getOutput,
                    PscRegistrationApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[] {new TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                                        // get declares two error types, unauthenticated and
                                        // notAllowedInCurrentState, each resolved lazily through
                                        // its TypeReference.
                                        @Override
                                        public com.vmware.vapi.bindings.type.StructType resolve() {
                                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                                        }
                                        },new TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                                        @Override
                                        public com.vmware.vapi.bindings.type.StructType resolve() {
                                            return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;
                                        }
                                        }}));
        }

        /**
         * inStruct is not read here, because the provider's get takes only the context.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext,
                              StructValue inStruct,
                              com.vmware.vapi.core.AsyncHandle<MethodResult> asyncHandle) {
            // The context carries the type converter and __getOutput so an Info the provider
            // supplies can be converted to a vAPI value. It also carries asyncHandle for delivery
            // and this skeleton.
            com.vmware.vapi.bindings.server.AsyncContext<PscRegistrationTypes.Info> ctx =
                new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl<PscRegistrationTypes.Info>(
                        PscRegistrationApiInterface.this.getTypeConverter(),
                        PscRegistrationDefinitions.__getOutput,
                        invocationContext,
                        asyncHandle,
                        this);

            // doInvoke returns as soon as impl.get returns, with no try/catch. A result or error
            // reaches the caller only when the provider completes ctx, and an exception thrown
            // directly by impl.get propagates out of doInvoke.
            impl.get(ctx);
        }
    }

    /**
     * Handles invocation of 'repoint' method on {@link PscRegistrationApiInterface} interface.
     *
     * @see PscRegistrationProvider#repoint(RemotePscSpec, com.vmware.vapi.bindings.server.AsyncContext) 
     */
    private class RepointApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public RepointApiMethod() {
            super(PscRegistrationApiInterface.this.getIdentifier(),
                    "repoint",
                    PscRegistrationDefinitions.__repointInput,
                    PscRegistrationDefinitions.__repointOutput,
                    PscRegistrationApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[] {new TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                                        // repoint declares four error types, adding
                                        // invalidArgument and unsupported to the two that get
                                        // declares.
                                        @Override
                                        public com.vmware.vapi.bindings.type.StructType resolve() {
                                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                                        }
                                        },new TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                                        @Override
                                        public com.vmware.vapi.bindings.type.StructType resolve() {
                                            return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;
                                        }
                                        },new TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                                        @Override
                                        public com.vmware.vapi.bindings.type.StructType resolve() {
                                            return com.vmware.vapi.std.errors.StructDefinitions.unsupported;
                                        }
                                        },new TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                                        @Override
                                        public com.vmware.vapi.bindings.type.StructType resolve() {
                                            return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;
                                        }
                                        }}));
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                              StructValue inStruct,
                              com.vmware.vapi.core.AsyncHandle<MethodResult> asyncHandle) {
            // Fields of inStruct are read according to __repointInput and converted with the same
            // type converter the context uses for output.
            com.vmware.vapi.internal.bindings.StructValueExtractor extr = 
                new com.vmware.vapi.internal.bindings.StructValueExtractor(inStruct, PscRegistrationDefinitions.__repointInput, PscRegistrationApiInterface.this.getTypeConverter());
            com.vmware.vapi.bindings.server.AsyncContext<Void> ctx;
            // The spec is extracted before the context exists, so a failure here occurs before the
            // provider is called.
            RemotePscSpec spec = (RemotePscSpec) extr.valueForField("spec");
            // The context is typed Void and bound to __repointOutput, so the provider signals
            // completion rather than supplying a value.
            ctx = new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl<Void>(
                        PscRegistrationApiInterface.this.getTypeConverter(),
                        PscRegistrationDefinitions.__repointOutput,
                        invocationContext,
                        asyncHandle,
                        this);
            // As with get, completion is left to the provider through ctx, and doInvoke does not
            // wait for it.
            impl.repoint(spec, ctx);
        }
    }

    /**
     * @see PscRegistrationApiInterface#PscRegistrationApiInterface(Class)
     */
    public PscRegistrationApiInterface() {
        this((Class<? extends PscRegistrationProvider>) null);
    }

    /**
     * Creates the interface implementation instance from the given class, or
     * from a pre-defined default class name.
     *
     * @param implClass Concrete interface implementation class. If it is
     * <code>null</code> default implementation will be used.
     */
    public PscRegistrationApiInterface(Class<? extends PscRegistrationProvider> implClass) {
        // The sync skeleton passes this same default class name, so whatever class is found under
        // it is cast here to PscRegistrationProvider.
        this((PscRegistrationProvider) createImplInstance(implClass, "com.vmware.vcenter.system_config.impl.PscRegistrationImpl", PscRegistrationProvider.class));
    }

    /**
     * Constructs an instance with the given implementation.
     *
     * @param impl The concrete implementation of this interface.
     */
    public PscRegistrationApiInterface(PscRegistrationProvider impl) {
        // The identifier string matches PscRegistrationSyncApiInterface. The two skeletons differ
        // only in whether the provider answers through a context or by returning.
        super("com.vmware.vcenter.system_config.psc_registration");
        // A null provider makes Apache Commons Lang throw IllegalArgumentException before any
        // method is registered.
        org.apache.commons.lang.Validate.notNull(impl);
        this.impl = impl;

        // Both skeleton constructors read getIdentifier() and getTypeConverter() from this
        // instance, so they are created only after super(...) and after impl is assigned.
        registerMethod(new GetApiMethod());
        registerMethod(new RepointApiMethod());
    }
}
