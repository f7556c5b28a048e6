/*
 * Exposes a synchronous PscRegistrationSyncProvider under the same psc_registration identifier the
 * asynchronous skeleton uses. The constructors resolve a provider, store it in impl and register a
 * get skeleton and a repoint skeleton. Each skeleton calls the provider on the invoking thread and
 * then sets one result on the async handle. For get that result is the returned Info converted
 * through __getOutput, and for repoint it is the void value. A RuntimeException from either call
 * is turned into an error result by toErrorValue.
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
public class PscRegistrationSyncApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {
    /**
     * Assigned once in the provider constructor and read by both skeletons on each request.
     */
    private PscRegistrationSyncProvider impl;

    /**
     * Handles invocation of 'get' method on {@link PscRegistrationSyncApiInterface} interface.
     *
     * @see PscRegistrationSyncProvider#get(com.vmware.vapi.bindings.server.InvocationContext) 
     */
    private class GetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public GetApiMethod() {
            super(PscRegistrationSyncApiInterface.this.getIdentifier(),
                    "get",
                    PscRegistrationDefinitions.__getInput,
                    PscRegistrationDefinitions.__getOutput,
                    PscRegistrationSyncApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[] {new TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                                        // Same two error types as the asynchronous get, each
                                        // resolved lazily through its TypeReference.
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
         * inStruct is not read, since the provider's get needs only the invocation context.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext,
                              StructValue inStruct,
                              com.vmware.vapi.core.AsyncHandle<MethodResult> asyncHandle) {
            com.vmware.vapi.core.MethodResult result;
            try {
                // The Info returned by the provider is converted with __getOutput before wrapping,
                // so a RuntimeException from the conversion is caught by the same handler as one
                // from impl.get.
                result = MethodResult.newResult(PscRegistrationSyncApiInterface.this.getTypeConverter().convertToVapi(
                                impl.get(invocationContext), PscRegistrationDefinitions.__getOutput));
                asyncHandle.setResult(result);
            } catch(RuntimeException ex) {
                // toErrorValue turns the caught exception into the error value that is sent in
                // place of a normal result.
                result = com.vmware.vapi.core.MethodResult.newErrorResult(toErrorValue(ex));
                asyncHandle.setResult(result);
            }
        }
    }

    /**
     * Handles invocation of 'repoint' method on {@link PscRegistrationSyncApiInterface} interface.
     *
     * @see PscRegistrationSyncProvider#repoint(RemotePscSpec, com.vmware.vapi.bindings.server.InvocationContext) 
     */
    private class RepointApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public RepointApiMethod() {
            super(PscRegistrationSyncApiInterface.this.getIdentifier(),
                    "repoint",
                    PscRegistrationDefinitions.__repointInput,
                    PscRegistrationDefinitions.__repointOutput,
                    PscRegistrationSyncApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[] {new TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                                        // repoint declares four error types: unauthenticated,
                                        // invalidArgument, unsupported and
                                        // notAllowedInCurrentState.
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
            // The extractor reads inStruct according to __repointInput, using the skeleton's type
            // converter.
            com.vmware.vapi.internal.bindings.StructValueExtractor extr = 
                new com.vmware.vapi.internal.bindings.StructValueExtractor(inStruct, PscRegistrationDefinitions.__repointInput, PscRegistrationSyncApiInterface.this.getTypeConverter());
            com.vmware.vapi.core.MethodResult result;
            // Extraction happens before the try, so only the provider call and the result
            // construction fall under the RuntimeException handler.
            RemotePscSpec spec = (RemotePscSpec) extr.valueForField("spec");
            try {
                // repoint returns nothing, so reaching the next line means the provider finished
                // without throwing.
                impl.repoint(spec, invocationContext);
                // The shared VoidValue instance matches repoint's Void output, giving the caller a
                // successful result with no payload.
                result = MethodResult.newResult(com.vmware.vapi.data.VoidValue.getInstance());
                asyncHandle.setResult(result);
            } catch(RuntimeException ex) {
                result = com.vmware.vapi.core.MethodResult.newErrorResult(toErrorValue(ex));
                asyncHandle.setResult(result);
            }
        }
    }

    /**
     * @see PscRegistrationSyncApiInterface#PscRegistrationSyncApiInterface(Class)
     */
    public PscRegistrationSyncApiInterface() {
        this((Class<? extends PscRegistrationSyncProvider>) null);
    }

    /**
     * Creates the interface implementation instance from the given class, or
     * from a pre-defined default class name.
     *
     * @param implClass Concrete interface implementation class. If it is
     * <code>null</code> default implementation will be used.
     */
    public PscRegistrationSyncApiInterface(Class<? extends PscRegistrationSyncProvider> implClass) {
        // The asynchronous skeleton passes this same default class name, so whatever class is
        // found under it is cast here to PscRegistrationSyncProvider.
        this((PscRegistrationSyncProvider) createImplInstance(implClass, "com.vmware.vcenter.system_config.impl.PscRegistrationImpl", PscRegistrationSyncProvider.class));
    }

    /**
     * Constructs an instance with the given implementation.
     *
     * @param impl The concrete implementation of this interface.
     */
    public PscRegistrationSyncApiInterface(PscRegistrationSyncProvider impl) {
        // The identifier string is shared with PscRegistrationApiInterface, and the method names
        // "get" and "repoint" are also the same in both.
        super("com.vmware.vcenter.system_config.psc_registration");
        // A null provider makes Apache Commons Lang throw IllegalArgumentException, so impl is
        // never left unset.
        org.apache.commons.lang.Validate.notNull(impl);
        this.impl = impl;

        // Both skeleton constructors read getIdentifier() and getTypeConverter() from this
        // instance, so registration follows super(...) and the impl assignment.
        registerMethod(new GetApiMethod());
        registerMethod(new RepointApiMethod());
    }
}
