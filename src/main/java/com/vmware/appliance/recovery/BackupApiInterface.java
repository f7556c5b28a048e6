/*
 * Exposes an asynchronous backup provider under the identifier
 * com.vmware.appliance.recovery.backup, with a single validate operation. The operation extracts
 * the piece field as a BackupRequest. It hands that request to the provider's validate method,
 * together with an AsyncContextImpl wrapping the type converter, __validateOutput, the caller's
 * InvocationContext and the AsyncHandle. doInvoke sets no result itself, so completing the call is
 * left to the provider through that context.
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

public class BackupApiInterface extends ApiInterfaceSkeleton {

    private BackupProvider impl;

    /**
     * Declares feature in use and error as the operation's error types, resolved lazily through
     * TypeReference.
     */
    private class ValidateApiMethod extends ApiMethodSkeleton {
        public ValidateApiMethod() {
            super(BackupApiInterface.this.getIdentifier(),
                  "validate",
                  BackupDefinitions.__validateInput,
                  BackupDefinitions.__validateOutput,
                  BackupApiInterface.this.getTypeConverter(),
                  Arrays.<Type>asList(new TypeReference<StructType>(){
                          @Override
                          public StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.featureInUse;
                          }},
                      new TypeReference<StructType>(){
                          @Override
                          public StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.error;
                          }}),
                  MethodDefinition.TaskSupport.NONE);
        }

        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, BackupDefinitions.__validateInput, BackupApiInterface.this.getTypeConverter());
            BackupTypes.BackupRequest piece = (BackupTypes.BackupRequest)extr.valueForField("piece");
            // Unlike the synchronous variant, there is no try block here, so an exception thrown
            // by impl.validate leaves doInvoke instead of becoming an error result at this point.
            // This method object is passed as the last argument to the context.
            impl.validate(piece, (AsyncContext) new AsyncContextImpl(BackupApiInterface.this.getTypeConverter(), BackupDefinitions.__validateOutput, invocationContext, asyncHandle, this));
        }
    }

    public BackupApiInterface() {
        this((Class<? extends BackupProvider>) null);
    }

    /**
     * Registers validate only after impl is checked for null and stored, since invocations read
     * impl from this instance.
     */
    public BackupApiInterface(BackupProvider impl) {
        super("com.vmware.appliance.recovery.backup");
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new ValidateApiMethod());
    }

    public BackupApiInterface(Class<? extends BackupProvider> implClass) {
        this((BackupProvider) createImplInstance(implClass, "com.vmware.appliance.recovery.impl.BackupImpl", BackupProvider.class));
    }
}
