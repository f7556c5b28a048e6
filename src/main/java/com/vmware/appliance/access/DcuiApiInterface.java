/*
 * Exposes the dcui set and get operations to the vAPI runtime through a provider that answers
 * asynchronously. The constructor obtains and checks the provider and registers a method object
 * per operation, each declaring only the general error struct. Set reads the boolean enabled field
 * from the input first; both methods then hand the provider an AsyncContextImpl holding the
 * converter, output definition, invocation context and handle, and the provider completes the call
 * through it.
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

public class DcuiApiInterface extends ApiInterfaceSkeleton {

    /**
     * Asynchronous provider for both operations; never null once the constructor finishes.
     */
    private DcuiProvider impl;

    public DcuiApiInterface() {
        // The cast tells the compiler which single-argument constructor a null belongs to.
        this((Class<? extends DcuiProvider>) null);
    }

    /**
     * @param impl Provider class
     */
    public DcuiApiInterface(Class<? extends DcuiProvider> impl) {
        // Casts the object from createImplInstance to DcuiProvider; any other type throws
        // ClassCastException.
        this((DcuiProvider) createImplInstance(impl,
                "com.vmware.appliance.access.impl.DcuiImpl",
                DcuiProvider.class));
    }

    public DcuiApiInterface(DcuiProvider impl) {
        super("com.vmware.appliance.access.dcui");
        // Validate.notNull rejects a null provider with IllegalArgumentException before
        // registration.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }

    private class SetApiMethod extends ApiMethodSkeleton {

        public SetApiMethod() {
            // Passes the interface identifier, the set name, its definitions, the converter, one
            // lazily resolved error struct and no task support.
            super(DcuiApiInterface.this.getIdentifier(), "set",
                    DcuiDefinitions.__setInput,
                    DcuiDefinitions.__setOutput,
                    DcuiApiInterface.this.getTypeConverter(),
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

            // The extractor interprets methodInput against __setInput with the interface's
            // converter.
            StructValueExtractor extr = new StructValueExtractor(methodInput,
                    DcuiDefinitions.__setInput, DcuiApiInterface.this.getTypeConverter());
            // Cast to Boolean then unboxed, so a null field value throws NullPointerException
            // before the provider is reached.
            boolean param_enabled = (Boolean) extr.valueForField(
                    "enabled");

            // The provider, not doInvoke, sets the result, through this context whose output is
            // checked against __setOutput.
            impl.set(param_enabled, new AsyncContextImpl(DcuiApiInterface.this.getTypeConverter(),
                    DcuiDefinitions.__setOutput, ctx, handle, this));
        }
    }

    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            super(DcuiApiInterface.this.getIdentifier(), "get",
                    DcuiDefinitions.__getInput,
                    DcuiDefinitions.__getOutput,
                    DcuiApiInterface.this.getTypeConverter(),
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

            // Get ignores methodInput and leaves completion of the handle to the provider.
            impl.get(new AsyncContextImpl(DcuiApiInterface.this.getTypeConverter(),
                    DcuiDefinitions.__getOutput, ctx, handle, this));
        }
    }
}
