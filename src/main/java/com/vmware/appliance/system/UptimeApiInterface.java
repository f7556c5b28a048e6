/*
 * Serves the vAPI interface "com.vmware.appliance.system.uptime" with one method, "get", backed by
 * an UptimeProvider that answers through a context object rather than a return value. doInvoke
 * wraps the type converter, UptimeDefinitions.__getOutput, the invocation context, the async
 * handle and the method itself in an AsyncContextImpl, then hands that context to the provider.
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
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class UptimeApiInterface extends ApiInterfaceSkeleton {
    private UptimeProvider impl;

    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(UptimeApiInterface.this.getIdentifier(),
                  "get",
                  UptimeDefinitions.__getInput,
                  UptimeDefinitions.__getOutput,
                  UptimeApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[] {new TypeReference<StructType>() {
                                               @Override
                                               public StructType resolve() {
                                                   // The standard error structure is the single error
                                                   // type declared for get.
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
            // doInvoke neither sets a result on asyncHandle nor catches exceptions. The result
            // reaches the caller through the context handed to the provider, which carries the
            // handle and the output type used for conversion.
            impl.get(new AsyncContextImpl(UptimeApiInterface.this.getTypeConverter(),
                                          UptimeDefinitions.__getOutput,
                                          invocationContext,
                                          asyncHandle,
                                          this));
        }
    }

    public UptimeApiInterface() {
        // The cast selects the Class overload, because a bare null would also match the provider
        // constructor.
        this((Class<? extends UptimeProvider>)null);
    }

    public UptimeApiInterface(Class<? extends UptimeProvider> implClass) {
        this((UptimeProvider)createImplInstance(implClass,
                                                "com.vmware.appliance.system.impl.UptimeImpl",
                                                UptimeProvider.class));
    }

    public UptimeApiInterface(UptimeProvider impl) {
        super("com.vmware.appliance.system.uptime");
        // Validate.notNull rejects a null provider with IllegalArgumentException before get is
        // registered. The identifier passed to super is the same one UptimeSyncApiInterface uses.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new GetApiMethod());
    }
}
