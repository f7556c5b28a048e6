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
import com.vmware.vapi.internal.bindings.StructValueExtractor;
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The API interface class that can be registered to the methodProvider interface
 * tracker to start serving the methods and exposing them over the curl
 * invocation path. This class also provides support for handling execution of
 * the methods natively.
 */
public class NtpApiInterface extends ApiInterfaceSkeleton {
    /**
     * The service implementation. This will be set by the constructor.
     */
    private NtpProvider impl;

    /**
     * The MethodSkeleton subclass that servers the test method.
     */
    private class TestApiMethod extends ApiMethodSkeleton {
        /**
         * Creates a methodSkeleton instance for the test API method
         */
        public TestApiMethod() {
            // Describes the "test" operation: its name, its input and output definitions, the
            // converter, the declared errors and no task support. getIdentifier() is already valid
            // here because the outer constructor calls super before creating this skeleton.
            super(NtpApiInterface.this.getIdentifier(), "test", NtpDefinitions.__testInput,
                    NtpDefinitions.__testOutput, NtpApiInterface.this.getTypeConverter(),
                    Arrays.<Type> asList(new TypeReference<StructType>() {

                        // The error type is given through a TypeReference, so its definition is
                        // looked up only when resolve() is called, not when this skeleton is
                        // built.
                        @Override
                        public StructType resolve() {
                            // The standard error struct is the only error type listed for this
                            // operation.
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }), MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Extracts the input parameter values from the input structValue and
         * invokes the service's test method. creates an AsyncContext instance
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
            // Fields are read against __testInput, so the name "servers" below must match a field
            // of that definition.
            final StructValueExtractor extr = new StructValueExtractor(inStruct,
                    NtpDefinitions.__testInput, NtpApiInterface.this.getTypeConverter());
            // The cast checks only that the value is a List. A wrong element type shows up later,
            // as a ClassCastException wherever an element is read.
            final List<String> servers = (List<String>)
                    extr.valueForField("servers");
            // The provider reports the result or error through the AsyncContextImpl bound to
            // asyncHandle, so this method returns without waiting. Nothing here catches
            // exceptions, so an exception thrown by test itself reaches the caller of doInvoke.
            NtpApiInterface.this.impl.test(
                    servers, new AsyncContextImpl(
                            NtpApiInterface.this.getTypeConverter(),
                            NtpDefinitions.__testOutput, invocationContext, asyncHandle, this));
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
            super(NtpApiInterface.this.getIdentifier(), "set", NtpDefinitions.__setInput,
                    NtpDefinitions.__setOutput, NtpApiInterface.this.getTypeConverter(),
                    Arrays.<Type> asList(new TypeReference<StructType>() {

                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }), MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Extracts the input parameter values from the input structValue and
         * invokes the service's set method. creates an AsyncContext instance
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
            final StructValueExtractor extr = new StructValueExtractor(inStruct,
                    NtpDefinitions.__setInput, NtpApiInterface.this.getTypeConverter());
            final List<String> servers = (List<String>)
                    extr.valueForField("servers");
            // This follows the same flow as test. set completes asyncHandle through the context,
            // and exceptions thrown directly by set are not caught here.
            NtpApiInterface.this.impl.set(
                    servers, new AsyncContextImpl(
                            NtpApiInterface.this.getTypeConverter(),
                            NtpDefinitions.__setOutput, invocationContext, asyncHandle, this));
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
            super(NtpApiInterface.this.getIdentifier(), "get", NtpDefinitions.__getInput,
                    NtpDefinitions.__getOutput, NtpApiInterface.this.getTypeConverter(),
                    Arrays.<Type> asList(new TypeReference<StructType>() {

                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }), MethodDefinition.TaskSupport.NONE);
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
            // get takes no parameters, so inStruct is never read.
            NtpApiInterface.this.impl.get(new AsyncContextImpl(
                            NtpApiInterface.this.getTypeConverter(),
                            NtpDefinitions.__getOutput, invocationContext, asyncHandle, this));
        }
    }


    /**
     * Create an instance of ApiInterface that can serve and execute the service
     * specified by the passed in java class
     *
     */
    public NtpApiInterface() {
        // A null class leaves the choice of implementation to createImplInstance, which also
        // receives the default class name below.
        this((Class<? extends NtpProvider>) null);
    }

    /**
     * Create an instance of ApiInterface that can serve and execute the service
     * specified by the passed in java class
     *
     * @param implClazz implementation class for the Ntp service.
     */
    public NtpApiInterface(
            Class<? extends NtpProvider> implClazz) {
        // NtpSyncApiInterface uses the same default class name, so a class that is the default for
        // both must implement NtpProvider and NtpSyncProvider. A created instance that is not an
        // NtpProvider fails this cast.
        this(
                (NtpProvider)
                createImplInstance(
                    implClazz, "com.vmware.appliance.impl.NtpImpl",
                    NtpProvider.class));
    }

    /**
     * Creates an instance of ApiInterface that can register the contract and
     * expose it over the curl invocation path.
     *
     * @param implArg service provider interface implementation instance that
     *                actually implements the business logic.
     */
    public NtpApiInterface(NtpProvider implArg) {
        // NtpSyncApiInterface uses the same identifier, so both classes expose one interface,
        // backed either by an asynchronous or by a synchronous provider.
        super("com.vmware.appliance.ntp");
        // A null provider is rejected with IllegalArgumentException. This includes a null returned
        // by createImplInstance through the other constructors.
        Validate.notNull(implArg);
        this.impl = implArg;
        // The method skeletons are inner classes that read getIdentifier() and getTypeConverter(),
        // so they can only be built after the super call above.
        registerMethod(new TestApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }
}
