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
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * The API interface class that can be registered to the methodProvider interface
 * tracker to start serving the methods and exposing them over the curl
 * invocation path. This class also provides support for handling execution of
 * the methods natively.
 */
public class RecoveryApiInterface extends ApiInterfaceSkeleton {
    /**
     * The service implementation. This will be set by the constructor.
     */
    private RecoveryProvider impl;

    /**
     * The MethodSkeleton subclass that servers the get method.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        /**
         * Creates a methodSkeleton instance for the get API method
         */
        public GetApiMethod() {
            // Describes the "get" operation under this interface's identifier. It declares one
            // error type and no task support.
            super(RecoveryApiInterface.this.getIdentifier(), "get",
                    RecoveryDefinitions.__getInput, RecoveryDefinitions.__getOutput,
                    RecoveryApiInterface.this.getTypeConverter(),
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
         * Extracts the input parameter values from the input structValue and
         * invokes the service's get method. creates an AsyncContext instance
         * using the input handle to let the method set result or error.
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
            // get takes no parameters, so inStruct is not read. The provider completes asyncHandle
            // through this context, and an exception thrown directly by get is not caught here.
            RecoveryApiInterface.this.impl.get(new AsyncContextImpl(
                            RecoveryApiInterface.this.getTypeConverter(),
                            RecoveryDefinitions.__getOutput, invocationContext, asyncHandle, this));
        }
    }


    /**
     * Create an instance of ApiInterface that can serve and execute the service
     * specified by the passed in java class
     *
     */
    public RecoveryApiInterface() {
        // A null class leaves the choice of implementation to createImplInstance, which also
        // receives the default class name below.
        this((Class<? extends RecoveryProvider>) null);
    }

    /**
     * Create an instance of ApiInterface that can serve and execute the service
     * specified by the passed in java class
     *
     * @param implClazz implementation class for the Recovery service.
     */
    public RecoveryApiInterface(
            Class<? extends RecoveryProvider> implClazz) {
        // RecoverySyncApiInterface uses the same default class name, so a shared default class
        // must implement both provider interfaces. Otherwise this cast fails.
        this(
                (RecoveryProvider)
                createImplInstance(
                    implClazz, "com.vmware.appliance.impl.RecoveryImpl",
                    RecoveryProvider.class));
    }

    /**
     * Creates an instance of ApiInterface that can register the contract and
     * expose it over the curl invocation path.
     *
     * @param implArg service provider interface implementation instance that
     *                actually implements the business logic.
     */
    public RecoveryApiInterface(RecoveryProvider implArg) {
        // RecoverySyncApiInterface uses the same identifier, backed by a synchronous provider.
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
