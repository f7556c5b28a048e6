package com.vmware.appliance;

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

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * The API interface class that can be registered to the methodProvider interface
 * tracker to start serving the methods and exposing them over the curl
 * invocation path. This class also provides support for handling execution of
 * the methods natively.
 */
public class RecoverySyncApiInterface extends ApiInterfaceSkeleton {
    /**
     * The service implementation. This will be set by the constructor.
     */
    private RecoverySyncProvider impl;

    /**
     * The MethodSkeleton subclass that servers the get method.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        /**
         * Creates a methodSkeleton instance for the get API method
         */
        public GetApiMethod() {
            // Describes the "get" operation with the same definitions and declared error as
            // RecoveryApiInterface.
            super(RecoverySyncApiInterface.this.getIdentifier(), "get",
                    RecoveryDefinitions.__getInput, RecoveryDefinitions.__getOutput,
                    RecoverySyncApiInterface.this.getTypeConverter(),
                    Arrays.<Type> asList(new TypeReference<StructType>() {

                        // The error type is given through a TypeReference, so its definition is
                        // looked up only when resolve() is called.
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }}),
                         MethodDefinition.TaskSupport.NONE);
        }

        /**
         * This method is invoked natively. This takes the input structValue and
         * invokes the sync service natively and sets the result or error.
         *
         * @param invocationContext
         *            invocation context representing this invocation.
         * @param inStruct
         *            struct containing the input parameter values
         * @param asyncHandle
         *            handle to notify the caller about the status of the
         *            invocation.
         */
        @SuppressWarnings("unchecked")
        public void doInvoke(InvocationContext invocationContext,
                StructValue inStruct,
                AsyncHandle<MethodResult> asyncHandle) {
            // The provider call and the conversion are both inside the try. A RuntimeException
            // from either becomes an error result, while checked exceptions and Errors are not
            // caught.
            try {
                // get takes no parameters, so inStruct is never read. The returned Info is
                // converted using __getOutput before asyncHandle is completed.
                asyncHandle.setResult(MethodResult.newResult(
                        RecoverySyncApiInterface.this.getTypeConverter()
                        .convertToVapi(
                        RecoverySyncApiInterface.this.impl.get(invocationContext),
                        RecoveryDefinitions.__getOutput)));
            } catch (final RuntimeException ex) {
                // toErrorValue turns the exception into the error value carried by the method
                // result.
                asyncHandle.setResult(
                        MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }


    /**
     * Create an instance of ApiInterface that can serve and execute the service
     * specified by the passed in java class
     *
     */
    public RecoverySyncApiInterface() {
        // A null class leaves the choice of implementation to createImplInstance, which also
        // receives the default class name below.
        this((Class<? extends RecoverySyncProvider>) null);
    }

    /**
     * Create an instance of ApiInterface that can serve and execute the service
     * specified by the passed in java class
     *
     * @param implClazz implementation class for the Recovery service.
     */
    public RecoverySyncApiInterface(
            Class<? extends RecoverySyncProvider> implClazz) {
        // RecoveryApiInterface uses the same default class name, so that class must also implement
        // RecoverySyncProvider. Otherwise this cast fails.
        this(
                (RecoverySyncProvider)
                createImplInstance(
                    implClazz, "com.vmware.appliance.impl.RecoveryImpl",
                    RecoverySyncProvider.class));
    }

    /**
     * Creates an instance of ApiInterface that can register the contract and
     * expose it over the curl invocation path.
     *
     * @param implArg service provider interface implementation instance that
     *                actually implements the business logic.
     */
    public RecoverySyncApiInterface(RecoverySyncProvider implArg) {
        // RecoveryApiInterface uses the same identifier, so both forms expose the same operation.
        super("com.vmware.appliance.recovery");
        // A null provider is rejected with IllegalArgumentException, including one returned by
        // createImplInstance.
        Validate.notNull(implArg);
        this.impl = implArg;
        // The skeleton reads getIdentifier() and getTypeConverter(), so it is created only after
        // the super call.
        registerMethod(new GetApiMethod());
    }
}
