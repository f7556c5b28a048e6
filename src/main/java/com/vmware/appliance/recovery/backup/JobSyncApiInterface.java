package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * The <code>JobSyncApiInterface</code> class implements the API interface skeleton class for
 * <code>com.vmware.appliance.recovery.backup.job</code> specification. The interface contains binding
 * classes for all the endpoints defined in the specification.
 */
public class JobSyncApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {
    /**
     * Synchronous provider. It is assigned once, in the constructor, after a null check, and every
     * method body below calls it directly.
     */
    private JobSyncProvider impl;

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
            // Registers "cancel" with the same name, shapes and declared errors as the
            // asynchronous binding, so the two bindings expose one contract.
            super(getIdentifier(), "cancel",
                    JobDefinitions.__cancelInput, JobDefinitions.__cancelOutput,
                    getTypeConverter(),
                    Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                            // TypeReference defers reading the error definition until resolve() is
                            // called.
                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                // Declared errors for cancel are notFound first, then the generic
                                // error.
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
            // Extraction sits outside the try below. A failure while reading or casting a field
            // leaves doInvoke as an exception instead of becoming an error result.
            StructValueExtractor extr = new StructValueExtractor(inStruct, JobDefinitions.__cancelInput,
                    getTypeConverter());
            // The cast requires the converted "id" value to be a String, otherwise it throws
            // ClassCastException.
            java.lang.String id = (java.lang.String)extr.valueForField("id");
            try {
               // The provider returns its value directly. It is converted against __cancelOutput
               // and set on outHandle before doInvoke returns. A conversion failure is also inside
               // the try.
               outHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(impl.cancel(id, invocationContext), JobDefinitions.__cancelOutput)));
            } catch (RuntimeException ex) {
               // Only RuntimeException is mapped, and toErrorValue turns it into an error result.
               // Anything else thrown here propagates from doInvoke.
               outHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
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
            // Registers "create". Its declared errors differ from cancel and get.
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
            // "piece" must match the field name in __createInput, and the converted value must be
            // a BackupRequest for the cast to succeed.
            com.vmware.appliance.recovery.backup.JobTypes.BackupRequest piece = (com.vmware.appliance.recovery.backup.JobTypes.BackupRequest)extr.valueForField("piece");
            try {
               // The returned value is converted against __createOutput. Conversion happens inside
               // the try, so a RuntimeException from it also becomes an error result.
               outHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(impl.create(piece, invocationContext), JobDefinitions.__createOutput)));
            } catch (RuntimeException ex) {
               outHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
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
            // There is nothing to extract, so the whole body is inside the try. Every
            // RuntimeException from list or from conversion becomes an error result.
            try {
               outHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(impl.list(invocationContext), JobDefinitions.__listOutput)));
            } catch (RuntimeException ex) {
               outHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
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
                                // get declares notFound, then the generic error, matching cancel.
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
            // The String cast happens outside the try, like the extraction above it.
            java.lang.String id = (java.lang.String)extr.valueForField("id");
            try {
               outHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(impl.get(id, invocationContext), JobDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
               outHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * The <code>JobSyncApiInterface</code> class constructor creates the function definitions for all API
     * methods by reflecting the method-mappings between them and their idl counterparts.
     * Registers the VAPI method implementation classes with VAPI runtime.
     */
    public JobSyncApiInterface() {
        // Casting null to the Class type selects the Class overload. A bare null would be
        // ambiguous with the JobSyncProvider constructor.
        this((Class<? extends JobSyncProvider>)null);
    }

    /**
     * The <code>JobSyncApiInterface</code> class constructor creates the function definitions for all API
     * methods by reflecting the method-mappings between them and their idl counterparts.
     * Registers the VAPI method implementation classes with VAPI runtime.
     *
     * @param implClass The implementation class which implements all the API methods supported by this
     *         interface.
     */
    public JobSyncApiInterface(Class<? extends JobSyncProvider> implClass) {
        // Uses the same default implementation class name as the asynchronous binding, but
        // requires JobSyncProvider. The result is cast, so an object of another type fails with
        // ClassCastException.
        this((JobSyncProvider)createImplInstance(implClass, "com.vmware.appliance.recovery.backup.impl.JobImpl",
              com.vmware.appliance.recovery.backup.JobSyncProvider.class));
    }

    /**
     * The <code>JobSyncApiInterface</code> class constructor creates the function definitions for all API
     * methods by reflecting the method-mappings between them and their idl counterparts.
     * Registers the VAPI method implementation classes with VAPI runtime.
     *
     * @param impl An instance of the implementation class which implements all the API methods supported by
     *         this interface.
     */
    public JobSyncApiInterface(JobSyncProvider impl) {
        // Same identifier as the asynchronous binding. super must run first because the method
        // constructors read getIdentifier().
        super("com.vmware.appliance.recovery.backup.job");
        // A null provider is rejected with IllegalArgumentException before anything is registered.
        Validate.notNull(impl);
        this.impl = impl;
        // Method objects are inner instances and read impl only when invoked.
        registerMethod(new CancelApiMethod());
        registerMethod(new CreateApiMethod());
        registerMethod(new ListApiMethod());
        registerMethod(new GetApiMethod());
    }
}
