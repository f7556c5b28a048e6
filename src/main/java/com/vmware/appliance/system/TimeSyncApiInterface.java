/*
 * Serves the vAPI interface "com.vmware.appliance.system.time" with one method, "get", backed by a
 * TimeSyncProvider that returns its answer directly. On each call, doInvoke passes the invocation
 * context to the provider. It converts the returned value with the interface's type converter
 * against TimeDefinitions.__getOutput and sets it as the result on the async handle. If either
 * step throws a RuntimeException, the handle gets an error result instead.
 */
package com.vmware.appliance.system;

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

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class TimeSyncApiInterface extends ApiInterfaceSkeleton {
    private TimeSyncProvider impl;

    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(TimeSyncApiInterface.this.getIdentifier(),
                  "get",
                  TimeDefinitions.__getInput,
                  TimeDefinitions.__getOutput,
                  TimeSyncApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[] {new TypeReference<StructType>() {
                                               @Override
                                               public StructType resolve() {
                                                   // The standard error structure is the only error
                                                   // type declared for get, and TaskSupport.NONE marks
                                                   // get as not offered as a task.
                                                   return com.vmware.vapi.std.errors.StructDefinitions.error;
                                               }
                     }
                  }),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            try {
                asyncHandle.setResult(MethodResult.newResult(TimeSyncApiInterface.this.getTypeConverter().convertToVapi(impl.get(invocationContext),
                                                                                              TimeDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
                // Only RuntimeException is caught here; any other Throwable leaves doInvoke with
                // no result set on the handle.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    public TimeSyncApiInterface() {
        // The cast selects the Class overload, because a bare null would match the provider
        // constructor as well.
        this((Class<? extends TimeSyncProvider>)null);
    }

    public TimeSyncApiInterface(Class<? extends TimeSyncProvider> implClass) {
        this((TimeSyncProvider)createImplInstance(implClass,
                                                  "com.vmware.appliance.system.impl.TimeImpl",
                                                  TimeSyncProvider.class));
    }

    public TimeSyncApiInterface(TimeSyncProvider impl) {
        super("com.vmware.appliance.system.time");
        // Validate.notNull throws IllegalArgumentException for a null provider, so impl is set
        // before get is registered. super must run first because GetApiMethod's constructor reads
        // this interface's identifier and type converter.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new GetApiMethod());
    }
}
