/*
 * Exposes an asynchronous deployment type provider as the service
 * com.vmware.vcenter.system_config.deployment_type. The constructor stores the provider and
 * registers two method skeletons, get and reconfigure, each built from the input and output types
 * in DeploymentTypeDefinitions and a list of error types the method may report. On a call,
 * doInvoke turns the incoming struct into typed arguments. It then hands the provider an
 * AsyncContextImpl bound to the output type and the caller's handle, so the provider finishes the
 * call through that context rather than by returning a value.
 */
package com.vmware.vcenter.system_config;

import java.util.Arrays;

// Dispatch core responsible for unmarshalling of
// request and marshalling of response data.
public class DeploymentTypeApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {
    /**
     * Skeleton for get, which takes no arguments and declares unauthenticated and not allowed in
     * the current state as its possible errors.
     */
    private class GetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public GetApiMethod() {
            // The identifier and type converter come from the enclosing instance, so this skeleton
            // can only be built after the outer constructor has called super.
            super(DeploymentTypeApiInterface.this.getIdentifier(),
            "get",
            DeploymentTypeDefinitions.__getInput,
            DeploymentTypeDefinitions.__getOutput,
            DeploymentTypeApiInterface.this.getTypeConverter(),
            Arrays.asList(
            new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                // Each error type is wrapped in a TypeReference so the standard error struct
                // definition is looked up only when resolve is called, not when the skeleton is
                // built.
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                }
            },
            new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;
                }
            }));
        }
        @Override
        public void doInvoke(
        com.vmware.vapi.bindings.server.InvocationContext invocationContext, 
        com.vmware.vapi.data.StructValue inStruct, 
        com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            // inStruct is not read because get has no input fields; the result or error reaches
            // asyncHandle only through the context passed here, which also carries __getOutput.
            DeploymentTypeApiInterface.this.impl.get(
            new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
            DeploymentTypeApiInterface.this.getTypeConverter(), DeploymentTypeDefinitions.__getOutput, invocationContext,
            asyncHandle, this));
        }
    }
    /**
     * Skeleton for reconfigure, which declares four possible errors: unsupported, invalid
     * argument, unauthenticated and not allowed in the current state.
     */
    private class ReconfigureApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public ReconfigureApiMethod() {
            super(DeploymentTypeApiInterface.this.getIdentifier(),
            "reconfigure",
            DeploymentTypeDefinitions.__reconfigureInput,
            DeploymentTypeDefinitions.__reconfigureOutput,
            DeploymentTypeApiInterface.this.getTypeConverter(),
            Arrays.asList(
            new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.unsupported;
                }
            },
            new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;
                }
            },
            new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                }
            },
            new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                @Override
                public com.vmware.vapi.bindings.type.StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;
                }
            }));
        }
        @Override
        public void doInvoke(
        com.vmware.vapi.bindings.server.InvocationContext invocationContext, 
        com.vmware.vapi.data.StructValue inStruct, 
        com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            // The extractor reads the fields of inStruct against __reconfigureInput, using the
            // same type converter the skeleton was built with.
            com.vmware.vapi.internal.bindings.StructValueExtractor extr = new com.vmware.vapi.internal.bindings.StructValueExtractor(inStruct, DeploymentTypeDefinitions.__reconfigureInput, DeploymentTypeApiInterface.this.getTypeConverter());
            // The cast assumes the converter yields a ReconfigureSpec for the spec field; the Void
            // outcome of reconfigure is reported through the context below, not returned.
            com.vmware.vcenter.system_config.DeploymentTypeTypes.ReconfigureSpec spec = (com.vmware.vcenter.system_config.DeploymentTypeTypes.ReconfigureSpec) extr.valueForField("spec");
            DeploymentTypeApiInterface.this.impl.reconfigure(
            spec, 
            new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
            DeploymentTypeApiInterface.this.getTypeConverter(), DeploymentTypeDefinitions.__reconfigureOutput, invocationContext,
            asyncHandle, this));
        }
    }
    /**
     * Provider that both registered methods forward to; it is assigned only in the last
     * constructor, after its null check.
     */
    private DeploymentTypeProvider impl;
    public DeploymentTypeApiInterface() {
        // Casting null to the Class type selects the class-taking constructor, since a bare null
        // would be ambiguous with the provider-taking one.
        this((Class<? extends DeploymentTypeProvider>) null);
    }
    public DeploymentTypeApiInterface(Class<? extends DeploymentTypeProvider> implClass) {
        // Passes the given class, possibly null, to createImplInstance together with a default
        // implementation class name and the provider interface.
        this(createImplInstance(implClass, "com.vmware.vcenter.system_config.impl.DeploymentTypeImpl", DeploymentTypeProvider.class));
    }
    public DeploymentTypeApiInterface(DeploymentTypeProvider impl) {
        super("com.vmware.vcenter.system_config.deployment_type");
        // Validate.notNull throws IllegalArgumentException for a null provider, before any method
        // is registered.
        org.apache.commons.lang.Validate.notNull(impl);
        this.impl = impl;
        // Both methods are registered only after impl is assigned, and these two are the only
        // operations this dispatcher registers.
        registerMethod(new GetApiMethod());
        registerMethod(new ReconfigureApiMethod());
    }
}
