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
 * RenvabexSyncApiInterface should be used to get application manager health. 
 */
public class RenvabexSyncApiInterface
    extends ApiInterfaceSkeleton {

    /**
     * Set once by the constructor and called directly on each invocation.
     */
    private RenvabexSyncProvider impl;

    /**
     * The only operation this interface registers, exposed under the name "get".
     */
    private class GetApiMethod
        extends ApiMethodSkeleton {
        public GetApiMethod() {
            // Declares the same input, output and error types as the async RenvabexApiInterface.
            // TaskSupport.NONE rules out task execution.
            super(
                RenvabexSyncApiInterface.this.getIdentifier(),
                "get",
                RenvabexDefinitions.__getInput,
                RenvabexDefinitions.__getOutput,
                RenvabexSyncApiInterface.this.getTypeConverter(),
                Arrays.<Type>asList(new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                // The standard error struct is the only error type declared for
                                // get.
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }), MethodDefinition.TaskSupport.NONE);            
        }

        @Override
        public void doInvoke(final InvocationContext invocationContext, final StructValue inStruct, final AsyncHandle<MethodResult> asyncHandle) {
            try {
                // Conversion runs inside the try. A RuntimeException from impl.get or from
                // convertToVapi therefore becomes an error result instead of escaping to the
                // caller.
                final DataValue outValue = getTypeConverter().convertToVapi(impl.get(invocationContext), RenvabexDefinitions.__getOutput);
                asyncHandle.setResult(MethodResult.newResult(outValue));
            } catch (RuntimeException e) {
                // Only RuntimeException is mapped. An Error still propagates out of doInvoke.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
            }
        }
    }

    /**
     * Creates a new RenvabexSyncApiInterface instance.
     */
    public RenvabexSyncApiInterface() {
        // The cast selects the Class overload. A bare null would be ambiguous.
        this((Class<? extends RenvabexSyncProvider>) null);
    }

    /**
     * Creates a new RenvabexSyncApiInterface instance.
     *
     * @param implClass specifies the {@link Class} of the {@link RenvabexSyncProvider} implementation.
     */
    public RenvabexSyncApiInterface(Class<? extends RenvabexSyncProvider> implClass) {
        // Uses the same default class name as the async binding, but checks it against
        // RenvabexSyncProvider.
        this(createImplInstance(implClass,
                               "com.vmware.appliance.health.impl.RenvabexImpl",
                               RenvabexSyncProvider.class));
    }

    /**
     * Creates a new RenvabexSyncApiInterface instance.
     *
     * @param impl {@link RenvabexSyncProvider} instance implementation.
     */
    public RenvabexSyncApiInterface(RenvabexSyncProvider impl) {
        // Same service identifier as RenvabexApiInterface.
        super("com.vmware.appliance.health.renvabex");
        Validate.notNull(impl);
        this.impl = impl;
        // Registered only after impl is assigned and validated.
        registerMethod(new GetApiMethod());
    }
}
