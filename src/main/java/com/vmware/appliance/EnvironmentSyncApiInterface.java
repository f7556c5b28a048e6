/*
 * Exposes the environment service's set and get operations to the vAPI runtime on top of a
 * synchronous EnvironmentSyncProvider. Each registered skeleton calls the provider directly with
 * the invocation context and sets the outcome on the AsyncHandle itself. On success that outcome
 * is a converted result; when the provider or the conversion throws a RuntimeException, it is an
 * error result built by toErrorValue. The constructors choose and validate the provider before
 * registering the two methods.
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
import com.vmware.vapi.data.VoidValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * Server-side skeleton for the environment interface. Marshals between the
 * IDL data types and the implementation data types and delegates the calls
 * to an {@link EnvironmentSyncProvider}.
 */
public class EnvironmentSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Assigned once in the provider constructor and read by both methods at call time;
     * Validate.notNull keeps it from being null.
     */
    private EnvironmentSyncProvider impl;

    /**
     * &#64;ApiMethod implementation for method set
     */
    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            // set reports only the standard error struct, resolved lazily through a TypeReference,
            // and has no task support.
            super(EnvironmentSyncApiInterface.this.getIdentifier(), "set", EnvironmentDefinitions.__setInput,
                    EnvironmentDefinitions.__setOutput, EnvironmentSyncApiInterface.this.getTypeConverter(),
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
            // config is extracted with the set input type before the try block, so a failure while
            // reading or casting it is not turned into an error result below.
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    EnvironmentDefinitions.__setInput, EnvironmentSyncApiInterface.this.getTypeConverter());
            // Extract the field config from the input struct.
            final EnvironmentTypes.Config config = (EnvironmentTypes.Config) extr
                    .valueForField("config");
            //
            // Call the implementation of set and construct the return value
            // by setting the result in the async handle.
            //
            try {
                // set returns nothing, so on a normal return the handle receives a result carrying
                // the VoidValue singleton.
                impl.set(config, invocationContext);
                asyncHandle.setResult(MethodResult.newResult(VoidValue
                        .getInstance()));
            } catch (RuntimeException ex) {
                // Only RuntimeException is caught here; toErrorValue turns it into the error data
                // value that replaces a normal result.
                asyncHandle.setResult(MethodResult
                        .newErrorResult(toErrorValue(ex)));
            }
        };
    }

    /**
     * &#64;ApiMethod implementation for method get
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(EnvironmentSyncApiInterface.this.getIdentifier(), "get", EnvironmentDefinitions.__getInput,
                    EnvironmentDefinitions.__getOutput, EnvironmentSyncApiInterface.this.getTypeConverter(),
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
            // Call the implementation of get and construct the return value
            // by setting the result in the async handle.
            //
            try {
                // The provider's Info is converted to vAPI data with the get output type inside
                // the try, so a failure during conversion is reported as an error result just like
                // one thrown by the provider.
                asyncHandle
                        .setResult(MethodResult.newResult(EnvironmentSyncApiInterface.this.getTypeConverter()
                                .convertToVapi(
                                        impl.get(invocationContext),
                                        EnvironmentDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult
                        .newErrorResult(toErrorValue(ex)));
            }
        };
    }

    public EnvironmentSyncApiInterface() {
        // Casting null to the Class type selects the class-based constructor over the
        // provider-based one.
        this((Class<? extends EnvironmentSyncProvider>) null);
    }

    public EnvironmentSyncApiInterface(
            Class<? extends EnvironmentSyncProvider> implClass) {
        // Passes the requested class, a fallback implementation class name and the expected
        // synchronous provider interface to createImplInstance, then casts the returned instance.
        this((EnvironmentSyncProvider) createImplInstance(implClass,
                "com.vmware.appliance.impl.EnvironmentImpl",
                EnvironmentSyncProvider.class));
    }

    public EnvironmentSyncApiInterface(EnvironmentSyncProvider impl) {
        super("com.vmware.appliance.environment");
        // A null provider is rejected with IllegalArgumentException before impl is set or any
        // method is registered.
        Validate.notNull(impl);
        this.impl = impl;
        // operations
        registerMethod(new SetApiMethod());
        // Registration comes last, so the inner constructors see the identifier set by super and
        // the methods can rely on impl.
        registerMethod(new GetApiMethod());
    }
}
