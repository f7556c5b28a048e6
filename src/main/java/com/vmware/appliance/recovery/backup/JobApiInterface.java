package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * The <code>JobApiInterface</code> class implements the API interface skeleton class for
 * <code>com.vmware.appliance.recovery.backup.job</code> specification. The interface contains binding
 * classes for all the endpoints defined in the specification.
 */
public class JobApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {
    /**
     * Provider that every registered method forwards to. It is assigned once, in the constructor,
     * after a null check, so the method bodies use it without checking again.
     */
    private JobProvider impl;

    /**
     * The <code>CancelApiMethod</code> class is the VAPI API method implementation class for
     * <code>cancel()</code> API. This method handles the validation of method input, generation of input
     * struct type instance, invocation of the implementation method, marshalling of the result through the
     * supplied async handler instance.
     */
    private class CancelApiMethod extends ApiMethodSkeleton {
        /**
         * The <code>CancelApiMethod</code> constructor creates the input type and function definitions by
         * reflecting the mappings between the fields and methods in their idl counterparts.
         */
        public CancelApiMethod() {
            // Registers "cancel" under this interface's identifier with the input and output
            // shapes from JobDefinitions. TaskSupport.NONE registers it only as a plain call, not
            // as a task.
            super(getIdentifier(), "cancel",
                    JobDefinitions.__cancelInput, JobDefinitions.__cancelOutput,
                    getTypeConverter(),
                    Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                            // Wrapping each error definition in a TypeReference defers reading it
                            // until resolve() is called, not when this constructor runs.
                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                // The declared errors for cancel are notFound first, then the
                                // generic error.
                                return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                            }
                        },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }
                    ),
            MethodDefinition.TaskSupport.NONE);
        }

        /**
         * The <code>doInvoke</code> method gets called by VAPI runtime while executing this API method. It
         * contains marshalling and unmarshalling functionality along with the service invocation.
         *
         * @param invocationContext The method invocation context.
         * @param inStruct The input struct representing the method input parameters.
         * @param outHandle The method output handler to which the operation return value is passed to.
         */
        @Override
        public void doInvoke(
                InvocationContext invocationContext,
                StructValue inStruct, AsyncHandle<MethodResult> outHandle) {
            // Fields are read against __cancelInput, so every field name used below must exist in
            // that definition.
            StructValueExtractor extr = new StructValueExtractor(inStruct, JobDefinitions.__cancelInput,
                    getTypeConverter());
            // This cast throws ClassCastException if the converted "id" value is not a String, and
            // it does so before the provider is reached.
            java.lang.String id = (java.lang.String)extr.valueForField("id");
            // Asynchronous style: nothing is set on outHandle here. The provider must complete the
            // call through this context. An exception thrown directly by cancel is not caught in
            // this method.
            impl.cancel(
                    id,
                    new AsyncContextImpl(
                            getTypeConverter(), JobDefinitions.__cancelOutput,
                            invocationContext, outHandle, this));
        }
    }

    /**
     * The <code>CreateApiMethod</code> class is the VAPI API method implementation class for
     * <code>create()</code> API. This method handles the validation of method input, generation of input
     * struct type instance, invocation of the implementation method, marshalling of the result through the
     * supplied async handler instance.
     */
    private class CreateApiMethod extends ApiMethodSkeleton {
        /**
         * The <code>CreateApiMethod</code> constructor creates the input type and function definitions by
         * reflecting the mappings between the fields and methods in their idl counterparts.
         */
        public CreateApiMethod() {
            // Registers "create" with the shapes from JobDefinitions. Its declared errors differ
            // from cancel and get.
            super(getIdentifier(), "create",
                    JobDefinitions.__createInput, JobDefinitions.__createOutput,
                    getTypeConverter(),
                    Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                // create declares featureInUse instead of notFound, followed by
                                // the generic error.
                                return com.vmware.vapi.std.errors.StructDefinitions.featureInUse;
                            }
                        },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }
                    ),
            MethodDefinition.TaskSupport.NONE);
        }

        /**
         * The <code>doInvoke</code> method gets called by VAPI runtime while executing this API method. It
         * contains marshalling and unmarshalling functionality along with the service invocation.
         *
         * @param invocationContext The method invocation context.
         * @param inStruct The input struct representing the method input parameters.
         * @param outHandle The method output handler to which the operation return value is passed to.
         */
        @Override
        public void doInvoke(
                InvocationContext invocationContext,
                StructValue inStruct, AsyncHandle<MethodResult> outHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, JobDefinitions.__createInput,
                    getTypeConverter());
            // "piece" must match the field name in __createInput. The type converter has already
            // turned the value into the BackupRequest binding, which the cast relies on.
            com.vmware.appliance.recovery.backup.JobTypes.BackupRequest piece = (com.vmware.appliance.recovery.backup.JobTypes.BackupRequest)extr.valueForField("piece");
            // The context carries __createOutput, so the value the provider completes with is
            // converted to the output shape declared at registration.
            impl.create(
                    piece,
                    new AsyncContextImpl(
                            getTypeConverter(), JobDefinitions.__createOutput,
                            invocationContext, outHandle, this));
        }
    }

    /**
     * The <code>ListApiMethod</code> class is the VAPI API method implementation class for
     * <code>list()</code> API. This method handles the validation of method input, generation of input
     * struct type instance, invocation of the implementation method, marshalling of the result through the
     * supplied async handler instance.
     */
    private class ListApiMethod extends ApiMethodSkeleton {
        /**
         * The <code>ListApiMethod</code> constructor creates the input type and function definitions by
         * reflecting the mappings between the fields and methods in their idl counterparts.
         */
        public ListApiMethod() {
            // list takes no parameters and declares only the generic error.
            super(getIdentifier(), "list",
                    JobDefinitions.__listInput, JobDefinitions.__listOutput,
                    getTypeConverter(),
                    Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }
                    ),
            MethodDefinition.TaskSupport.NONE);
        }

        /**
         * The <code>doInvoke</code> method gets called by VAPI runtime while executing this API method. It
         * contains marshalling and unmarshalling functionality along with the service invocation.
         *
         * @param invocationContext The method invocation context.
         * @param inStruct The input struct representing the method input parameters.
         * @param outHandle The method output handler to which the operation return value is passed to.
         */
        @Override
        public void doInvoke(
                InvocationContext invocationContext,
                StructValue inStruct, AsyncHandle<MethodResult> outHandle) {
            // inStruct is never read because the list input has no fields. The provider alone
            // decides when and how outHandle is completed.
            impl.list(
                    new AsyncContextImpl(
                            getTypeConverter(), JobDefinitions.__listOutput,
                            invocationContext, outHandle, this));
        }
    }

    /**
     * The <code>GetApiMethod</code> class is the VAPI API method implementation class for
     * <code>get()</code> API. This method handles the validation of method input, generation of input
     * struct type instance, invocation of the implementation method, marshalling of the result through the
     * supplied async handler instance.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        /**
         * The <code>GetApiMethod</code> constructor creates the input type and function definitions by
         * reflecting the mappings between the fields and methods in their idl counterparts.
         */
        public GetApiMethod() {
            super(getIdentifier(), "get",
                    JobDefinitions.__getInput, JobDefinitions.__getOutput,
                    getTypeConverter(),
                    Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                // get declares the same errors as cancel: notFound, then error.
                                return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                            }
                        },new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }
                    ),
            MethodDefinition.TaskSupport.NONE);
        }

        /**
         * The <code>doInvoke</code> method gets called by VAPI runtime while executing this API method. It
         * contains marshalling and unmarshalling functionality along with the service invocation.
         *
         * @param invocationContext The method invocation context.
         * @param inStruct The input struct representing the method input parameters.
         * @param outHandle The method output handler to which the operation return value is passed to.
         */
        @Override
        public void doInvoke(
                InvocationContext invocationContext,
                StructValue inStruct, AsyncHandle<MethodResult> outHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, JobDefinitions.__getInput,
                    getTypeConverter());
            // The same String cast as in cancel applies. A mismatched value fails here, before get
            // is called.
            java.lang.String id = (java.lang.String)extr.valueForField("id");
            impl.get(
                    id,
                    new AsyncContextImpl(
                            getTypeConverter(), JobDefinitions.__getOutput,
                            invocationContext, outHandle, this));
        }
    }

    /**
     * The <code>JobApiInterface</code> class constructor creates the function definitions for all API
     * methods by reflecting the method-mappings between them and their idl counterparts.
     * Registers the VAPI method implementation classes with VAPI runtime.
     */
    public JobApiInterface() {
        // Casting null to the Class type selects the Class overload. A bare null would match both
        // the Class and JobProvider constructors and would not compile.
        this((Class<? extends JobProvider>)null);
    }

    /**
     * The <code>JobApiInterface</code> class constructor creates the function definitions for all API
     * methods by reflecting the method-mappings between them and their idl counterparts.
     * Registers the VAPI method implementation classes with VAPI runtime.
     *
     * @param implClass The implementation class which implements all the API methods supported by this
     *         interface.
     */
    public JobApiInterface(Class<? extends JobProvider> implClass) {
        // createImplInstance receives the given class, a default implementation class name and the
        // required provider type. Its result is cast, so an object of another type fails here with
        // ClassCastException.
        this((JobProvider)createImplInstance(implClass, "com.vmware.appliance.recovery.backup.impl.JobImpl",
              com.vmware.appliance.recovery.backup.JobProvider.class));
    }

    /**
     * The <code>JobApiInterface</code> class constructor creates the function definitions for all API
     * methods by reflecting the method-mappings between them and their idl counterparts.
     * Registers the VAPI method implementation classes with VAPI runtime.
     *
     * @param impl An instance of the implementation class which implements all the API methods supported by
     *         this interface.
     */
    public JobApiInterface(JobProvider impl) {
        // The identifier given to super is what getIdentifier() returns inside each method
        // constructor below, so super must run before any registration.
        super("com.vmware.appliance.recovery.backup.job");
        // A null provider is rejected with IllegalArgumentException before any method is
        // registered.
        Validate.notNull(impl);
        this.impl = impl;
        // Each method object is an inner instance of this interface. It reads impl only when
        // invoked, after this constructor has finished.
        registerMethod(new CancelApiMethod());
        registerMethod(new CreateApiMethod());
        registerMethod(new ListApiMethod());
        registerMethod(new GetApiMethod());
    }
}
