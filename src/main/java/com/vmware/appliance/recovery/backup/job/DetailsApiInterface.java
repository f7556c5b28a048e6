/*
 * Exposes a "list" operation that takes a filter and completes asynchronously. The constructors
 * store a DetailsProvider and register one ListApiMethod. On invocation that method reads the
 * "filter" field. It hands the filter to the provider with an async context bound to the output
 * definition and the caller's handle.
 */
package com.vmware.appliance.recovery.backup.job;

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

public class DetailsApiInterface extends ApiInterfaceSkeleton {

    /**
     * The service implementation used by this
     * ApiInterface.
     */
    private DetailsProvider impl;

    /**
     * Declares "list" with its input and output definitions, with only the standard error struct
     * as a reported error, and with no task support.
     */
    private class ListApiMethod extends ApiMethodSkeleton {
        public ListApiMethod() {
            super(DetailsApiInterface.this.getIdentifier(),
                "list",
                DetailsDefinitions.__listInput,
                DetailsDefinitions.__listOutput,
                 DetailsApiInterface.this.getTypeConverter(),
                Arrays.<Type>asList(
                    new TypeReference<StructType>(){ 
                        public StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                            } 
                        }),
                MethodDefinition.TaskSupport.NONE);
            }

        /**
         * The raw AsyncContext cast is passed where AsyncContext<Map<String,Info>> is expected,
         * which is the unchecked conversion being suppressed.
         */
        @SuppressWarnings("unchecked")
        public void doInvoke(final InvocationContext invocationContext, final StructValue inStruct, final AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, DetailsDefinitions.__listInput, DetailsApiInterface.this.getTypeConverter());
            // The extractor converts the "filter" field into a FilterSpec using the __listInput
            // definition.
            DetailsTypes.FilterSpec filter = (DetailsTypes.FilterSpec)extr.valueForField("filter");
            // The provider completes the call through this context, which converts its map with
            // __listOutput, so doInvoke sets no result itself.
            impl.list(filter, (AsyncContext)new AsyncContextImpl(DetailsApiInterface.this.getTypeConverter(), DetailsDefinitions.__listOutput, invocationContext, asyncHandle, this));
        }
    }

    public DetailsApiInterface() {
        // Forwards a null class, so selecting the implementation is left to createImplInstance.
        this((Class<? extends DetailsProvider>) null);
    }

    public DetailsApiInterface(Class<? extends DetailsProvider> implClass) {
        // createImplInstance receives the class, a default implementation class name and the
        // DetailsProvider type it must satisfy.
        this((DetailsProvider) createImplInstance(implClass, "com.vmware.appliance.recovery.backup.job.impl.DetailsImpl", DetailsProvider.class));
    }

    public DetailsApiInterface(DetailsProvider impl) {
        super("com.vmware.appliance.recovery.backup.job.details");
        // A null provider throws IllegalArgumentException here, before registerMethod runs.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new ListApiMethod());
    }
}
