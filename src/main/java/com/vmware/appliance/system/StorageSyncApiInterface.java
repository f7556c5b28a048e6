/*
 * Synchronous counterpart of the storage adapter: it uses the same identifier and the same list,
 * resize and resize_ex operations, backed by a StorageSyncProvider whose methods return their
 * results. Each doInvoke calls the provider on the invoking thread, converts any returned value
 * with the operation's output type, and sets it on the AsyncHandle. A RuntimeException becomes an
 * error result through toErrorValue instead. resize returns nothing, so it sets the void value
 * directly.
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
import com.vmware.vapi.data.VoidValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class StorageSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Synchronous provider, assigned once after the null check and read on every invocation.
     */
    private StorageSyncProvider impl;

    // Method list
    private class ListApiMethod extends ApiMethodSkeleton {

        /**
         * list declares only the generic error struct, supplied through a TypeReference that
         * resolves on demand.
         */
        public ListApiMethod() {
            super(StorageSyncApiInterface.this.getIdentifier(),
                  "list",
                  StorageDefinitions.__listInput,
                  StorageDefinitions.__listOutput,
                  StorageSyncApiInterface.this.getTypeConverter(),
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
            try {
                // The List of StorageMapping from the provider is converted with __listOutput and
                // wrapped as a success result.
                asyncHandle.setResult(
                        MethodResult.newResult(
                                StorageSyncApiInterface.this.getTypeConverter().convertToVapi(
                                        impl.list(invocationContext),
                                        StorageDefinitions.__listOutput)));
            } catch (RuntimeException ex) {
                // A RuntimeException from the provider or from the conversion becomes an error
                // result instead of leaving doInvoke.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }

    // Method resize
    private class ResizeApiMethod extends ApiMethodSkeleton {

        public ResizeApiMethod() {
            super(StorageSyncApiInterface.this.getIdentifier(),
                  "resize",
                  StorageDefinitions.__resizeInput,
                  StorageDefinitions.__resizeOutput,
                  StorageSyncApiInterface.this.getTypeConverter(),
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
            try {
                // The provider call comes first, so the void result is set only if resize returns
                // without a RuntimeException.
                impl.resize(invocationContext);
                // A void method has nothing to convert, so the shared VoidValue instance is the
                // result.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }

    // Method resize_ex
    private class ResizeExApiMethod extends ApiMethodSkeleton {

        public ResizeExApiMethod() {
            // The wire operation resize_ex calls resizeEx on the provider.
            super(StorageSyncApiInterface.this.getIdentifier(),
                  "resize_ex",
                  StorageDefinitions.__resizeExInput,
                  StorageDefinitions.__resizeExOutput,
                  StorageSyncApiInterface.this.getTypeConverter(),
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
            try {
                // The Map from String to StorageChange returned by the provider is converted with
                // __resizeExOutput.
                asyncHandle.setResult(
                        MethodResult.newResult(
                                StorageSyncApiInterface.this.getTypeConverter().convertToVapi(
                                        impl.resizeEx(invocationContext),
                                        StorageDefinitions.__resizeExOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }

    public StorageSyncApiInterface() {
        // Passes a null class, so createImplInstance decides which provider to use; it also
        // receives the default class name.
        this((Class<? extends StorageSyncProvider>) null);
    }

    public StorageSyncApiInterface(Class<? extends StorageSyncProvider> implClass) {
        // Uses the same default implementation name as the asynchronous adapter, but requires a
        // StorageSyncProvider.
        this((StorageSyncProvider) createImplInstance(implClass, "com.vmware.appliance.system.impl.StorageImpl", StorageSyncProvider.class));
    }

    public StorageSyncApiInterface(StorageSyncProvider impl) {
        super("com.vmware.appliance.system.storage");
        // A null provider throws IllegalArgumentException before any method is registered.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new ListApiMethod());
        registerMethod(new ResizeApiMethod());
        registerMethod(new ResizeExApiMethod());
    }

}
