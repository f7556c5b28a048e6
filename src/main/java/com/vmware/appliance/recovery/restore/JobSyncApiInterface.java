/*
 * Exposes the same restore job identifier and the same three wire operations as the asynchronous
 * adapter, but backed by a JobSyncProvider whose methods return values directly. Each registered
 * method object calls the provider on the invoking thread. It converts the Java return value to a
 * vAPI data value using this interface's type converter and the operation's output type, then
 * stores it in the AsyncHandle. A RuntimeException from the provider or the conversion becomes an
 * error result through toErrorValue, so it does not leave doInvoke. Both adapters use the same
 * default implementation class name.
 */
package com.vmware.appliance.recovery.restore;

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

public class JobSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Synchronous provider, assigned once after the null check and read on every call.
     */
    private JobSyncProvider impl;

    // Method cancel
    private class CancelApiMethod extends ApiMethodSkeleton {

        /**
         * cancel declares only the generic error struct, which a TypeReference resolves on demand.
         */
        public CancelApiMethod() {
            super(JobSyncApiInterface.this.getIdentifier(),
                  "cancel",
                  JobDefinitions.__cancelInput,
                  JobDefinitions.__cancelOutput,
                  JobSyncApiInterface.this.getTypeConverter(),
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
                // The provider's return value is converted with __cancelOutput and wrapped by
                // MethodResult.newResult. On the success path the handle receives that value;
                // otherwise the catch below sets an error value.
                asyncHandle.setResult(
                        MethodResult.newResult(
                                JobSyncApiInterface.this.getTypeConverter().convertToVapi(
                                        impl.cancel(invocationContext),
                                        JobDefinitions.__cancelOutput)));
            } catch (RuntimeException ex) {
                // Catching RuntimeException covers both the provider call and the conversion.
                // toErrorValue, inherited from the skeleton, maps the exception to an error data
                // value.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }

    // Method create
    private class CreateApiMethod extends ApiMethodSkeleton {

        /**
         * create declares featureInUse, notAllowedInCurrentState and the generic error, the same
         * list as the asynchronous adapter.
         */
        public CreateApiMethod() {
            super(JobSyncApiInterface.this.getIdentifier(),
                  "create",
                  JobDefinitions.__createInput,
                  JobDefinitions.__createOutput,
                  JobSyncApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[] {
                      new TypeReference<StructType>() {
                          @Override
                          public StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.featureInUse;
                          }
                      },
                      new TypeReference<StructType>() {
                          @Override
                          public StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;
                          }
                      },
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
            // Decoding happens before the try block. An exception from the extractor or from the
            // cast below therefore leaves doInvoke instead of becoming an error result.
            StructValueExtractor extr = new StructValueExtractor(
                    inStruct, JobDefinitions.__createInput, JobSyncApiInterface.this.getTypeConverter());
            // The request comes from the input field named "piece" and is cast to
            // JobTypes.RestoreRequest.
            JobTypes.RestoreRequest piece = (JobTypes.RestoreRequest) extr.valueForField("piece");

            try {
                // The provider receives both the decoded request and the invocation context. Its
                // return value is converted with __createOutput.
                asyncHandle.setResult(
                        MethodResult.newResult(
                                JobSyncApiInterface.this.getTypeConverter().convertToVapi(
                                        impl.create(piece, invocationContext),
                                        JobDefinitions.__createOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }

    // Method get
    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            // Like cancel, get reads no input and declares only the generic error.
            super(JobSyncApiInterface.this.getIdentifier(),
                  "get",
                  JobDefinitions.__getInput,
                  JobDefinitions.__getOutput,
                  JobSyncApiInterface.this.getTypeConverter(),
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
                // The value from impl.get is converted with __getOutput before it is set on the
                // handle.
                asyncHandle.setResult(
                        MethodResult.newResult(
                                JobSyncApiInterface.this.getTypeConverter().convertToVapi(
                                        impl.get(invocationContext),
                                        JobDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }

    /**
     * Passes a null class, so createImplInstance decides which provider to use; it also receives
     * the default class name.
     */
    public JobSyncApiInterface() {
        this((Class<? extends JobSyncProvider>) null);
    }

    public JobSyncApiInterface(Class<? extends JobSyncProvider> implClass) {
        // Uses the same default class name as the asynchronous adapter, but the instance must be a
        // JobSyncProvider.
        this((JobSyncProvider) createImplInstance(implClass, "com.vmware.appliance.recovery.restore.impl.JobImpl", JobSyncProvider.class));
    }

    public JobSyncApiInterface(JobSyncProvider impl) {
        // super sets the identifier before the method objects, whose constructors read it, are
        // created.
        super("com.vmware.appliance.recovery.restore.job");
        // A null provider throws IllegalArgumentException before any method is registered.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new CancelApiMethod());
        registerMethod(new CreateApiMethod());
        registerMethod(new GetApiMethod());
    }

}
