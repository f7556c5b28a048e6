/*
 * Exposes a synchronous deployment type provider under the same service identifier as the
 * asynchronous dispatcher, with the same get and reconfigure operations and declared errors. Each
 * doInvoke calls the provider directly with the InvocationContext and waits for it to return. It
 * then sets one MethodResult on asyncHandle: the converted return value, VoidValue for
 * reconfigure, or an error value built by toErrorValue from a RuntimeException thrown in the try
 * block. The asynchronous handle is therefore completed before doInvoke returns.
 */
package com.vmware.vcenter.system_config;

import java.util.Arrays;

// Dispatch core responsible for unmarshalling of
// request and marshalling of response data.
public class DeploymentTypeSyncApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {
    /**
     * Skeleton for get; it declares unauthenticated and not allowed in the current state as
     * possible errors, each resolved lazily through a TypeReference.
     */
    private class GetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public GetApiMethod() {
            // The identifier and type converter are read from the enclosing dispatcher, whose
            // super constructor has finished by the time its constructor builds the methods.
            super(DeploymentTypeSyncApiInterface.this.getIdentifier(),
            "get",
            DeploymentTypeDefinitions.__getInput,
            DeploymentTypeDefinitions.__getOutput,
            DeploymentTypeSyncApiInterface.this.getTypeConverter(),
            Arrays.asList(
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
            try {
                // The provider's Info is converted with __getOutput inside the try, so a
                // RuntimeException thrown during conversion also becomes an error result.
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newResult(
                DeploymentTypeSyncApiInterface.this.getTypeConverter().convertToVapi(DeploymentTypeSyncApiInterface.this.impl.get(
                invocationContext), DeploymentTypeDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
                // Only RuntimeException is caught here; throwables that are not RuntimeException,
                // such as Error, are not turned into an error result.
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
    /**
     * Skeleton for reconfigure, declaring unsupported, invalid argument, unauthenticated and not
     * allowed in the current state as possible errors.
     */
    private class ReconfigureApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public ReconfigureApiMethod() {
            super(DeploymentTypeSyncApiInterface.this.getIdentifier(),
            "reconfigure",
            DeploymentTypeDefinitions.__reconfigureInput,
            DeploymentTypeDefinitions.__reconfigureOutput,
            DeploymentTypeSyncApiInterface.this.getTypeConverter(),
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
            // Input is extracted before the try, so only exceptions from the provider call itself
            // are turned into an error result here.
            com.vmware.vapi.internal.bindings.StructValueExtractor extr = new com.vmware.vapi.internal.bindings.StructValueExtractor(inStruct, DeploymentTypeDefinitions.__reconfigureInput, DeploymentTypeSyncApiInterface.this.getTypeConverter());
            com.vmware.vcenter.system_config.DeploymentTypeTypes.ReconfigureSpec spec = (com.vmware.vcenter.system_config.DeploymentTypeTypes.ReconfigureSpec) extr.valueForField("spec");
            try {
                DeploymentTypeSyncApiInterface.this.impl.reconfigure(
                spec, 
                invocationContext);
                // reconfigure has no return value, so success is reported with the shared
                // VoidValue instance.
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newResult(com.vmware.vapi.data.VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(com.vmware.vapi.core.MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
    /**
     * Provider called by both methods; it is assigned only in the last constructor, after the null
     * check.
     */
    private DeploymentTypeSyncProvider impl;
    public DeploymentTypeSyncApiInterface() {
        // Casting null to the Class type picks the class-based constructor instead of the
        // provider-based one.
        this((Class<? extends DeploymentTypeSyncProvider>) null);
    }
    public DeploymentTypeSyncApiInterface(Class<? extends DeploymentTypeSyncProvider> implClass) {
        // Uses the same default implementation class name as the asynchronous dispatcher, but
        // passes DeploymentTypeSyncProvider as the interface.
        this(createImplInstance(implClass, "com.vmware.vcenter.system_config.impl.DeploymentTypeImpl", DeploymentTypeSyncProvider.class));
    }
    public DeploymentTypeSyncApiInterface(DeploymentTypeSyncProvider impl) {
        super("com.vmware.vcenter.system_config.deployment_type");
        // A null provider fails here with IllegalArgumentException, before any method is
        // registered.
        org.apache.commons.lang.Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new GetApiMethod());
        registerMethod(new ReconfigureApiMethod());
    }
}
