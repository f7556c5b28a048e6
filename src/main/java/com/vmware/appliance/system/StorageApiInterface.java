/*
 * Exposes the appliance storage service under com.vmware.appliance.system.storage by routing the
 * wire operations list, resize and resize_ex to an asynchronous StorageProvider. None of the three
 * reads its input struct. Each declares only the generic error type and no task support. When
 * called, each builds an AsyncContextImpl around the caller's AsyncHandle and the operation's
 * output type. Through that context the provider delivers the mapping list, no value, or the map
 * of storage changes.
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

public class StorageApiInterface extends ApiInterfaceSkeleton {

    /**
     * Provider for all three operations, assigned once in the last constructor after the null
     * check.
     */
    private StorageProvider impl;

    // Method list
    private class ListApiMethod extends ApiMethodSkeleton {

        /**
         * The error list holds one TypeReference, which returns the generic error struct when
         * resolved.
         */
        public ListApiMethod() {
            super(StorageApiInterface.this.getIdentifier(),
                  "list",
                  StorageDefinitions.__listInput,
                  StorageDefinitions.__listOutput,
                  StorageApiInterface.this.getTypeConverter(),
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
            // The context receives the converter and __listOutput. StorageProvider.list replies
            // through it with a List of StorageTypes.StorageMapping. doInvoke sets no result
            // itself.
            impl.list(
                    (AsyncContext) new AsyncContextImpl(
                            StorageApiInterface.this.getTypeConverter(),
                            StorageDefinitions.__listOutput, invocationContext, asyncHandle, this));
        }

    }

    // Method resize
    private class ResizeApiMethod extends ApiMethodSkeleton {

        public ResizeApiMethod() {
            super(StorageApiInterface.this.getIdentifier(),
                  "resize",
                  StorageDefinitions.__resizeInput,
                  StorageDefinitions.__resizeOutput,
                  StorageApiInterface.this.getTypeConverter(),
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
            // In StorageProvider, resize's context is typed AsyncContext<Void>, so the reply
            // carries no value.
            impl.resize(
                    (AsyncContext) new AsyncContextImpl(
                            StorageApiInterface.this.getTypeConverter(),
                            StorageDefinitions.__resizeOutput, invocationContext, asyncHandle, this));
        }

    }

    // Method resize_ex
    private class ResizeExApiMethod extends ApiMethodSkeleton {

        public ResizeExApiMethod() {
            // The wire name resize_ex maps to the Java method resizeEx. The input and output types
            // come from the __resizeEx definitions.
            super(StorageApiInterface.this.getIdentifier(),
                  "resize_ex",
                  StorageDefinitions.__resizeExInput,
                  StorageDefinitions.__resizeExOutput,
                  StorageApiInterface.this.getTypeConverter(),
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
            // StorageProvider.resizeEx declares a reply of type Map from String to
            // StorageTypes.StorageChange, and __resizeExOutput describes that reply here.
            impl.resizeEx(
                    (AsyncContext) new AsyncContextImpl(
                            StorageApiInterface.this.getTypeConverter(),
                            StorageDefinitions.__resizeExOutput, invocationContext, asyncHandle, this));
        }

    }

    public StorageApiInterface() {
        // Passes a null class, so createImplInstance decides which provider to use; it also
        // receives the name com.vmware.appliance.system.impl.StorageImpl.
        this((Class<? extends StorageProvider>) null);
    }

    public StorageApiInterface(Class<? extends StorageProvider> implClass) {
        this((StorageProvider) createImplInstance(implClass, "com.vmware.appliance.system.impl.StorageImpl", StorageProvider.class));
    }

    public StorageApiInterface(StorageProvider impl) {
        // super must set the identifier before the method objects read it in their constructors.
        super("com.vmware.appliance.system.storage");
        // An IllegalArgumentException here stops construction before any method is registered.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new ListApiMethod());
        registerMethod(new ResizeApiMethod());
        registerMethod(new ResizeExApiMethod());
    }

}
