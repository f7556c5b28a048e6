/*
 * Exposes the consolecli set and get operations to the vAPI runtime through a provider that
 * answers asynchronously. The constructor obtains and checks the provider and registers a method
 * object for each operation. For set, the method first pulls the boolean enabled field out of the
 * input struct; both methods then pass an AsyncContextImpl carrying the converter, output
 * definition, invocation context and handle to the provider, which finishes the call through it.
 */
package com.vmware.appliance.access;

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

public class ConsolecliApiInterface extends ApiInterfaceSkeleton {

    /**
     * Asynchronous provider for both operations; assigned once in the constructor after the null
     * check.
     */
    private ConsolecliProvider impl;

    public ConsolecliApiInterface() {
        // The cast resolves the overload between the Class and provider constructors for a null
        // argument.
        this((Class<? extends ConsolecliProvider>) null);
    }

    /**
     * @param impl Provider class
     */
    public ConsolecliApiInterface(Class<? extends ConsolecliProvider> impl) {
        // The object returned by createImplInstance is cast to ConsolecliProvider; another type
        // throws ClassCastException here.
        this((ConsolecliProvider) createImplInstance(impl,
                "com.vmware.appliance.access.impl.ConsolecliImpl",
                ConsolecliProvider.class));
    }

    public ConsolecliApiInterface(ConsolecliProvider impl) {
        super("com.vmware.appliance.access.consolecli");
        // Validate.notNull throws IllegalArgumentException on null before any method is
        // registered.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }

    private class SetApiMethod extends ApiMethodSkeleton {

        public SetApiMethod() {
            // Set declares only the general error struct, resolved lazily by the TypeReference
            // below.
            super(ConsolecliApiInterface.this.getIdentifier(), "set",
                    ConsolecliDefinitions.__setInput,
                    ConsolecliDefinitions.__setOutput,
                    ConsolecliApiInterface.this.getTypeConverter(),
                    Arrays.asList(
                                    (Type) new TypeReference<StructType>() {

                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                                }
                            }
                    ),
                    MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext ctx,
                StructValue methodInput,
                AsyncHandle<MethodResult> handle) {

            // StructValueExtractor reads fields of methodInput according to __setInput, using the
            // interface's converter.
            StructValueExtractor extr = new StructValueExtractor(methodInput,
                    ConsolecliDefinitions.__setInput, ConsolecliApiInterface.this.getTypeConverter());
            // The field arrives as an Object; casting to Boolean and unboxing means a null value
            // throws NullPointerException here, before the provider is called.
            boolean param_enabled = (Boolean) extr.valueForField(
                    "enabled");

            // doInvoke sets no result itself; the provider answers through this context, whose
            // output is converted against __setOutput.
            impl.set(param_enabled, new AsyncContextImpl(ConsolecliApiInterface.this.getTypeConverter(),
                    ConsolecliDefinitions.__setOutput, ctx, handle, this));
        }
    }

    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            super(ConsolecliApiInterface.this.getIdentifier(), "get",
                    ConsolecliDefinitions.__getInput,
                    ConsolecliDefinitions.__getOutput,
                    ConsolecliApiInterface.this.getTypeConverter(),
                    Arrays.asList(
                                    (Type) new TypeReference<StructType>() {

                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                                }
                            }
                    ),
                    MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext ctx,
                StructValue methodInput,
                AsyncHandle<MethodResult> handle) {

            // methodInput is not read for get; the handle reaches the provider inside the context.
            impl.get(new AsyncContextImpl(ConsolecliApiInterface.this.getTypeConverter(),
                    ConsolecliDefinitions.__getOutput, ctx, handle, this));
        }
    }
}
