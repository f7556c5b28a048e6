/*
 * Exposes the appliance time service under com.vmware.appliance.system.time with a single wire
 * operation, get, routed to an asynchronous TimeProvider. The get method object reads no input and
 * declares only the generic error and no task support. It hands the provider an AsyncContextImpl
 * bound to the caller's AsyncHandle and __getOutput, and the provider completes the call through
 * that context.
 */
package com.vmware.appliance.system;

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
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class TimeApiInterface extends ApiInterfaceSkeleton {

    /**
     * Provider for get, assigned once after the null check.
     */
    private TimeProvider impl;

    // Method get
    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            super(TimeApiInterface.this.getIdentifier(),
                  "get",
                  TimeDefinitions.__getInput,
                  TimeDefinitions.__getOutput,
                  TimeApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[] {
                      new TypeReference<StructType>() {
                          @Override
                          public StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.error;
                          }
                      },
                  }),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(final InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // doInvoke returns as soon as this call returns. The result reaches asyncHandle only
            // through the context.
            impl.get(
                    (AsyncContext) new AsyncContextImpl(
                            TimeApiInterface.this.getTypeConverter(),
                            TimeDefinitions.__getOutput, invocationContext, asyncHandle, this));
        }

    }

    public TimeApiInterface() {
        this((Class<? extends TimeProvider>) null);
    }

    /**
     * When the no-argument constructor passes a null class, createImplInstance still receives the
     * default name com.vmware.appliance.system.impl.TimeImpl.
     */
    public TimeApiInterface(Class<? extends TimeProvider> implClass) {
        this((TimeProvider) createImplInstance(implClass, "com.vmware.appliance.system.impl.TimeImpl", TimeProvider.class));
    }

    public TimeApiInterface(TimeProvider impl) {
        super("com.vmware.appliance.system.time");
        // A null provider fails Validate.notNull with IllegalArgumentException before get is
        // registered.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new GetApiMethod());
    }

}
