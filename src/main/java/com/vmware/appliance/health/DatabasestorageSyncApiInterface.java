/*
 * Exposes the database storage health get operation as a vAPI service whose provider returns its
 * result directly. It uses the same service identifier, definitions and default implementation
 * class name as DatabasestorageApiInterface, but requires a DatabasestorageSyncProvider. The
 * constructor stores the provider and registers GetApiMethod. Each call runs the provider on the
 * calling thread and writes the converted result or an error to the handle before doInvoke
 * returns.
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
 * DatabasestorageSyncApiInterface should be used to get database storage health. 
 */
public class DatabasestorageSyncApiInterface
    extends ApiInterfaceSkeleton {

    /**
     * Checked for null by the constructor; the same instance serves every call.
     */
    private DatabasestorageSyncProvider impl;

    private class GetApiMethod
        extends ApiMethodSkeleton {
        public GetApiMethod() {
            // The error list holds only the standard vAPI error struct, and TaskSupport.NONE rules
            // out task execution.
            super(
                DatabasestorageSyncApiInterface.this.getIdentifier(),
                "get",
                DatabasestorageDefinitions.__getInput,
                DatabasestorageDefinitions.__getOutput,
                DatabasestorageSyncApiInterface.this.getTypeConverter(),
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
                // The provider's value is converted to a vAPI DataValue against __getOutput. If
                // the conversion throws a RuntimeException, it is caught below as well.
                final DataValue outValue = getTypeConverter().convertToVapi(impl.get(invocationContext), DatabasestorageDefinitions.__getOutput);
                asyncHandle.setResult(MethodResult.newResult(outValue));
            } catch (RuntimeException e) {
                // Turns the exception into a vAPI error value, so a failed call still completes
                // the handle instead of leaving it without a result.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
            }
        }
    }

    /**
     * Creates a new DatabasestorageSyncApiInterface instance.
     */
    public DatabasestorageSyncApiInterface() {
        this((Class<? extends DatabasestorageSyncProvider>) null);
    }

    /**
     * Creates a new DatabasestorageSyncApiInterface instance.
     *
     * @param implClass specifies the {@link Class} of the {@link DatabasestorageSyncProvider} implementation.
     */
    public DatabasestorageSyncApiInterface(Class<? extends DatabasestorageSyncProvider> implClass) {
        // Checks the resolved instance against DatabasestorageSyncProvider, not against the async
        // provider interface.
        this(createImplInstance(implClass,
                               "com.vmware.appliance.health.impl.DatabasestorageImpl",
                               DatabasestorageSyncProvider.class));
    }

    /**
     * Creates a new DatabasestorageSyncApiInterface instance.
     *
     * @param impl {@link DatabasestorageSyncProvider} instance implementation.
     */
    public DatabasestorageSyncApiInterface(DatabasestorageSyncProvider impl) {
        super("com.vmware.appliance.health.databasestorage");
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new GetApiMethod());
    }
}
