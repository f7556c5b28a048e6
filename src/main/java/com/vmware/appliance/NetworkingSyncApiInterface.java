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

import org.apache.commons.lang.Validate;

/**
 * Server skeleton of the <code>com.vmware.appliance.networking</code>
 * interface; dispatches calls to a synchronous backend.
 *
 * @see NetworkingSyncProvider
  */
public class NetworkingSyncApiInterface
        extends ApiInterfaceSkeleton {

    /**
     * Backend implementation that handles the calls of this interface.
     */
    private NetworkingSyncProvider impl;

    /**
     * Implementation of the <b>get</b> method defined in this VAPI interface.
     * Invokes the backend method and converts the result it produces to a
     * vAPI value.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        /**
         * Initialize invoking info(entry, input/output definitions, supported
         * error, task support) for this method.
         */
        public GetApiMethod() {
            // Declared types must agree with doInvoke. get converts its result with the same
            // __getOutput.
            super(NetworkingSyncApiInterface.this.getIdentifier(),
                    "get",
                    NetworkingDefinitions.__getInput,
                    NetworkingDefinitions.__getOutput,
                    NetworkingSyncApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() {
                        // resolve() supplies the standard error type only when the framework
                        // requests it.
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }}),
                    MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Invoke the backend method implementation.
         *
         * @param invocationContext
         *            <code>InvocationContext</code> instance which provides
         *            access to different services required during method
         *            invocation.
         * @param inStruct
         *            <code>StructValue</code> representing input to the
         *            invocation.
         * @param asyncHandle
         *            <code>AsyncHandle</code> instance that has to be set with
         *            result of the method execution.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext,
                StructValue inStruct,
                AsyncHandle<MethodResult> asyncHandle) {
                // get has no input, so inStruct is never read. The whole call and conversion sit
                // inside the try.
                try {
                    com.vmware.vapi.bindings.type.Type outputType = NetworkingDefinitions.__getOutput;
                    Object out =
                            NetworkingSyncApiInterface.this.impl.get(
                                    invocationContext);
                    // The returned Info is converted with __getOutput. A RuntimeException during
                    // conversion is also turned into an error result.
                    MethodResult mr = MethodResult
                            .newResult(NetworkingSyncApiInterface.this
                                    .getTypeConverter().convertToVapi(out,
                                            outputType));

                    asyncHandle.setResult(mr);
                } catch (RuntimeException e) {
                    // Only RuntimeException is caught. Errors propagate out of doInvoke.
                    asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
                }
        }
    }

    /**
     * Implementation of the <b>update</b> method defined in this VAPI
     * interface. Extracts the input parameters before invoking the backend
     * method.
     */
    private class UpdateApiMethod extends ApiMethodSkeleton {
        /**
         * Initialize invoking info(entry, input/output definitions, supported
         * error, task support) for this method.
         */
        public UpdateApiMethod() {
            super(NetworkingSyncApiInterface.this.getIdentifier(),
                    "update",
                    NetworkingDefinitions.__updateInput,
                    NetworkingDefinitions.__updateOutput,
                    NetworkingSyncApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }}),
                    MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Unmarshalls input parameters and invoke the backend method
         * implementation.
         *
         * @param invocationContext
         *            <code>InvocationContext</code> instance which provides
         *            access to different services required during method
         *            invocation.
         * @param inStruct
         *            <code>StructValue</code> representing input to the
         *            invocation.
         * @param asyncHandle
         *            <code>AsyncHandle</code> instance that has to be set with
         *            result of the method execution.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext,
                StructValue inStruct,
                AsyncHandle<MethodResult> asyncHandle) {
            // Extraction sits before the try, so a failure here propagates rather than being
            // reported as an error result.
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    NetworkingDefinitions.__updateInput,
                    NetworkingSyncApiInterface.this.getTypeConverter());
            // The name "spec" must match a field of __updateInput. The cast assumes the converter
            // yields UpdateSpec.
            NetworkingTypes.UpdateSpec spec = (NetworkingTypes.UpdateSpec) extr.valueForField("spec");

                try {
                    NetworkingSyncApiInterface.this.impl.update(
                                    spec,
                                    invocationContext);
                    // update returns nothing, so the success result is the VoidValue instance.
                    // __updateOutput is not used for conversion here.
                    MethodResult mr = MethodResult
                        .newResult(VoidValue.getInstance());

                    asyncHandle.setResult(mr);
                } catch (RuntimeException e) {
                    // A RuntimeException from the backend becomes an error result, and the handle
                    // is completed in either case.
                    asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
                }
        }
    }

    /**
     * Implementation of the <b>reset</b> method defined in this VAPI interface.
     * Invokes the backend method.
     */
    private class ResetApiMethod extends ApiMethodSkeleton {
        /**
         * Initialize invoking info(entry, input/output definitions, supported
         * error, task support) for this method.
         */
        public ResetApiMethod() {
            super(NetworkingSyncApiInterface.this.getIdentifier(),
                    "reset",
                    NetworkingDefinitions.__resetInput,
                    NetworkingDefinitions.__resetOutput,
                    NetworkingSyncApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }}),
                    MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Invoke the backend method implementation.
         *
         * @param invocationContext
         *            <code>InvocationContext</code> instance which provides
         *            access to different services required during method
         *            invocation.
         * @param inStruct
         *            <code>StructValue</code> representing input to the
         *            invocation.
         * @param asyncHandle
         *            <code>AsyncHandle</code> instance that has to be set with
         *            result of the method execution.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext,
                StructValue inStruct,
                AsyncHandle<MethodResult> asyncHandle) {
                try {
                    // reset takes no input, and its success result is likewise the VoidValue
                    // instance.
                    NetworkingSyncApiInterface.this.impl.reset(
                                    invocationContext);
                    MethodResult mr = MethodResult
                        .newResult(VoidValue.getInstance());

                    asyncHandle.setResult(mr);
                } catch (RuntimeException e) {
                    asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
                }
        }
    }

    /**
     * Default constructor. Delegates work to another constructor.
     * Uses backend implementation - com.vmware.appliance.impl.NetworkingImpl
     */
    public NetworkingSyncApiInterface() 
    {
        // The cast selects the Class overload. A bare null would be ambiguous with the
        // NetworkingSyncProvider constructor.
        this((Class) null);
    }

    /**
     * Creates a new instance of the NetworkingSyncApiInterface with a specific
     * implementation class.
     * @param implToUse Class The Java API interface implementation to use. If
     *     impl is null the implementation from
     *     com.vmware.appliance.impl.NetworkingImpl will be used.
     */
    public NetworkingSyncApiInterface(
            Class<? extends NetworkingSyncProvider> implToUse) 
    {
        // This falls back to the same class name as the asynchronous skeleton. The instance must
        // implement NetworkingSyncProvider, or this cast throws ClassCastException.
        this(
                (NetworkingSyncProvider) createImplInstance(implToUse, "com.vmware.appliance.impl.NetworkingImpl", NetworkingSyncProvider.class));
    }

    /**
     * Create an instance using a specific implementation of the Java API
     * interface.
     * @param impl NetworkingSyncProvider The Java API interface implementation to
     *     use.
     */
    public NetworkingSyncApiInterface(NetworkingSyncProvider impl) 
    {
        super("com.vmware.appliance.networking");
        // A null backend causes IllegalArgumentException, so impl is never null for registered
        // methods.
        Validate.notNull(impl);
        this.impl = impl;

        // Method constructors read the identifier and converter set by super(...), so registration
        // must come after it.
        this.registerMethod(new GetApiMethod());
        this.registerMethod(new UpdateApiMethod());
        this.registerMethod(new ResetApiMethod());
    }

}
