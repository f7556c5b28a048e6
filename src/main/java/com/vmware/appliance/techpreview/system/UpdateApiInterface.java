/*
 * Exposes two vAPI operations on the update interface: "set", which passes a configuration struct
 * to a provider, and "get", which takes no input. Each operation is an inner method class, and the
 * main constructor registers both after storing the provider in impl. Both doInvoke methods build
 * an AsyncContextImpl from the converter, the operation's output definition, the invocation
 * context and the handle. They leave completing the call to the provider.
 */
package com.vmware.appliance.techpreview.system;

import com.vmware.vapi.bindings.server.AsyncContext;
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

public class UpdateApiInterface extends ApiInterfaceSkeleton {

    /**
     * Describes "set" with its input and output definitions and a single declared error, the
     * standard error struct resolved through a TypeReference; no task form is offered.
     */
    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            super(UpdateApiInterface.this.getIdentifier(),
                "set",
                UpdateDefinitions.__setInput,
                UpdateDefinitions.__setOutput,
                UpdateApiInterface.this.getTypeConverter(),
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
                UpdateApiInterface.this.getTypeConverter());
            // valueForField yields the converted binding object for config, and the cast throws
            // ClassCastException if it is not an UpdateTypes.UpdateStructSet.
            UpdateTypes.UpdateStructSet config = (UpdateTypes.UpdateStructSet) extr.valueForField("config");

            // No result is set here; the provider finishes the call through the context, which
            // carries the output definition for set.
            impl.set(config,
                    (AsyncContext) new AsyncContextImpl(
                    UpdateApiInterface.this.getTypeConverter(),
                    UpdateDefinitions.__setOutput,
                    invocationContext, asyncHandle, this));
        }

    }

    /**
     * Same error declaration and task setting as SetApiMethod, bound to the get input and output
     * definitions.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(UpdateApiInterface.this.getIdentifier(),
                "get",
                UpdateDefinitions.__getInput,
                UpdateDefinitions.__getOutput,
                UpdateApiInterface.this.getTypeConverter(),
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

            // get has no parameters, so inStruct is never read and no extractor is built.
            impl.get((AsyncContext) new AsyncContextImpl(
                    UpdateApiInterface.this.getTypeConverter(),
                    UpdateDefinitions.__getOutput,
                    invocationContext, asyncHandle, this));
        }

    }

    private UpdateProvider impl;

    public UpdateApiInterface() {
        this((Class<? extends UpdateProvider>) null);
    }

    /**
     * Passes implClass, which is null when called from the no-argument constructor, to
     * createImplInstance together with the fallback class name and the required UpdateProvider
     * type.
     */
    public UpdateApiInterface(Class<? extends UpdateProvider> implClass) {
        this((UpdateProvider) createImplInstance(implClass, "com.vmware.appliance.techpreview.system.impl.UpdateImpl", UpdateProvider.class));
    }

    /**
     * Rejects a null provider through Validate.notNull with IllegalArgumentException, then
     * registers set before get.
     */
    public UpdateApiInterface(UpdateProvider impl) {
        super("com.vmware.appliance.techpreview.system.update");

        Validate.notNull(impl);
        this.impl = impl;

        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }

}
