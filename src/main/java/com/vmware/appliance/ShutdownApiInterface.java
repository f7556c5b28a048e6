/*
 * Exposes four shutdown operations, cancel, poweroff, reboot and get, as vAPI methods under the
 * interface identifier com.vmware.appliance.shutdown, and routes each call to a ShutdownProvider
 * in asynchronous style. The constructor stores the provider and registers one ApiMethodSkeleton
 * subclass per operation. Each subclass takes its input and output types from ShutdownDefinitions,
 * declares the standard error struct as its only error type and disables task support. On
 * invocation, a method unpacks any input fields from the incoming StructValue. It then hands the
 * provider an AsyncContextImpl that wraps the caller's AsyncHandle, so doInvoke never sets the
 * reply itself.
 */
package com.vmware.appliance;

import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * Shutdown API.
 * 
 */
public class ShutdownApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    /**
     * Provider that every registered method forwards to. It is set once in the constructor after a
     * null check, and the inner classes read it at invocation time, not when they are built.
     */
    private ShutdownProvider impl;

    /**
     * Binds the operation name cancel, which takes no input fields, to the provider's cancel call.
     */
    private class CancelApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public CancelApiMethod() {
            // The outer getIdentifier and getTypeConverter are read here, so instances can only be
            // built after the outer super constructor has run, as the outer constructor does.
            super(
                ShutdownApiInterface.this.getIdentifier(),
                "cancel",
                ShutdownDefinitions.__cancelInput,
                ShutdownDefinitions.__cancelOutput,
                ShutdownApiInterface.this.getTypeConverter(),
                Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        // Resolved lazily through the TypeReference, so the error struct
                        // definition is looked up only when resolve is called.
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                ),
                com.vmware.vapi.core.MethodDefinition.TaskSupport.NONE
            );
        }

        /**
         * The incoming struct is ignored because cancel has no inputs. No result is set here: the
         * AsyncHandle travels inside the context given to the provider, together with the type
         * converter and the cancel output type.
         */
        @Override()
        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext, com.vmware.vapi.data.StructValue inStruct, com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            ShutdownApiInterface.this.impl.cancel(
                (com.vmware.vapi.bindings.server.AsyncContext) new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
                    ShutdownApiInterface.this.getTypeConverter(),
                    ShutdownDefinitions.__cancelOutput,
                    invocationContext,
                    asyncHandle,
                    this));
        }
    }

    private class PoweroffApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public PoweroffApiMethod() {
            super(
                ShutdownApiInterface.this.getIdentifier(),
                "poweroff",
                ShutdownDefinitions.__poweroffInput,
                ShutdownDefinitions.__poweroffOutput,
                ShutdownApiInterface.this.getTypeConverter(),
                Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                ),
                com.vmware.vapi.core.MethodDefinition.TaskSupport.NONE
            );
        }

        @Override()
        public void doInvoke(final com.vmware.vapi.bindings.server.InvocationContext invocationContext, com.vmware.vapi.data.StructValue inStruct, com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            // Reads input fields by name against the poweroff input definition, using the outer
            // type converter; the names delay and reason below are looked up in that definition.
            final StructValueExtractor extr = new StructValueExtractor(inStruct, ShutdownDefinitions.__poweroffInput, ShutdownApiInterface.this.getTypeConverter());
            // The boxed Long is unboxed into a primitive, so a null delay value would raise
            // NullPointerException here, before the provider is reached.
            final long delay = (Long) (extr.valueForField("delay"));
            final String reason = (String) (extr.valueForField("reason"));
            // Delay and reason are passed through unchanged; this method makes no range check on
            // delay.
            ShutdownApiInterface.this.impl.poweroff(
                delay,
                reason,
                (com.vmware.vapi.bindings.server.AsyncContext) new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
                    ShutdownApiInterface.this.getTypeConverter(),
                    ShutdownDefinitions.__poweroffOutput,
                    invocationContext,
                    asyncHandle,
                    this));
        }
    }

    /**
     * Same shape as PoweroffApiMethod, but tied to the reboot input and output definitions and to
     * the provider's reboot call.
     */
    private class RebootApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public RebootApiMethod() {
            super(
                ShutdownApiInterface.this.getIdentifier(),
                "reboot",
                ShutdownDefinitions.__rebootInput,
                ShutdownDefinitions.__rebootOutput,
                ShutdownApiInterface.this.getTypeConverter(),
                Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                ),
                com.vmware.vapi.core.MethodDefinition.TaskSupport.NONE
            );
        }

        @Override()
        public void doInvoke(final com.vmware.vapi.bindings.server.InvocationContext invocationContext, com.vmware.vapi.data.StructValue inStruct, com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            final StructValueExtractor extr = new StructValueExtractor(inStruct, ShutdownDefinitions.__rebootInput, ShutdownApiInterface.this.getTypeConverter());
            final long delay = (Long) (extr.valueForField("delay"));
            final String reason = (String) (extr.valueForField("reason"));
            ShutdownApiInterface.this.impl.reboot(
                delay,
                reason,
                (com.vmware.vapi.bindings.server.AsyncContext) new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
                    ShutdownApiInterface.this.getTypeConverter(),
                    ShutdownDefinitions.__rebootOutput,
                    invocationContext,
                    asyncHandle,
                    this));
        }
    }

    private class GetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public GetApiMethod() {
            super(
                ShutdownApiInterface.this.getIdentifier(),
                "get",
                ShutdownDefinitions.__getInput,
                ShutdownDefinitions.__getOutput,
                ShutdownApiInterface.this.getTypeConverter(),
                Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                        public com.vmware.vapi.bindings.type.StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                ),
                com.vmware.vapi.core.MethodDefinition.TaskSupport.NONE
            );
        }

        @Override()
        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext, com.vmware.vapi.data.StructValue inStruct, com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            // Like cancel, get reads nothing from the input struct; the provider's answer reaches
            // the caller through the context, which is built with the get output type.
            ShutdownApiInterface.this.impl.get(
                (com.vmware.vapi.bindings.server.AsyncContext) new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(
                    ShutdownApiInterface.this.getTypeConverter(),
                    ShutdownDefinitions.__getOutput,
                    invocationContext,
                    asyncHandle,
                    this));
        }
    }

    /**
     * Passes a null implementation class to the next constructor, leaving the choice of provider
     * to createImplInstance, which also receives a fallback class name.
     */
    public ShutdownApiInterface() {
        this((Class<? extends ShutdownProvider>) null);
    }

    public ShutdownApiInterface(Class<? extends ShutdownProvider> implClass) {
        // createImplInstance receives the requested class, the fully qualified fallback name and
        // the ShutdownProvider interface that the resulting instance is typed as.
        this(com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton.<ShutdownProvider>createImplInstance(implClass, "com.vmware.appliance.impl.ShutdownImpl", ShutdownProvider.class));
    }

    public ShutdownApiInterface(ShutdownProvider impl) {
        super("com.vmware.appliance.shutdown");
        // Commons Lang Validate.notNull throws IllegalArgumentException for a null provider, so no
        // method is registered without one.
        Validate.notNull(impl);
        this.impl = impl;
        // Registration comes after impl is assigned. Each method object is created here, after
        // super has set up the identifier and type converter their constructors read.
        registerMethod(new ShutdownApiInterface.CancelApiMethod());
        registerMethod(new ShutdownApiInterface.PoweroffApiMethod());
        registerMethod(new ShutdownApiInterface.RebootApiMethod());
        registerMethod(new ShutdownApiInterface.GetApiMethod());

    }

}
