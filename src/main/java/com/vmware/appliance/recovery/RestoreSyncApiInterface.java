/*
 * Exposes a synchronous restore provider under com.vmware.appliance.recovery.restore, the
 * identifier also used by RestoreApiInterface, with a single validate operation that declares only
 * the error type. Each call extracts the piece field as a RestoreRequest and hands it with the
 * InvocationContext to the provider. It then converts the returned value against __validateOutput
 * and completes the AsyncHandle before doInvoke returns.
 */
package com.vmware.appliance.recovery;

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

public class RestoreSyncApiInterface extends ApiInterfaceSkeleton {

    private RestoreSyncProvider impl;

    private class ValidateApiMethod extends ApiMethodSkeleton {
        public ValidateApiMethod() {
            super(RestoreSyncApiInterface.this.getIdentifier(),
                  "validate",
                  RestoreDefinitions.__validateInput,
                  RestoreDefinitions.__validateOutput,
                  RestoreSyncApiInterface.this.getTypeConverter(),
                  Arrays.<Type>asList(new TypeReference<StructType>(){
                          @Override
                          public StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.error;
                          }}),
                  MethodDefinition.TaskSupport.NONE);
        }

        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, RestoreDefinitions.__validateInput, RestoreSyncApiInterface.this.getTypeConverter());
            // Extraction and the cast run before the try block, so a failure here is not mapped by
            // toErrorValue in this method.
            RestoreTypes.RestoreRequest piece = (RestoreTypes.RestoreRequest)extr.valueForField("piece");
            try {
                asyncHandle.setResult(MethodResult.newResult(
                    RestoreSyncApiInterface.this.getTypeConverter().convertToVapi(impl.validate(piece, invocationContext), RestoreDefinitions.__validateOutput)));
            } catch (RuntimeException ex) {
                // A RuntimeException from the provider, or from converting its result, becomes an
                // error result on the handle, so the caller still gets a reply.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    public RestoreSyncApiInterface() {
        this((Class<? extends RestoreSyncProvider>) null);
    }

    public RestoreSyncApiInterface(RestoreSyncProvider impl) {
        super("com.vmware.appliance.recovery.restore");
        Validate.notNull(impl);
        this.impl = impl;
        // Registration comes after impl is validated and stored, because the method reads impl
        // whenever it is invoked.
        registerMethod(new ValidateApiMethod());
    }

    public RestoreSyncApiInterface(Class<? extends RestoreSyncProvider> implClass) {
        this((RestoreSyncProvider) createImplInstance(implClass, "com.vmware.appliance.recovery.impl.RestoreImpl", RestoreSyncProvider.class));
    }
}
