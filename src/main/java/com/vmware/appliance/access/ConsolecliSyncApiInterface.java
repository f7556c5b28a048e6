/*
 * Serves the consolecli set and get operations through a provider that answers synchronously. The
 * constructor obtains and checks the provider and registers a method object for each operation.
 * Set extracts the boolean enabled field, calls the provider and reports an empty success; get
 * calls the provider and converts its return value against the get output definition. A
 * RuntimeException thrown inside the try blocks becomes an error result on the handle.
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
import com.vmware.vapi.data.VoidValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class ConsolecliSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Synchronous provider behind both operations; set once and checked for null in the
     * constructor.
     */
    private ConsolecliSyncProvider impl;

    public ConsolecliSyncApiInterface() {
        // Casting null to the Class type picks that constructor instead of the provider one.
        this((Class<? extends ConsolecliSyncProvider>) null);
    }

    /**
     * @param impl Provider class
     */
    public ConsolecliSyncApiInterface(Class<? extends ConsolecliSyncProvider> impl) {
        // The result of createImplInstance must implement ConsolecliSyncProvider, otherwise the
        // cast throws ClassCastException.
        this((ConsolecliSyncProvider) createImplInstance(impl,
                "com.vmware.appliance.access.impl.ConsolecliImpl",
                ConsolecliSyncProvider.class));
    }

    public ConsolecliSyncApiInterface(ConsolecliSyncProvider impl) {
        super("com.vmware.appliance.access.consolecli");
        // A null provider throws IllegalArgumentException before either method is registered.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }

    private class SetApiMethod extends ApiMethodSkeleton {

        public SetApiMethod() {
            // Declares the set name, its input and output definitions, the converter, the general
            // error struct and no task support.
            super(ConsolecliSyncApiInterface.this.getIdentifier(), "set",
                    ConsolecliDefinitions.__setInput,
                    ConsolecliDefinitions.__setOutput,
                    ConsolecliSyncApiInterface.this.getTypeConverter(),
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

            // Extraction runs before the try block, so a RuntimeException while reading or
            // unboxing enabled leaves doInvoke instead of becoming an error result.
            StructValueExtractor extr = new StructValueExtractor(methodInput,
                    ConsolecliDefinitions.__setInput, ConsolecliSyncApiInterface.this.getTypeConverter());
            // Unboxing into a primitive boolean throws NullPointerException if the field value is
            // null.
            boolean param_enabled = (Boolean) extr.valueForField(
                    "enabled");

            try {
                impl.set(param_enabled, ctx);
                // The success result is set only after set returns normally; the operation returns
                // nothing, so VoidValue is used.
                handle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                // toErrorValue converts the caught exception into the error value reported on the
                // handle.
                handle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            super(ConsolecliSyncApiInterface.this.getIdentifier(), "get",
                    ConsolecliDefinitions.__getInput,
                    ConsolecliDefinitions.__getOutput,
                    ConsolecliSyncApiInterface.this.getTypeConverter(),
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

            try {
                // The provider call and convertToVapi both run inside the try, so a failure in
                // either is reported as an error result.
                handle.setResult(MethodResult.newResult(
                        ConsolecliSyncApiInterface.this.getTypeConverter().convertToVapi(
                                impl.get(ctx),
                                ConsolecliDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
                handle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
}
