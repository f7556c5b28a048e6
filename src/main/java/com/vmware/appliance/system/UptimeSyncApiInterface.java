/*
 * Serves the vAPI interface "com.vmware.appliance.system.uptime", the same identifier
 * UptimeApiInterface registers, backed by an UptimeSyncProvider whose get returns its value
 * directly. doInvoke calls the provider with the invocation context and converts the value through
 * the type converter against UptimeDefinitions.__getOutput. It sets the converted value on the
 * async handle before returning.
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

public class UptimeSyncApiInterface extends ApiInterfaceSkeleton {
    private UptimeSyncProvider impl;

    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(UptimeSyncApiInterface.this.getIdentifier(),
                  "get",
                  UptimeDefinitions.__getInput,
                  UptimeDefinitions.__getOutput,
                  UptimeSyncApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[] {new TypeReference<StructType>() {
                                               @Override
                                               public StructType resolve() {
                                                   // get declares only the standard error structure as
                                                   // its error type, and TaskSupport.NONE marks it as
                                                   // not offered as a task.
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
                asyncHandle.setResult(MethodResult.newResult(UptimeSyncApiInterface.this.getTypeConverter().convertToVapi(impl.get(invocationContext),
                                                                                              UptimeDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
                // toErrorValue turns a RuntimeException from the provider or from the conversion
                // into an error value. Other Throwables are not caught, and no result is set for
                // them.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    public UptimeSyncApiInterface() {
        this((Class<? extends UptimeSyncProvider>)null);
    }

    public UptimeSyncApiInterface(Class<? extends UptimeSyncProvider> implClass) {
        // The class name string passed with implClass is the same one UptimeApiInterface uses. The
        // object createImplInstance returns is cast to UptimeSyncProvider, which throws
        // ClassCastException if that object does not implement it.
        this((UptimeSyncProvider)createImplInstance(implClass,
                                                    "com.vmware.appliance.system.impl.UptimeImpl",
                                                    UptimeSyncProvider.class));
    }

    public UptimeSyncApiInterface(UptimeSyncProvider impl) {
        super("com.vmware.appliance.system.uptime");
        // A null provider is rejected with IllegalArgumentException. Registration follows super
        // because GetApiMethod's constructor reads the identifier and type converter.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new GetApiMethod());
    }
}
