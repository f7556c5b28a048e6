/*
 * Exposes a ResourceModelSyncProvider as the resource model service with a single query operation.
 * The constructor registers QueryApiMethod, which declares the input and output types from
 * ResourceModelDefinitions and three standard errors. On each call it converts the spec field to a
 * QuerySpec, passes it with the invocation context to the provider, and converts the returned
 * ResultSet back. A RuntimeException thrown inside the try becomes an error result on the handle.
 */
package com.vmware.cis.data;

import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.TypeConverter;
import com.vmware.vapi.internal.bindings.TypeConverterImpl;
import com.vmware.vapi.internal.util.Validate;

import java.util.Arrays;

/** Serves a ResourceModelSyncProvider as the service com.vmware.cis.data.resource_model. */
public class ResourceModelSyncApiInterface
    extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {

    // API Service providing the implementation of APIs in this interface
    private ResourceModelSyncProvider impl;

    /**
     * An inner class, so it can reach the enclosing identifier, type converter and provider.
     */
    private class QueryApiMethod extends ApiMethodSkeleton {
        public QueryApiMethod() {
            super(
            ResourceModelSyncApiInterface.this.getIdentifier(), // service ID
            "query",  // operation ID
            ResourceModelDefinitions.__queryInput, // input definition
            ResourceModelDefinitions.__queryOutput, // output definition
            ResourceModelSyncApiInterface.this.getTypeConverter(),
            Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                com.vmware.vapi.std.errors.StructDefinitions.invalidArgument,
                com.vmware.vapi.std.errors.StructDefinitions.unauthenticated,
                com.vmware.vapi.std.errors.StructDefinitions.internalServerError));
        }

        @Override
        public void doInvoke(
            com.vmware.vapi.bindings.server.InvocationContext invocationContext,
            StructValue inValue,
            AsyncHandle<MethodResult> handle) {
        try {
            ResourceModelTypes.QuerySpec spec = ResourceModelSyncApiInterface.this.getTypeConverter().convertToJava(
                    inValue.getField("spec"), ResourceModelDefinitions.querySpec);
            // The provider's result is converted with this call's execution context before it is
            // set on the handle.
            handle.setResult(
            MethodResult.newResult(ResourceModelSyncApiInterface.this.getTypeConverter().convertToVapi(
                ResourceModelSyncApiInterface.this.impl.query(spec, invocationContext),
                    ResourceModelDefinitions.__queryOutput,
                    new TypeConverter.ConversionContext(invocationContext.getExecutionContext()))));
        } catch (RuntimeException e) {
            // Failures are reported through the handle, so the caller of doInvoke does not see a
            // RuntimeException thrown inside the try.
            handle.setResult(
                MethodResult.newErrorResult(toErrorValue(
                            e, invocationContext.getExecutionContext())));
        }
        }
    }

    public ResourceModelSyncApiInterface(ResourceModelSyncProvider impl) {
        // Uses a new TypeConverterImpl; the second constructor lets a caller supply its own
        // converter.
        this(impl, new TypeConverterImpl());
    }

    public ResourceModelSyncApiInterface(ResourceModelSyncProvider impl, TypeConverter typeConverter) {
        super("com.vmware.cis.data.resource_model", typeConverter);
        // Checked before any method is registered, so a null provider fails at construction time.
        Validate.notNull(impl);
        this.impl = impl;

        // Register all methods to the api interface
         registerMethod(new QueryApiMethod());
    }
}
