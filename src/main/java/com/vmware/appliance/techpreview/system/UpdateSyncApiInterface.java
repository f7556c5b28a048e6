/*
 * Registers "set" and "get" under the same interface identifier as UpdateApiInterface, but against
 * a provider whose calls return directly. Each doInvoke calls impl with the invocation context,
 * wraps the outcome in a MethodResult and sets it on the handle before returning. A
 * RuntimeException from the provider becomes an error result through toErrorValue instead of
 * propagating.
 */
package com.vmware.appliance.techpreview.system;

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

public class UpdateSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Declares set with one error type, the standard error struct obtained through a
     * TypeReference, and no task support.
     */
    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            super(UpdateSyncApiInterface.this.getIdentifier(),
                "set",
                UpdateDefinitions.__setInput,
                UpdateDefinitions.__setOutput,
                UpdateSyncApiInterface.this.getTypeConverter(),
                Arrays.asList(new Type[]{
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }}),
                MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                UpdateDefinitions.__setInput,
                UpdateSyncApiInterface.this.getTypeConverter());
            // Unpacked before the try, so a failure while extracting or casting config is not
            // turned into an error result by this method.
            UpdateTypes.UpdateStructSet config = (UpdateTypes.UpdateStructSet) extr.valueForField("config");

            try {
                // Any return from impl.set goes unused; success is reported as the VoidValue
                // singleton only after the call completes without throwing.
                impl.set(config,
                        invocationContext);
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }

        }

    }

    /**
     * Mirrors SetApiMethod's error declaration and task setting for the parameterless get
     * operation.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(UpdateSyncApiInterface.this.getIdentifier(),
                "get",
                UpdateDefinitions.__getInput,
                UpdateDefinitions.__getOutput,
                UpdateSyncApiInterface.this.getTypeConverter(),
                Arrays.asList(new Type[]{
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }}),
                MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                AsyncHandle<MethodResult> asyncHandle) {

            try {
                // The provider's return value is converted to vAPI data against the get output
                // definition inside the try, so a RuntimeException raised during conversion also
                // yields an error result.
                asyncHandle.setResult(
                    MethodResult.newResult(UpdateSyncApiInterface.this.getTypeConverter().convertToVapi(
                        impl.get(invocationContext),
                        UpdateDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }

        }

    }

    private UpdateSyncProvider impl;

    public UpdateSyncApiInterface() {
        this((Class<? extends UpdateSyncProvider>) null);
    }

    /**
     * The fallback class name is the same one UpdateApiInterface uses; here createImplInstance is
     * asked for an UpdateSyncProvider.
     */
    public UpdateSyncApiInterface(Class<? extends UpdateSyncProvider> implClass) {
        this((UpdateSyncProvider) createImplInstance(implClass, "com.vmware.appliance.techpreview.system.impl.UpdateImpl", UpdateSyncProvider.class));
    }

    /**
     * A null provider fails Validate.notNull with IllegalArgumentException before impl is assigned
     * or either method is registered.
     */
    public UpdateSyncApiInterface(UpdateSyncProvider impl) {
        super("com.vmware.appliance.techpreview.system.update");

        Validate.notNull(impl);
        this.impl = impl;

        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }

}
