/*
 * Serves the dcui set and get operations through a provider that answers synchronously. The
 * constructor obtains and checks the provider and registers a method object per operation. Set
 * pulls the boolean enabled field from the input, calls the provider and reports a void success;
 * get converts the provider's return value with the interface's type converter. A RuntimeException
 * raised inside the try blocks is reported on the handle as an error result.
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

public class DcuiSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Synchronous provider used by both method objects; set once in the constructor.
     */
    private DcuiSyncProvider impl;

    public DcuiSyncApiInterface() {
        // The cast selects the Class constructor for a null argument, avoiding an ambiguous call.
        this((Class<? extends DcuiSyncProvider>) null);
    }

    /**
     * @param impl Provider class
     */
    public DcuiSyncApiInterface(Class<? extends DcuiSyncProvider> impl) {
        // The created object must implement DcuiSyncProvider, or the cast throws
        // ClassCastException.
        this((DcuiSyncProvider) createImplInstance(impl,
                "com.vmware.appliance.access.impl.DcuiImpl",
                DcuiSyncProvider.class));
    }

    public DcuiSyncApiInterface(DcuiSyncProvider impl) {
        super("com.vmware.appliance.access.dcui");
        // A null provider stops construction with IllegalArgumentException before either method is
        // registered.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }

    private class SetApiMethod extends ApiMethodSkeleton {

        public SetApiMethod() {
            // Declares the set name, its definitions, the converter, the general error struct and
            // no task support.
            super(DcuiSyncApiInterface.this.getIdentifier(), "set",
                    DcuiDefinitions.__setInput,
                    DcuiDefinitions.__setOutput,
                    DcuiSyncApiInterface.this.getTypeConverter(),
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

            // Extraction sits outside the try, so a RuntimeException while reading enabled
            // propagates from doInvoke rather than becoming an error result.
            StructValueExtractor extr = new StructValueExtractor(methodInput,
                    DcuiDefinitions.__setInput, DcuiSyncApiInterface.this.getTypeConverter());
            // A null field value throws NullPointerException during unboxing into the primitive.
            boolean param_enabled = (Boolean) extr.valueForField(
                    "enabled");

            try {
                impl.set(param_enabled, ctx);
                // Set returns nothing, so after the provider returns normally VoidValue is
                // reported as the success result.
                handle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                // The caught exception is converted by toErrorValue and reported on the same
                // handle.
                handle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            super(DcuiSyncApiInterface.this.getIdentifier(), "get",
                    DcuiDefinitions.__getInput,
                    DcuiDefinitions.__getOutput,
                    DcuiSyncApiInterface.this.getTypeConverter(),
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
                // The provider's return value is converted against __getOutput inside the try, so
                // a failure in either step becomes an error result.
                handle.setResult(MethodResult.newResult(
                        DcuiSyncApiInterface.this.getTypeConverter().convertToVapi(
                                impl.get(ctx),
                                DcuiDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
                handle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
}
