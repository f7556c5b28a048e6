/*
 * Exposes the inbound firewall rule operations as an asynchronous vAPI service named
 * com.vmware.appliance.networking.firewall.inbound. Each of the two nested method classes declares
 * one operation's input, output and error types. On invocation, each unpacks the request struct
 * and forwards it to the InboundProvider held in impl. No result is written here: the provider
 * gets an AsyncContextImpl bound to the caller's handle and completes the call through it. The
 * constructor must store the provider before it registers the methods, because every dispatch
 * reads impl.
 */
package com.vmware.appliance.networking.firewall;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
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
 * Server-side skeleton that dispatches the set and get operations to an
 * {@link InboundProvider}.
 */
public class InboundApiInterface extends ApiInterfaceSkeleton {
    /**
     * Single provider shared by both operations; it is assigned once by the constructor and is
     * non-null once Validate.notNull has passed.
     */
    private InboundProvider impl;

    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            // Declares set under this service's identifier, with the standard error struct as its
            // only declared error and TaskSupport.NONE so it is not offered as a task; calling
            // getIdentifier() here works because the outer super constructor has already run.
            super(InboundApiInterface.this.getIdentifier(), "set", InboundDefinitions.__setInput, InboundDefinitions.__setOutput,
                    InboundApiInterface.this.getTypeConverter(), Arrays.asList(                            new TypeReference<StructType>() {
                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                                }
                            } ), MethodDefinition.TaskSupport.NONE);
        }

        public void doInvoke(InvocationContext invocationContext, StructValue in,
                AsyncHandle<MethodResult> handle) {
                StructValueExtractor extr = new StructValueExtractor(in, InboundDefinitions.__setInput, getTypeConverter());
                // The field name "rules" must match the input struct in
                // InboundDefinitions.__setInput, and the unchecked cast assumes the converter
                // yields a list of InboundTypes.Rule.
                java.util.List<InboundTypes.Rule> rules = (java.util.List<InboundTypes.Rule>) extr.valueForField("rules");
                // doInvoke returns right after this hand-off; the provider reports success or
                // error later through the context, which wraps handle together with the void
                // output definition.
                impl.set(rules, new AsyncContextImpl(getTypeConverter(), InboundDefinitions.__setOutput, invocationContext, handle, this));
        }
    }

    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(InboundApiInterface.this.getIdentifier(), "get", InboundDefinitions.__getInput, InboundDefinitions.__getOutput,
                    InboundApiInterface.this.getTypeConverter(), Arrays.asList(                            new TypeReference<StructType>() {
                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                                }
                            } ), MethodDefinition.TaskSupport.NONE);
        }

        public void doInvoke(InvocationContext invocationContext, StructValue in,
                AsyncHandle<MethodResult> handle) {
                // get has no input fields, so the request struct is not read; the context carries
                // __getOutput and the converter used to shape the provider's rule list into the
                // reply.
                impl.get(new AsyncContextImpl(getTypeConverter(), InboundDefinitions.__getOutput, invocationContext, handle, this));
        }
    }


    /**
     * Create Interface using a default provider implementation class.
     */
    public InboundApiInterface() {
        // The cast selects the Class overload, since a bare null would match both one-argument
        // constructors and fail to compile.
        this((Class<? extends InboundProvider>)null);
    }

    /**
     * Create Interface using an specific provider implementation class.
     *
     * @param implClass Class that implements the interface.
     */
    public InboundApiInterface(Class<? extends InboundProvider> implClass) {
        // createImplInstance receives the given class, the name of the default implementation
        // class and InboundProvider as the type the instance must satisfy.
        this(createImplInstance(implClass, "com.vmware.appliance.networking.firewall.impl.InboundImpl", InboundProvider.class));
    }

    /**
     * Create Interface using an specific provider instance.
     *
     * @param impl Instance that implements the interface.
     */
    public InboundApiInterface(InboundProvider impl) {
        super("com.vmware.appliance.networking.firewall.inbound");
        // Validate.notNull throws IllegalArgumentException on a null provider, so no skeleton is
        // built without one.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }
}
