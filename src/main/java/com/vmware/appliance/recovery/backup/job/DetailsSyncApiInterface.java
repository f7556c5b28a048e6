/*
 * Exposes the same filtered "list" operation, under the same identifier, for providers that return
 * the map directly. The constructors store a DetailsSyncProvider and register one ListApiMethod.
 * Each invocation reads "filter" and calls the provider synchronously. It converts the returned
 * map with __listOutput and sets it on the handle, or sets an error result for a runtime
 * exception.
 */
package com.vmware.appliance.recovery.backup.job;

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

public class DetailsSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * The service implementation used by this
     * ApiInterface.
     */
    private DetailsSyncProvider impl;

    /**
     * Declares "list" with only the standard error struct as a reported error, and with no task
     * support.
     */
    private class ListApiMethod extends ApiMethodSkeleton {
        public ListApiMethod() {
            super(DetailsSyncApiInterface.this.getIdentifier(), "list", DetailsDefinitions.__listInput,
                  DetailsDefinitions.__listOutput, DetailsSyncApiInterface.this.getTypeConverter(),
                  Arrays.<Type> asList(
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
            // Extraction of "filter" happens before the try, so a failure here propagates out of
            // doInvoke rather than becoming an error result.
            StructValueExtractor extr = new StructValueExtractor(inStruct, 
                DetailsDefinitions.__listInput, DetailsSyncApiInterface.this.getTypeConverter());
            DetailsTypes.FilterSpec filter = (DetailsTypes.FilterSpec)extr.valueForField("filter");
            try {
                // The provider call and the conversion are both inside the try, so a
                // RuntimeException from either is reported as an error result.
                asyncHandle.setResult(MethodResult.newResult(
                    DetailsSyncApiInterface.this.getTypeConverter().convertToVapi(impl.list(filter, invocationContext),
                        DetailsDefinitions.__listOutput)));
            } catch (RuntimeException ex) {
                // toErrorValue turns the caught RuntimeException into the error value sent back on
                // the handle.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    public DetailsSyncApiInterface() {
        // Passes a null class on, so createImplInstance chooses the implementation.
        this((Class<? extends DetailsSyncProvider>) null);
    }

    public DetailsSyncApiInterface(Class<? extends DetailsSyncProvider> implClass) {
        // Shares the default implementation class name with the asynchronous interface, but
        // requires the DetailsSyncProvider type.
        this((DetailsSyncProvider) createImplInstance(implClass, "com.vmware.appliance.recovery.backup.job.impl.DetailsImpl", DetailsSyncProvider.class));
    }

    public DetailsSyncApiInterface(DetailsSyncProvider impl) {
        super("com.vmware.appliance.recovery.backup.job.details");
        // A null provider throws IllegalArgumentException before registration.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new ListApiMethod());
    }
}
