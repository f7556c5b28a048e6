/*
 * Exposes the environment service's set and get operations to the vAPI runtime on top of an
 * asynchronous EnvironmentProvider. The constructor stores the provider and registers one method
 * skeleton per operation. When a call arrives, doInvoke unpacks any input and passes the provider
 * an AsyncContextImpl built from the converter, the output type and the runtime's AsyncHandle. The
 * reply therefore goes out when the provider completes that context, not when doInvoke returns.
 */
package com.vmware.appliance;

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

/**
 * Server-side skeleton for the environment interface. Marshals between the
 * IDL data types and the implementation data types and delegates the calls
 * to an {@link EnvironmentProvider}.
 */
public class EnvironmentApiInterface extends ApiInterfaceSkeleton {

    /**
     * Assigned once in the provider constructor and read on every invocation; never null
     * afterwards, because Validate.notNull runs before the assignment.
     */
    private EnvironmentProvider impl;

    /**
     * &#64;ApiMethod implementation for method set
     */
    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            // Describes the operation to the runtime: the owning interface's identifier, the name,
            // the input and output struct types, the converter, the single standard error type it
            // may report, and no task support.
            super(EnvironmentApiInterface.this.getIdentifier(), "set", EnvironmentDefinitions.__setInput,
                    EnvironmentDefinitions.__setOutput, EnvironmentApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[] { new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    } }), MethodDefinition.TaskSupport.NONE);
        }

        /**
         * &#64;ApiMethod doInvoke implementation for set
         */
        @Override
        public void doInvoke(InvocationContext invocationContext,
                StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            // The extractor reads named fields from the raw input using the set input type; config
            // is cast to Config and passed straight to the provider, and doInvoke itself sets
            // nothing on the handle.
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    EnvironmentDefinitions.__setInput, EnvironmentApiInterface.this.getTypeConverter());
            // Extract the field config from the input struct.
            final EnvironmentTypes.Config config = (EnvironmentTypes.Config) extr
                    .valueForField("config");
            //
            // Call the implementation of set.
            //
            impl.set(
                    config,
                    new AsyncContextImpl<Void>(EnvironmentApiInterface.this.getTypeConverter(),
                            EnvironmentDefinitions.__setOutput,
                            invocationContext, asyncHandle, this));
        };
    }

    /**
     * &#64;ApiMethod implementation for method get
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            // get has no input fields to read, so unlike set it builds no extractor and gives the
            // provider only a completion context typed to Info.
            super(EnvironmentApiInterface.this.getIdentifier(), "get", EnvironmentDefinitions.__getInput,
                    EnvironmentDefinitions.__getOutput, EnvironmentApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[] { new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    } }), MethodDefinition.TaskSupport.NONE);
        }

        /**
         * &#64;ApiMethod doInvoke implementation for get
         */
        @Override
        public void doInvoke(InvocationContext invocationContext,
                StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            //
            // Call the implementation of get.
            //
            impl.get(new AsyncContextImpl<EnvironmentTypes.Info>(
                    EnvironmentApiInterface.this.getTypeConverter(), EnvironmentDefinitions.__getOutput,
                    invocationContext, asyncHandle, this));
        };
    }

    public EnvironmentApiInterface() {
        // The null is cast to the Class type so the call resolves to the class-based constructor;
        // a bare null would match both single-argument constructors.
        this((Class<? extends EnvironmentProvider>) null);
    }

    public EnvironmentApiInterface(
            Class<? extends EnvironmentProvider> implClass) {
        // Passes the requested class, a fallback implementation class name and the expected
        // provider interface to createImplInstance, then casts the returned instance to the
        // provider type.
        this((EnvironmentProvider) createImplInstance(implClass,
                "com.vmware.appliance.impl.EnvironmentImpl",
                EnvironmentProvider.class));
    }

    public EnvironmentApiInterface(EnvironmentProvider impl) {
        super("com.vmware.appliance.environment");
        // A null provider fails here with IllegalArgumentException, before any method is
        // registered.
        Validate.notNull(impl);
        this.impl = impl;
        // operations
        registerMethod(new SetApiMethod());
        // Runs after super has set the identifier and after impl is assigned; the inner
        // constructors read the identifier and converter through the outer instance.
        registerMethod(new GetApiMethod());
    }
}
