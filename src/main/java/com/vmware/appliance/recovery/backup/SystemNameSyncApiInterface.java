/*
 * Exposes the same "list" operation, under the same identifier, for providers that return their
 * result directly. The constructors store a SystemNameSyncProvider and register one ListApiMethod.
 * Each invocation reads "loc_spec" and calls the provider on the invoking thread. It then converts
 * the returned list with __listOutput and sets it on the handle, or sets an error result if a
 * runtime exception occurs.
 */
package com.vmware.appliance.recovery.backup;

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

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class SystemNameSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * The service implementation used by this
     * ApiInterface.
     */
    private SystemNameSyncProvider impl;

    /**
     * Declares "list" with notFound and the standard error struct as reported errors, and with no
     * task support.
     */
    private class ListApiMethod extends ApiMethodSkeleton {
        public ListApiMethod() {
            super(SystemNameSyncApiInterface.this.getIdentifier(), "list", SystemNameDefinitions.__listInput,
                  SystemNameDefinitions.__listOutput, SystemNameSyncApiInterface.this.getTypeConverter(),
                  Arrays.<Type> asList(
                      new TypeReference<StructType>() {
                          public StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                          }
                      },
                      new TypeReference<StructType>() {
                          public StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.error;
                          }
                      }),
                  MethodDefinition.TaskSupport.NONE);
        }

        public void doInvoke(final InvocationContext invocationContext,
                             final StructValue inStruct,
                             final AsyncHandle<MethodResult> asyncHandle) {
            // Extraction runs outside the try, so a failure while reading "loc_spec" escapes
            // doInvoke instead of becoming an error result.
            StructValueExtractor extr = new StructValueExtractor(inStruct, 
                SystemNameDefinitions.__listInput, SystemNameSyncApiInterface.this.getTypeConverter());
            LocationSpec locSpec = (LocationSpec)extr.valueForField("loc_spec");
            try {
                // Both the provider call and convertToVapi sit inside the try, so a
                // RuntimeException from either one becomes an error result instead of propagating.
                asyncHandle.setResult(MethodResult.newResult(
                    SystemNameSyncApiInterface.this.getTypeConverter().convertToVapi(impl.list(locSpec, invocationContext),
                        SystemNameDefinitions.__listOutput)));
            } catch (RuntimeException ex) {
                // Only RuntimeException is caught here; toErrorValue maps it to the error value
                // sent back, and Errors still propagate.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    public SystemNameSyncApiInterface() {
        // Hands a null class to the next constructor, so createImplInstance decides which
        // implementation is built.
        this((Class<? extends SystemNameSyncProvider>) null);
    }

    public SystemNameSyncApiInterface(Class<? extends SystemNameSyncProvider> implClass) {
        // Uses the same default implementation class name as the asynchronous interface, but
        // requires the SynchronousProvider type.
        this((SystemNameSyncProvider) createImplInstance(implClass, "com.vmware.appliance.recovery.backup.impl.SystemNameImpl", SystemNameSyncProvider.class));
    }

    public SystemNameSyncApiInterface(SystemNameSyncProvider impl) {
        super("com.vmware.appliance.recovery.backup.system_name");
        // Rejects a null provider with IllegalArgumentException before registration, so doInvoke
        // never sees a null impl.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new ListApiMethod());
    }
}
