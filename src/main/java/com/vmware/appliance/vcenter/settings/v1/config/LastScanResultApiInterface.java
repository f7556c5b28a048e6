/*
 * Serves the get operation of the last_scan_result service by passing each call to an asynchronous
 * LastScanResultProvider. Each constructor path ends in the four-argument one, which hands the
 * service identifier and a type converter to the skeleton, stores the provider and registers one
 * GetApiMethod. GetApiMethod declares the input and output types from LastScanResultDefinitions
 * and four error structs. When it is invoked, it gives the provider an AsyncContextImpl, so the
 * provider completes the call, not this class.
 */
package com.vmware.appliance.vcenter.settings.v1.config;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.TypeConverter;
import com.vmware.vapi.internal.bindings.TypeConverterImpl;
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;
import com.vmware.vapi.internal.util.Validate;

import java.util.Arrays;

public class LastScanResultApiInterface extends ApiInterfaceSkeleton {

    /**
     * It is an inner class, not a static one, because its constructor and doInvoke read the
     * enclosing instance's identifier, type converter and impl.
     */
    private class GetApiMethod
            extends ApiMethodSkeleton {

        public GetApiMethod() {
            // The errors are wrapped in TypeReference objects, so each struct type is fetched only
            // when resolve() is called, not while this constructor runs.
            super(LastScanResultApiInterface.this.getIdentifier(), "get",
                  LastScanResultDefinitions.__getInput,
                  LastScanResultDefinitions.__getOutput, LastScanResultApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[]{
                          new TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                              @Override
                              public com.vmware.vapi.bindings.type.StructType resolve() {
                                  return com.vmware.vapi.std.errors.StructDefinitions.error;
                              }
                          },
                          new TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                              @Override
                              public com.vmware.vapi.bindings.type.StructType resolve() {
                                  return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                              }
                          },
                          new TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                              @Override
                              public com.vmware.vapi.bindings.type.StructType resolve() {
                                  return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                              }
                          },
                          new TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                              @Override
                              public com.vmware.vapi.bindings.type.StructType resolve() {
                                  return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                              }
                          }
                  }),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // The method returns as soon as the provider's get returns. The ScanResult or error
            // reaches asyncHandle later through the AsyncContextImpl, which carries the converter
            // and __getOutput. inStruct is not read because get takes no arguments.
            LastScanResultApiInterface.this.impl.get(new AsyncContextImpl(LastScanResultApiInterface.this.
                                                                                 getTypeConverter(),
                                                                         LastScanResultDefinitions.__getOutput, invocationContext,
                                                                         asyncHandle, GetApiMethod.this));
        }
    }

    /**
     * This field is set once, in the four-argument constructor, and every get call is sent to this
     * provider.
     */
    private LastScanResultProvider impl;

    public LastScanResultApiInterface() {
        // Casting to the raw Class type picks the Class constructor over the provider one. The
        // null leaves the choice of implementation to createImplInstance.
        this((Class) null);
    }

    public LastScanResultApiInterface(Class<? extends LastScanResultProvider> implClass) {
        // The given class, a fallback implementation class name and the expected provider
        // interface go to createImplInstance, and the result is cast to the provider type.
        this((LastScanResultProvider) createImplInstance(implClass,
                                                         "com.vmware.appliance.vcenter.settings.v1.config.impl.LastScanResultImpl",
                                                         LastScanResultProvider.class));
    }

    public LastScanResultApiInterface(LastScanResultProvider impl) {
        this(impl, new TypeConverterImpl());
    }

    public LastScanResultApiInterface(LastScanResultProvider impl, TypeConverter converter) {
        // super runs first because it records the identifier and converter that GetApiMethod's
        // constructor reads.
        super("com.vmware.appliance.vcenter.settings.v1.config.last_scan_result", converter);
        Validate.notNull(impl);
        this.impl = impl;
        // The method is registered only after the provider has been checked and stored.
        registerMethod(new GetApiMethod());
    }
}
