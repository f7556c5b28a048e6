/*
 * Exposes the health service's messages operation to the vAPI runtime on top of an asynchronous
 * HealthProvider. The registered skeleton reads the item string from the input struct. It hands
 * that item to the provider with an AsyncContextImpl typed to a Notification list, built from the
 * converter, the messages output type and the runtime's AsyncHandle. The caller gets a reply only
 * when the provider completes that context.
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
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Server-side skeleton for the health interface. Marshals between the IDL
 * data types and the implementation data types and delegates the calls to a
 * {@link HealthProvider}.
 */
public class HealthApiInterface extends ApiInterfaceSkeleton {

    /**
     * Assigned once in the provider constructor; Validate.notNull runs first, so it is never null
     * when messages is invoked.
     */
    private HealthProvider impl;

    /**
     * &#64;ApiMethod implementation for method messages
     */
    private class MessagesApiMethod extends ApiMethodSkeleton {
        public MessagesApiMethod() {
            // messages declares two error types, not found and the standard error, each wrapped in
            // a TypeReference so the struct is fetched when resolve() is called.
            super(HealthApiInterface.this.getIdentifier(), "messages",
                    HealthDefinitions.__messagesInput,
                    HealthDefinitions.__messagesOutput, HealthApiInterface.this.getTypeConverter(),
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
            // item is read with the messages input type and cast to String; there is no try block,
            // and doInvoke sets nothing on the handle itself.
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    HealthDefinitions.__messagesInput, HealthApiInterface.this.getTypeConverter());
            // Extract the field item from the input struct.
            final String item = (String) extr.valueForField("item");
            //
            // Call the implementation of messages.
            //
            impl.messages(
                    item,
                    new AsyncContextImpl<List<Notification>>(
                            HealthApiInterface.this.getTypeConverter(),
                            HealthDefinitions.__messagesOutput,
                            invocationContext, asyncHandle, this));
        };
    }

    public HealthApiInterface() {
        // The null is cast to the Class type so the call resolves to the class-based constructor
        // rather than the provider-based one.
        this((Class<? extends HealthProvider>) null);
    }

    public HealthApiInterface(Class<? extends HealthProvider> implClass) {
        // Passes the requested class, a fallback implementation class name and the HealthProvider
        // interface to createImplInstance, then casts the returned instance.
        this((HealthProvider) createImplInstance(implClass,
                "com.vmware.appliance.impl.HealthImpl",
                HealthProvider.class));
    }

    public HealthApiInterface(HealthProvider impl) {
        super("com.vmware.appliance.health");
        // A null provider fails with IllegalArgumentException before the method is registered.
        Validate.notNull(impl);
        this.impl = impl;
        // operations
        registerMethod(new MessagesApiMethod());
    }
}
