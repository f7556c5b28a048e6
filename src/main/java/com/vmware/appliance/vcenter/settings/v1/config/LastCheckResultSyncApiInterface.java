/*
 * Serves the same last_check_result identifier and get operation as LastCheckResultApiInterface,
 * but the provider here is a LastCheckResultSyncProvider that returns its CheckResult directly.
 * GetApiMethod declares the same input, output and four error types as the asynchronous version.
 * Its doInvoke calls the provider on the calling thread, converts the returned value with the
 * skeleton's type converter, and puts either that value or an error into the result handle. The
 * constructors resolve or accept a provider and a converter, store the provider and then register
 * the method.
 */
package com.vmware.appliance.vcenter.settings.v1.config;

import com.vmware.appliance.vcenter.settings.v1.CheckResult;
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
import com.vmware.vapi.internal.util.Validate;

import java.util.Arrays;

public class LastCheckResultSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * It is an inner class so that doInvoke can reach the enclosing impl and getTypeConverter().
     */
    private class GetApiMethod
            extends ApiMethodSkeleton {

        public GetApiMethod() {
            // The errors are wrapped in TypeReference objects, so each struct type is fetched only
            // when resolve() is called.
            super(LastCheckResultSyncApiInterface.this.getIdentifier(), "get",
                  LastCheckResultDefinitions.__getInput,
                  LastCheckResultDefinitions.__getOutput, LastCheckResultSyncApiInterface.this.getTypeConverter(),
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
            try {
                // The provider is called synchronously and receives the whole invocation context.
                // inStruct is not read because get takes no arguments.
                CheckResult vapiOutput = LastCheckResultSyncApiInterface.this.impl.get(invocationContext);
                // The value is converted against __getOutput, the same output type the method
                // definition declares, with a ConversionContext built from the caller's execution
                // context.
                com.vmware.vapi.data.DataValue output = LastCheckResultSyncApiInterface.this.getTypeConverter().
                        convertToVapi(vapiOutput, LastCheckResultDefinitions.__getOutput,
                                      new TypeConverter.ConversionContext(invocationContext.getExecutionContext()));
                asyncHandle.setResult(MethodResult.newResult(output));
            } catch (RuntimeException e) {
                // A RuntimeException from the provider or from the conversion becomes an error
                // result through toErrorValue. Because of this catch, the exception does not leave
                // doInvoke and the handle is still given a result.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e, invocationContext.getExecutionContext())));
            }
        }
    }

    /**
     * This field is assigned once, in the four-argument constructor, and is used by every
     * invocation.
     */
    private LastCheckResultSyncProvider impl;

    public LastCheckResultSyncApiInterface() {
        // Casting to the raw Class type selects the Class constructor, and the null leaves the
        // choice of implementation to createImplInstance.
        this((Class) null);
    }

    public LastCheckResultSyncApiInterface(Class<? extends LastCheckResultSyncProvider> implClass) {
        // The optional class, a fallback implementation class name and the expected interface go
        // to createImplInstance, and the returned object is cast to the sync provider type.
        this((LastCheckResultSyncProvider) createImplInstance(implClass,
                                                              "com.vmware.appliance.vcenter.settings.v1.config.impl.LastCheckResultImpl",
                                                              LastCheckResultSyncProvider.class));
    }

    public LastCheckResultSyncApiInterface(LastCheckResultSyncProvider impl) {
        // A new TypeConverterImpl is used when the caller supplies no converter.
        this(impl, new TypeConverterImpl());
    }

    public LastCheckResultSyncApiInterface(LastCheckResultSyncProvider impl, TypeConverter converter) {
        // super must run before GetApiMethod is built, because that constructor reads the
        // identifier and converter recorded here.
        super("com.vmware.appliance.vcenter.settings.v1.config.last_check_result", converter);
        Validate.notNull(impl);
        this.impl = impl;
        // Registration comes last, after the provider has been checked and stored.
        registerMethod(new GetApiMethod());
    }
}
