/*
 * Exposes the health service's messages operation to the vAPI runtime on top of a synchronous
 * HealthSyncProvider. The registered skeleton reads the item string and calls the provider
 * directly. It converts the returned Notification list with the messages output type and sets it
 * on the AsyncHandle. A RuntimeException from the call or the conversion becomes an error result
 * instead.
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

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * Server-side skeleton for the health interface. Marshals between the IDL
 * data types and the implementation data types and delegates the calls to a
 * {@link HealthSyncProvider}.
 */
public class HealthSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Assigned once in the provider constructor after the null check and read at each invocation.
     */
    private HealthSyncProvider impl;

    /**
     * &#64;ApiMethod implementation for method messages
     */
    private class MessagesApiMethod extends ApiMethodSkeleton {
        public MessagesApiMethod() {
            // Reports not found or the standard error, resolved lazily through TypeReferences; no
            // task support.
            super(HealthSyncApiInterface.this.getIdentifier(), "messages",
                    HealthDefinitions.__messagesInput,
                    HealthDefinitions.__messagesOutput, HealthSyncApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[] { new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }
                    }, new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    } }), MethodDefinition.TaskSupport.NONE);
        }

        /**
         * &#64;ApiMethod doInvoke implementation for messages
         */
        @Override
        public void doInvoke(InvocationContext invocationContext,
                StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            // item is extracted before the try block, so a failure while reading or casting it is
            // not converted into an error result.
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    HealthDefinitions.__messagesInput, HealthSyncApiInterface.this.getTypeConverter());
            // Extract the field item from the input struct.
            final String item = (String) extr.valueForField("item");
            //
            // Call the implementation of messages and construct the return
            // value
            // by setting the result in the async handle.
            //
            try {
                // Both the provider call and the conversion of its list sit inside the try, so an
                // exception from either ends up on the handle as an error.
                asyncHandle
                        .setResult(MethodResult.newResult(HealthSyncApiInterface.this.getTypeConverter()
                                .convertToVapi(
                                        impl.messages(item, invocationContext),
                                        HealthDefinitions.__messagesOutput)));
            } catch (RuntimeException ex) {
                // Only RuntimeException is caught; toErrorValue maps it to the error value the
                // caller receives.
                asyncHandle.setResult(MethodResult
                        .newErrorResult(toErrorValue(ex)));
            }
        };
    }

    public HealthSyncApiInterface() {
        // Casting null to the Class type picks the class-based constructor over the provider-based
        // one.
        this((Class<? extends HealthSyncProvider>) null);
    }

    public HealthSyncApiInterface(
            Class<? extends HealthSyncProvider> implClass) {
        // Passes the requested class, a fallback implementation class name and the
        // HealthSyncProvider interface to createImplInstance, then casts the returned instance.
        this((HealthSyncProvider) createImplInstance(implClass,
                "com.vmware.appliance.impl.HealthImpl",
                HealthSyncProvider.class));
    }

    public HealthSyncApiInterface(HealthSyncProvider impl) {
        super("com.vmware.appliance.health");
        // Rejects a null provider with IllegalArgumentException before impl is assigned or
        // messages is registered.
        Validate.notNull(impl);
        this.impl = impl;
        // operations
        registerMethod(new MessagesApiMethod());
    }
}
