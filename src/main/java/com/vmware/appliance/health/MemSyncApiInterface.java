/*
 * Serves memory health through a vAPI service whose single get operation is answered synchronously
 * by a MemSyncProvider. It registers under the same identifier, and uses the same MemDefinitions
 * types and default implementation name, as MemApiInterface. Each call runs the provider inside
 * doInvoke, converts the value, and sets the result or an error on the handle before returning.
 */
package com.vmware.appliance.health;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * MemSyncApiInterface should be used to get memory health. 
 */
public class MemSyncApiInterface
    extends ApiInterfaceSkeleton {

    /**
     * Set once in the constructor, after the null check.
     */
    private MemSyncProvider impl;

    private class GetApiMethod
        extends ApiMethodSkeleton {
        public GetApiMethod() {
            // Mirrors the async get declaration, so both bindings present the same signature.
            super(
                MemSyncApiInterface.this.getIdentifier(),
                "get",
                MemDefinitions.__getInput,
                MemDefinitions.__getOutput,
                MemSyncApiInterface.this.getTypeConverter(),
                Arrays.<Type>asList(new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }), MethodDefinition.TaskSupport.NONE);            
        }

        @Override
        public void doInvoke(final InvocationContext invocationContext, final StructValue inStruct, final AsyncHandle<MethodResult> asyncHandle) {
            try {
                // impl.get receives the invocation context, and its return value is turned into a
                // DataValue of the MemDefinitions.__getOutput type.
                final DataValue outValue = getTypeConverter().convertToVapi(impl.get(invocationContext), MemDefinitions.__getOutput);
                asyncHandle.setResult(MethodResult.newResult(outValue));
            } catch (RuntimeException e) {
                // Catches a RuntimeException from either step and reports it as a vAPI error,
                // instead of leaving the handle without a result.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
            }
        }
    }

    /**
     * Creates a new MemSyncApiInterface instance.
     */
    public MemSyncApiInterface() {
        this((Class<? extends MemSyncProvider>) null);
    }

    /**
     * Creates a new MemSyncApiInterface instance.
     *
     * @param implClass specifies the {@link Class} of the {@link MemSyncProvider} implementation.
     */
    public MemSyncApiInterface(Class<? extends MemSyncProvider> implClass) {
        // The default implementation name matches MemApiInterface, while the required type is
        // MemSyncProvider.
        this(createImplInstance(implClass,
                               "com.vmware.appliance.health.impl.MemImpl",
                               MemSyncProvider.class));
    }

    /**
     * Creates a new MemSyncApiInterface instance.
     *
     * @param impl {@link MemSyncProvider} instance implementation.
     */
    public MemSyncApiInterface(MemSyncProvider impl) {
        super("com.vmware.appliance.health.mem");
        Validate.notNull(impl);
        this.impl = impl;
        // Registers after impl is stored, because doInvoke reads it.
        registerMethod(new GetApiMethod());
    }
}
