/*
 * Exposes a synchronous backup provider under com.vmware.appliance.recovery.backup, the same
 * identifier the asynchronous BackupApiInterface uses, with one validate operation. The piece
 * field is extracted as a BackupRequest and passed with the InvocationContext to the provider. The
 * returned value is converted against __validateOutput and set on the AsyncHandle before doInvoke
 * returns. Runtime exceptions from the provider are turned into error results with toErrorValue.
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

public class BackupSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Provider shared by the registered method; it is non-null after construction because of the
     * Validate check.
     */
    private BackupSyncProvider impl;

    private class ValidateApiMethod extends ApiMethodSkeleton {
        public ValidateApiMethod() {
            super(BackupSyncApiInterface.this.getIdentifier(),
                  "validate",
                  BackupDefinitions.__validateInput,
                  BackupDefinitions.__validateOutput,
                  BackupSyncApiInterface.this.getTypeConverter(),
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
            StructValueExtractor extr = new StructValueExtractor(inStruct, BackupDefinitions.__validateInput, BackupSyncApiInterface.this.getTypeConverter());
            BackupTypes.BackupRequest piece = (BackupTypes.BackupRequest)extr.valueForField("piece");
            try {
                // The provider's Java result is converted to a vAPI data value with the
                // interface's type converter, so it matches the declared output type before being
                // wrapped as a successful result.
                asyncHandle.setResult(MethodResult.newResult(
                    BackupSyncApiInterface.this.getTypeConverter().convertToVapi(impl.validate(piece, invocationContext), BackupDefinitions.__validateOutput)));
            } catch (RuntimeException ex) {
                // A RuntimeException thrown by the provider or by the conversion is reported
                // through the handle instead of propagating out of doInvoke.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    public BackupSyncApiInterface() {
        this((Class<? extends BackupSyncProvider>) null);
    }

    public BackupSyncApiInterface(BackupSyncProvider impl) {
        super("com.vmware.appliance.recovery.backup");
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new ValidateApiMethod());
    }

    /**
     * Builds the provider through createImplInstance from the given class and a fixed class name,
     * then continues through the constructor that checks for null.
     */
    public BackupSyncApiInterface(Class<? extends BackupSyncProvider> implClass) {
        this((BackupSyncProvider) createImplInstance(implClass, "com.vmware.appliance.recovery.impl.BackupImpl", BackupSyncProvider.class));
    }
}
