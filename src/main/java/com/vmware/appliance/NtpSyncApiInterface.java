package com.vmware.appliance;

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
import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The API interface class that can be registered to the methodProvider interface
 * tracker to start serving the methods and exposing them over the curl
 * invocation path. This class also provides support for handling execution of
 * the methods natively.
 */
public class NtpSyncApiInterface extends ApiInterfaceSkeleton {
    /**
     * The service implementation. This will be set by the constructor.
     */
    private NtpSyncProvider impl;

    /**
     * The MethodSkeleton subclass that servers the test method.
     */
    private class TestApiMethod extends ApiMethodSkeleton {
        /**
         * Creates a methodSkeleton instance for the test API method
         */
        public TestApiMethod() {
            // Describes the "test" operation with the same definitions and declared error as
            // NtpApiInterface. Only the way the provider is called differs.
            super(NtpSyncApiInterface.this.getIdentifier(), "test",
                    NtpDefinitions.__testInput, NtpDefinitions.__testOutput,
                    NtpSyncApiInterface.this.getTypeConverter(),
                    Arrays.<Type> asList(new TypeReference<StructType>() {

                        // The error type is given through a TypeReference, so its definition is
                        // looked up only when resolve() is called.
                        @Override
                        public StructType resolve() {
                            // The standard error struct is the only error type listed for this
                            // operation.
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }), MethodDefinition.TaskSupport.NONE);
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
            // Fields are read against __testInput, so the name "servers" below must match a field
            // of that definition.
            final StructValueExtractor extr = new StructValueExtractor(inStruct,
                    NtpDefinitions.__testInput, NtpSyncApiInterface.this.getTypeConverter());
            // The cast checks only that the value is a List. A wrong element type shows up later,
            // where an element is read.
            final List<String> servers = (List<String>)
                    extr.valueForField("servers");
            // Both the provider call and the conversion of its return value sit inside the try. A
            // RuntimeException from either becomes an error result instead of escaping doInvoke.
            // Checked exceptions and Errors are not caught.
            try {
                // The provider's return value is converted to a data value using __testOutput
                // before asyncHandle is completed. The return type must therefore match that
                // definition.
                asyncHandle.setResult(MethodResult.newResult(
                        NtpSyncApiInterface.this.getTypeConverter()
                        .convertToVapi(
                        NtpSyncApiInterface.this.impl.test(servers,
                            invocationContext), NtpDefinitions.__testOutput)));
            } catch (final RuntimeException ex) {
                // toErrorValue turns the exception into the error value carried by the method
                // result.
                asyncHandle.setResult(
                        MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }


    /**
     * The MethodSkeleton subclass that servers the set method.
     */
    private class SetApiMethod extends ApiMethodSkeleton {
        /**
         * Creates a methodSkeleton instance for the set API method
         */
        public SetApiMethod() {
            super(NtpSyncApiInterface.this.getIdentifier(), "set",
                    NtpDefinitions.__setInput, NtpDefinitions.__setOutput,
                    NtpSyncApiInterface.this.getTypeConverter(),
                    Arrays.<Type> asList(new TypeReference<StructType>() {

                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }), MethodDefinition.TaskSupport.NONE);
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
            final StructValueExtractor extr = new StructValueExtractor(inStruct,
                    NtpDefinitions.__setInput, NtpSyncApiInterface.this.getTypeConverter());
            final List<String> servers = (List<String>)
                    extr.valueForField("servers");
            try {
                // set returns nothing. Success is reported only after it returns, and an exception
                // skips the void result and takes the error path.
                NtpSyncApiInterface.this.impl.set(servers, invocationContext);
                asyncHandle.setResult(MethodResult.newResult(
                        VoidValue.getInstance()));
            } catch (final RuntimeException ex) {
                asyncHandle.setResult(
                        MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }


    /**
     * The MethodSkeleton subclass that servers the get method.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        /**
         * Creates a methodSkeleton instance for the get API method
         */
        public GetApiMethod() {
            super(NtpSyncApiInterface.this.getIdentifier(), "get",
                    NtpDefinitions.__getInput, NtpDefinitions.__getOutput,
                    NtpSyncApiInterface.this.getTypeConverter(),
                    Arrays.<Type> asList(new TypeReference<StructType>() {

                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }), MethodDefinition.TaskSupport.NONE);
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
            // get takes no parameters, so inStruct is never read.
            try {
                // The returned value is converted using __getOutput, and a conversion failure is
                // caught below like a provider failure.
                asyncHandle.setResult(MethodResult.newResult(
                        NtpSyncApiInterface.this.getTypeConverter()
                        .convertToVapi(
                        NtpSyncApiInterface.this.impl.get(invocationContext),
                        NtpDefinitions.__getOutput)));
            } catch (final RuntimeException ex) {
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
    public NtpSyncApiInterface() {
        // A null class leaves the choice of implementation to createImplInstance, which also
        // receives the default class name below.
        this((Class<? extends NtpSyncProvider>) null);
    }

    /**
     * Create an instance of ApiInterface that can serve and execute the service
     * specified by the passed in java class
     *
     * @param implClazz implementation class for the Ntp service.
     */
    public NtpSyncApiInterface(
            Class<? extends NtpSyncProvider> implClazz) {
        // NtpApiInterface uses the same default class name, so that class must implement
        // NtpSyncProvider here as well as NtpProvider there. Otherwise this cast fails.
        this(
                (NtpSyncProvider)
                createImplInstance(
                    implClazz, "com.vmware.appliance.impl.NtpImpl",
                    NtpSyncProvider.class));
    }

    /**
     * Creates an instance of ApiInterface that can register the contract and
     * expose it over the curl invocation path.
     *
     * @param implArg service provider interface implementation instance that
     *                actually implements the business logic.
     */
    public NtpSyncApiInterface(NtpSyncProvider implArg) {
        // NtpApiInterface uses the same identifier, so this synchronous form and the asynchronous
        // one expose the same operations.
        super("com.vmware.appliance.ntp");
        // A null provider is rejected with IllegalArgumentException, including one returned by
        // createImplInstance.
        Validate.notNull(implArg);
        this.impl = implArg;
        // The inner skeletons read getIdentifier() and getTypeConverter(), so they are created
        // only after the super call above.
        registerMethod(new TestApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }
}
