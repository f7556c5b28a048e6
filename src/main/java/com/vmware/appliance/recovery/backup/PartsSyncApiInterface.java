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
 * The <code>PartsSyncApiInterface</code> class implements the API interface skeleton class for
 * <code>com.vmware.appliance.recovery.backup.parts</code> specification. The interface contains binding
 * classes for all the endpoints defined in the specification.
 */
public class PartsSyncApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {
    /**
     * Synchronous parts provider. It is assigned once, in the constructor, after a null check.
     */
    private PartsSyncProvider impl;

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
            // Same name, shapes and declared errors as the asynchronous parts binding.
            super(getIdentifier(), "list",
                    PartsDefinitions.__listInput, PartsDefinitions.__listOutput,
                    getTypeConverter(),
                    Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                // list declares only the generic error.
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
            // list has no input, so the whole body is inside the try. A RuntimeException from the
            // provider or from conversion becomes an error result.
            try {
               // The returned value is converted against __listOutput before being set on
               // outHandle.
               outHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(impl.list(invocationContext), PartsDefinitions.__listOutput)));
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
                    PartsDefinitions.__getInput, PartsDefinitions.__getOutput,
                    getTypeConverter(),
                    Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                // get declares only the generic error, not notFound.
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
            // Extraction sits outside the try. A failure while reading or casting "id" leaves
            // doInvoke as an exception rather than an error result.
            StructValueExtractor extr = new StructValueExtractor(inStruct, PartsDefinitions.__getInput,
                    getTypeConverter());
            java.lang.String id = (java.lang.String)extr.valueForField("id");
            try {
               // The returned value is converted against __getOutput and set on outHandle before
               // doInvoke returns.
               outHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(impl.get(id, invocationContext), PartsDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
               // Only RuntimeException is mapped, through toErrorValue. Anything else propagates
               // from doInvoke.
               outHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * The <code>PartsSyncApiInterface</code> class constructor creates the function definitions for all API
     * methods by reflecting the method-mappings between them and their idl counterparts.
     * Registers the VAPI method implementation classes with VAPI runtime.
     */
    public PartsSyncApiInterface() {
        // Casting null to the Class type selects the Class overload and avoids ambiguity with the
        // PartsSyncProvider constructor.
        this((Class<? extends PartsSyncProvider>)null);
    }

    /**
     * The <code>PartsSyncApiInterface</code> class constructor creates the function definitions for all API
     * methods by reflecting the method-mappings between them and their idl counterparts.
     * Registers the VAPI method implementation classes with VAPI runtime.
     *
     * @param implClass The implementation class which implements all the API methods supported by this
     *         interface.
     */
    public PartsSyncApiInterface(Class<? extends PartsSyncProvider> implClass) {
        // Uses the same default class name as the asynchronous parts binding but requires
        // PartsSyncProvider. The cast fails with ClassCastException for any other type.
        this((PartsSyncProvider)createImplInstance(implClass, "com.vmware.appliance.recovery.backup.impl.PartsImpl",
              com.vmware.appliance.recovery.backup.PartsSyncProvider.class));
    }

    /**
     * The <code>PartsSyncApiInterface</code> class constructor creates the function definitions for all API
     * methods by reflecting the method-mappings between them and their idl counterparts.
     * Registers the VAPI method implementation classes with VAPI runtime.
     *
     * @param impl An instance of the implementation class which implements all the API methods supported by
     *         this interface.
     */
    public PartsSyncApiInterface(PartsSyncProvider impl) {
        // Same identifier as PartsApiInterface. super must run before the method constructors read
        // getIdentifier().
        super("com.vmware.appliance.recovery.backup.parts");
        // A null provider is rejected with IllegalArgumentException before registration.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new ListApiMethod());
        registerMethod(new GetApiMethod());
    }
}
