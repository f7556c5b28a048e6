/*
 * Exposes an asynchronous restore provider under com.vmware.appliance.recovery.restore, with one
 * validate operation whose only declared error type is error. The piece field is extracted as a
 * RestoreRequest. It is passed along with an AsyncContextImpl that bundles the type converter,
 * __validateOutput, the InvocationContext and the AsyncHandle. doInvoke never sets a result, so
 * completing the call is left to the provider through that context.
 */
package com.vmware.appliance.recovery;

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
import com.vmware.vapi.internal.bindings.StructValueExtractor;
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class RestoreApiInterface extends ApiInterfaceSkeleton {

    private RestoreProvider impl;

    private class ValidateApiMethod extends ApiMethodSkeleton {
        public ValidateApiMethod() {
            super(RestoreApiInterface.this.getIdentifier(),
                  "validate",
                  RestoreDefinitions.__validateInput,
                  RestoreDefinitions.__validateOutput,
                  RestoreApiInterface.this.getTypeConverter(),
                  Arrays.<Type>asList(new TypeReference<StructType>(){
                          @Override
                          public StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.error;
                          }}),
                  MethodDefinition.TaskSupport.NONE);
        }

        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, RestoreDefinitions.__validateInput, RestoreApiInterface.this.getTypeConverter());
            RestoreTypes.RestoreRequest piece = (RestoreTypes.RestoreRequest)extr.valueForField("piece");
            // Without a try block, an exception thrown synchronously by impl.validate propagates
            // out of doInvoke instead of being turned into an error result here.
            impl.validate(piece, (AsyncContext) new AsyncContextImpl(RestoreApiInterface.this.getTypeConverter(), RestoreDefinitions.__validateOutput, invocationContext, asyncHandle, this));
        }
    }

    /**
     * Passes a null provider class on to the class-based constructor, which creates the instance
     * through createImplInstance.
     */
    public RestoreApiInterface() {
        this((Class<? extends RestoreProvider>) null);
    }

    public RestoreApiInterface(RestoreProvider impl) {
        super("com.vmware.appliance.recovery.restore");
        // A null provider fails here with an IllegalArgumentException, before impl is stored or
        // validate is registered.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new ValidateApiMethod());
    }

    public RestoreApiInterface(Class<? extends RestoreProvider> implClass) {
        this((RestoreProvider) createImplInstance(implClass, "com.vmware.appliance.recovery.impl.RestoreImpl", RestoreProvider.class));
    }
}
