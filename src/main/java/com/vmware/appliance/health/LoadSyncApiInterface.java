/*
 * Publishes the load health get operation as a vAPI service whose LoadSyncProvider returns the
 * value directly. It shares the service identifier, the LoadDefinitions types and the default
 * implementation name with LoadApiInterface. doInvoke calls the provider, converts what it
 * returns, and completes the handle with either the value or an error before returning.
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
 * LoadSyncApiInterface should be used to get load health. 
 */
public class LoadSyncApiInterface
    extends ApiInterfaceSkeleton {

    /**
     * Non-null once the constructor finishes, and shared by all calls.
     */
    private LoadSyncProvider impl;

    private class GetApiMethod
        extends ApiMethodSkeleton {
        public GetApiMethod() {
            // Same declaration as the async binding: LoadDefinitions input and output, the
            // standard error struct, and no task support.
            super(
                LoadSyncApiInterface.this.getIdentifier(),
                "get",
                LoadDefinitions.__getInput,
                LoadDefinitions.__getOutput,
                LoadSyncApiInterface.this.getTypeConverter(),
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
                // The conversion uses the declared output type, so the provider's value must match
                // LoadDefinitions.__getOutput. Both the call and the conversion sit inside the
                // try.
                final DataValue outValue = getTypeConverter().convertToVapi(impl.get(invocationContext), LoadDefinitions.__getOutput);
                asyncHandle.setResult(MethodResult.newResult(outValue));
            } catch (RuntimeException e) {
                // A RuntimeException from the provider or the conversion becomes an error result,
                // so the handle is still completed.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
            }
        }
    }

    /**
     * Creates a new LoadSyncApiInterface instance.
     */
    public LoadSyncApiInterface() {
        // Delegates with a null class, leaving the choice of implementation to createImplInstance.
        this((Class<? extends LoadSyncProvider>) null);
    }

    /**
     * Creates a new LoadSyncApiInterface instance.
     *
     * @param implClass specifies the {@link Class} of the {@link LoadSyncProvider} implementation.
     */
    public LoadSyncApiInterface(Class<? extends LoadSyncProvider> implClass) {
        this(createImplInstance(implClass,
                               "com.vmware.appliance.health.impl.LoadImpl",
                               LoadSyncProvider.class));
    }

    /**
     * Creates a new LoadSyncApiInterface instance.
     *
     * @param impl {@link LoadSyncProvider} instance implementation.
     */
    public LoadSyncApiInterface(LoadSyncProvider impl) {
        super("com.vmware.appliance.health.load");
        // A null provider fails here with IllegalArgumentException.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new GetApiMethod());
    }
}
