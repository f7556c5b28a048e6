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
 * The <code>PartsApiInterface</code> class implements the API interface skeleton class for
 * <code>com.vmware.appliance.recovery.backup.parts</code> specification. The interface contains binding
 * classes for all the endpoints defined in the specification.
 */
public class PartsApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {
    /**
     * Provider for the parts operations. It is assigned once, in the constructor, after a null
     * check.
     */
    private PartsProvider impl;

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
            // Registers "list" with the shapes from PartsDefinitions. TaskSupport.NONE registers
            // it only as a plain call.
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
            // inStruct is unused because list has no input fields. The provider must complete
            // outHandle through this context, since nothing is set here.
            impl.list(
                    new AsyncContextImpl(
                            getTypeConverter(), PartsDefinitions.__listOutput,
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
                    PartsDefinitions.__getInput, PartsDefinitions.__getOutput,
                    getTypeConverter(),
                    Arrays.<com.vmware.vapi.bindings.type.Type>asList(
                        new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() {
                            @Override
                            public com.vmware.vapi.bindings.type.StructType resolve() {
                                // Unlike the job get, parts get declares only the generic error,
                                // not notFound.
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
            StructValueExtractor extr = new StructValueExtractor(inStruct, PartsDefinitions.__getInput,
                    getTypeConverter());
            // "id" must match the field in __getInput, and the cast throws ClassCastException for
            // a non-String value before the provider is called.
            java.lang.String id = (java.lang.String)extr.valueForField("id");
            // An exception thrown directly by get is not caught in this method.
            impl.get(
                    id,
                    new AsyncContextImpl(
                            getTypeConverter(), PartsDefinitions.__getOutput,
                            invocationContext, outHandle, this));
        }
    }

    /**
     * The <code>PartsApiInterface</code> class constructor creates the function definitions for all API
     * methods by reflecting the method-mappings between them and their idl counterparts.
     * Registers the VAPI method implementation classes with VAPI runtime.
     */
    public PartsApiInterface() {
        // Casting null to the Class type selects the Class overload and avoids ambiguity with the
        // PartsProvider constructor.
        this((Class<? extends PartsProvider>)null);
    }

    /**
     * The <code>PartsApiInterface</code> class constructor creates the function definitions for all API
     * methods by reflecting the method-mappings between them and their idl counterparts.
     * Registers the VAPI method implementation classes with VAPI runtime.
     *
     * @param implClass The implementation class which implements all the API methods supported by this
     *         interface.
     */
    public PartsApiInterface(Class<? extends PartsProvider> implClass) {
        // createImplInstance receives the given class, a default class name and PartsProvider. The
        // cast fails with ClassCastException for any other type.
        this((PartsProvider)createImplInstance(implClass, "com.vmware.appliance.recovery.backup.impl.PartsImpl",
              com.vmware.appliance.recovery.backup.PartsProvider.class));
    }

    /**
     * The <code>PartsApiInterface</code> class constructor creates the function definitions for all API
     * methods by reflecting the method-mappings between them and their idl counterparts.
     * Registers the VAPI method implementation classes with VAPI runtime.
     *
     * @param impl An instance of the implementation class which implements all the API methods supported by
     *         this interface.
     */
    public PartsApiInterface(PartsProvider impl) {
        // super must run first because the method constructors read getIdentifier().
        super("com.vmware.appliance.recovery.backup.parts");
        // A null provider is rejected with IllegalArgumentException before registration.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new ListApiMethod());
        registerMethod(new GetApiMethod());
    }
}
