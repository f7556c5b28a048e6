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

import org.apache.commons.lang.Validate;

/**
 * Server skeleton of the <code>com.vmware.appliance.networking</code>
 * interface; dispatches calls to an asynchronous backend.
 *
 * @see NetworkingProvider
  */
public class NetworkingApiInterface
        extends ApiInterfaceSkeleton {

    /**
     * Backend implementation that handles the calls of this interface.
     */
    private NetworkingProvider impl;

    /**
     * Implementation of the <b>get</b> method defined in this VAPI interface.
     * Invokes the backend method; the result it produces is converted to a
     * vAPI value.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        /**
         * Initialize invoking info(entry, input/output definitions, supported
         * error, task support) for this method.
         */
        public GetApiMethod() {
            // The types declared here describe the method to the framework. doInvoke must use the
            // same __getOutput when building its context.
            super(NetworkingApiInterface.this.getIdentifier(),
                    "get",
                    NetworkingDefinitions.__getInput,
                    NetworkingDefinitions.__getOutput,
                    NetworkingApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() {
                        // The error type is resolved on demand rather than when this constructor
                        // runs.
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
            // get declares no input, so inStruct is ignored. asyncHandle is completed only when
            // the backend reports through this context.
            NetworkingApiInterface.this.impl.get(
                    new AsyncContextImpl(
                            NetworkingApiInterface.this.getTypeConverter(),
                            NetworkingDefinitions.__getOutput,
                            invocationContext,
                            asyncHandle, this));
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
            super(NetworkingApiInterface.this.getIdentifier(),
                    "update",
                    NetworkingDefinitions.__updateInput,
                    NetworkingDefinitions.__updateOutput,
                    NetworkingApiInterface.this.getTypeConverter(),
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
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    NetworkingDefinitions.__updateInput,
                    NetworkingApiInterface.this.getTypeConverter());
            // The name "spec" must match a field of __updateInput. The cast holds only while the
            // converter yields UpdateSpec for it.
            NetworkingTypes.UpdateSpec spec = (NetworkingTypes.UpdateSpec) extr.valueForField("spec");

            // The backend receives an AsyncContext<Void>. Completion and any error are reported
            // through it, not by this method returning.
            NetworkingApiInterface.this.impl.update(
                    spec,
                    new AsyncContextImpl(
                            NetworkingApiInterface.this.getTypeConverter(),
                            NetworkingDefinitions.__updateOutput,
                            invocationContext,
                            asyncHandle, this));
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
            super(NetworkingApiInterface.this.getIdentifier(),
                    "reset",
                    NetworkingDefinitions.__resetInput,
                    NetworkingDefinitions.__resetOutput,
                    NetworkingApiInterface.this.getTypeConverter(),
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
            // reset takes no input. As with update, nothing is set on asyncHandle here, and the
            // backend alone finishes the call.
            NetworkingApiInterface.this.impl.reset(
                    new AsyncContextImpl(
                            NetworkingApiInterface.this.getTypeConverter(),
                            NetworkingDefinitions.__resetOutput,
                            invocationContext,
                            asyncHandle, this));
        }
    }

    /**
     * Default constructor. Delegates work to another constructor.
     * Uses backend implementation - com.vmware.appliance.impl.NetworkingImpl
     */
    public NetworkingApiInterface() 
    {
        // The cast selects the Class overload. A bare null would also match the NetworkingProvider
        // constructor and not compile.
        this((Class) null);
    }

    /**
     * Creates a new instance of the NetworkingApiInterface with a specific
     * implementation class.
     * @param implToUse Class The Java API interface implementation to use. If
     *     impl is null the implementation from
     *     com.vmware.appliance.impl.NetworkingImpl will be used.
     */
    public NetworkingApiInterface(
            Class<? extends NetworkingProvider> implToUse) 
    {
        // A null implToUse falls back to the named class. The returned object must implement
        // NetworkingProvider, or this cast throws ClassCastException.
        this(
                (NetworkingProvider) createImplInstance(implToUse, "com.vmware.appliance.impl.NetworkingImpl", NetworkingProvider.class));
    }

    /**
     * Create an instance using a specific implementation of the Java API
     * interface.
     * @param impl NetworkingProvider The Java API interface implementation to
     *     use.
     */
    public NetworkingApiInterface(NetworkingProvider impl) 
    {
        super("com.vmware.appliance.networking");
        // Validate.notNull throws IllegalArgumentException for a null backend, so impl is set
        // before any method can be invoked.
        Validate.notNull(impl);
        this.impl = impl;

        // Registration follows super(...), because each method constructor reads the identifier
        // and converter it establishes.
        this.registerMethod(new GetApiMethod());
        this.registerMethod(new UpdateApiMethod());
        this.registerMethod(new ResetApiMethod());
    }

}
