/*
 * Exposes a "list" operation through the vAPI server bindings and completes it asynchronously. The
 * constructors obtain a SystemNameProvider, store it and register one ListApiMethod. When invoked,
 * that method reads the "loc_spec" field from the incoming struct. It passes the value to the
 * provider together with an async context that carries the outcome back to the caller.
 */
package com.vmware.appliance.recovery.backup;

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

public class SystemNameApiInterface extends ApiInterfaceSkeleton {

    /**
     * The service implementation used by this
     * ApiInterface.
     */
    private SystemNameProvider impl;

    /**
     * Declares "list" with its input and output definitions, with the notFound and standard error
     * structs as reported errors, and with no task support.
     */
    private class ListApiMethod extends ApiMethodSkeleton {
        public ListApiMethod() {
            super(SystemNameApiInterface.this.getIdentifier(),
                "list",
                SystemNameDefinitions.__listInput,
                SystemNameDefinitions.__listOutput,
                 SystemNameApiInterface.this.getTypeConverter(),
                Arrays.<Type>asList(
                    new TypeReference<StructType>(){ 
                        public StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                            } 
                        },
                    new TypeReference<StructType>(){ 
                        public StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                            } 
                        }),
                MethodDefinition.TaskSupport.NONE);
            }

        /**
         * Casting to the raw AsyncContext and passing it where AsyncContext<List<String>> is
         * expected is an unchecked conversion, hence the suppression.
         */
        @SuppressWarnings("unchecked")
        public void doInvoke(final InvocationContext invocationContext, final StructValue inStruct, final AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, SystemNameDefinitions.__listInput, SystemNameApiInterface.this.getTypeConverter());
            LocationSpec locSpec = (LocationSpec)extr.valueForField("loc_spec");
            // No result is set here, because the context wraps the converter, __listOutput, the
            // invocation context and the handle, so the provider completes the call through it,
            // possibly after doInvoke has returned.
            impl.list(locSpec, (AsyncContext)new AsyncContextImpl(SystemNameApiInterface.this.getTypeConverter(), SystemNameDefinitions.__listOutput, invocationContext, asyncHandle, this));
        }
    }

    public SystemNameApiInterface() {
        // Passes a null class to the next constructor, so the choice of implementation is left to
        // createImplInstance.
        this((Class<? extends SystemNameProvider>) null);
    }

    public SystemNameApiInterface(Class<? extends SystemNameProvider> implClass) {
        // createImplInstance receives the given class, the name of a default implementation class
        // and the provider interface the instance must satisfy.
        this((SystemNameProvider) createImplInstance(implClass, "com.vmware.appliance.recovery.backup.impl.SystemNameImpl", SystemNameProvider.class));
    }

    public SystemNameApiInterface(SystemNameProvider impl) {
        super("com.vmware.appliance.recovery.backup.system_name");
        // A null provider fails here with IllegalArgumentException, before the field is set or any
        // method is registered.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new ListApiMethod());
    }
}
