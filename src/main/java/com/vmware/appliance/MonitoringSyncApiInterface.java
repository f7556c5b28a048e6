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

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * Server skeleton of the <code>com.vmware.appliance.monitoring</code>
 * interface; dispatches calls to a synchronous backend.
 *
 * @see MonitoringSyncProvider
 */
public class MonitoringSyncApiInterface
        extends ApiInterfaceSkeleton {

    /**
     * Backend implementation that handles the calls of this interface.
     */
    private MonitoringSyncProvider impl;

    /**
     * Implementation of the <b>query</b> method defined in this VAPI interface.
     * Extracts the input parameters before invoking the backend method and
     * converts the result it produces to a vAPI value.
     */
    private class QueryApiMethod extends ApiMethodSkeleton {
        /**
         * Initialize invoking info(entry, input/output definitions, supported
         * error, task support) for this method.
         */
        public QueryApiMethod() {
            // Input, output and error types declared here must agree with the ones used in
            // doInvoke below, since the framework describes the method with these.
            super(MonitoringSyncApiInterface.this.getIdentifier(),
                    "query",
                    MonitoringDefinitions.__queryInput,
                    MonitoringDefinitions.__queryOutput,
                    MonitoringSyncApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() {
                        // resolve() runs only when the error type is requested, not during
                        // registration.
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
            // Extraction runs before the try, so a failure here, such as a failed cast, propagates
            // out of doInvoke instead of becoming an error result.
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    MonitoringDefinitions.__queryInput,
                    MonitoringSyncApiInterface.this.getTypeConverter());
            // The name "item" must match a field of __queryInput. The cast assumes the converter
            // produces MonitoredItemDataRequest.
            MonitoringTypes.MonitoredItemDataRequest item = 
                (MonitoringTypes.MonitoredItemDataRequest) extr.valueForField("item");
                // Both the backend call and the conversion of its output sit inside the try, so a
                // RuntimeException from either one is reported as an error result.
                try {
                    com.vmware.vapi.bindings.type.Type outputType = MonitoringDefinitions.__queryOutput;
                    Object out =
                            MonitoringSyncApiInterface.this.impl.query(
                                    item,
                                    invocationContext);
                    // The backend result is converted with __queryOutput. It must therefore be a
                    // value of the binding type that output describes.
                    MethodResult mr = MethodResult
                            .newResult(MonitoringSyncApiInterface.this
                                    .getTypeConverter().convertToVapi(out,
                                            outputType));

                    // Unlike the asynchronous skeleton, the handle is completed before doInvoke
                    // returns.
                    asyncHandle.setResult(mr);
                } catch (RuntimeException e) {
                    // Only RuntimeException is caught. Errors and anything thrown outside the try
                    // propagate to the caller of doInvoke.
                    asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
                }
        }
    }

    /**
     * Implementation of the <b>list</b> method defined in this VAPI interface.
     * Invokes the backend method and converts the result it produces to a
     * vAPI value.
     */
    private class ListApiMethod extends ApiMethodSkeleton {
        /**
         * Initialize invoking info(entry, input/output definitions, supported
         * error, task support) for this method.
         */
        public ListApiMethod() {
            super(MonitoringSyncApiInterface.this.getIdentifier(),
                    "list",
                    MonitoringDefinitions.__listInput,
                    MonitoringDefinitions.__listOutput,
                    MonitoringSyncApiInterface.this.getTypeConverter(),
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
                    // list takes no input, so inStruct is never read. Conversion still uses
                    // __listOutput.
                    com.vmware.vapi.bindings.type.Type outputType = MonitoringDefinitions.__listOutput;
                    Object out =
                            MonitoringSyncApiInterface.this.impl.list(
                                    invocationContext);
                    MethodResult mr = MethodResult
                            .newResult(MonitoringSyncApiInterface.this
                                    .getTypeConverter().convertToVapi(out,
                                            outputType));

                    asyncHandle.setResult(mr);
                } catch (RuntimeException e) {
                    // Same rule as query: a backend or conversion RuntimeException becomes an
                    // error result.
                    asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
                }
        }
    }

    /**
     * Implementation of the <b>get</b> method defined in this VAPI interface.
     * Extracts the input parameters before invoking the backend method and
     * converts the result it produces to a vAPI value.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        /**
         * Initialize invoking info(entry, input/output definitions, supported
         * error, task support) for this method.
         */
        public GetApiMethod() {
            super(MonitoringSyncApiInterface.this.getIdentifier(),
                    "get",
                    MonitoringDefinitions.__getInput,
                    MonitoringDefinitions.__getOutput,
                    MonitoringSyncApiInterface.this.getTypeConverter(),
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
                    MonitoringDefinitions.__getInput,
                    MonitoringSyncApiInterface.this.getTypeConverter());
            // "stat_id" must match a field name of __getInput. It is read outside the try, so a
            // failed cast is not turned into an error result.
            String statId = (String) extr.valueForField("stat_id");

                try {
                    com.vmware.vapi.bindings.type.Type outputType = MonitoringDefinitions.__getOutput;
                    Object out =
                            MonitoringSyncApiInterface.this.impl.get(
                                    statId,
                                    invocationContext);
                    // The value from get is converted with __getOutput before the handle is
                    // completed.
                    MethodResult mr = MethodResult
                            .newResult(MonitoringSyncApiInterface.this
                                    .getTypeConverter().convertToVapi(out,
                                            outputType));

                    asyncHandle.setResult(mr);
                } catch (RuntimeException e) {
                    asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
                }
        }
    }

    /**
     * Default constructor. Delegates work to another constructor.
     * Uses backend implementation - com.vmware.appliance.impl.MonitoringImpl
     */
    public MonitoringSyncApiInterface() 
    {
        // The cast selects the Class overload. A bare null would be ambiguous with the
        // MonitoringSyncProvider constructor.
        this((Class) null);
    }

    /**
     * Creates a new instance of the MonitoringSyncApiInterface with a specific
     * implementation class.
     * @param implToUse Class The Java API interface implementation to use. If
     *     impl is null the implementation from
     *     com.vmware.appliance.impl.MonitoringImpl will be used.
     */
    public MonitoringSyncApiInterface(
            Class<? extends MonitoringSyncProvider> implToUse) 
    {
        // This falls back to the same class name as the asynchronous skeleton. Any instance
        // returned must implement MonitoringSyncProvider, or this cast throws ClassCastException.
        this(
                (MonitoringSyncProvider) createImplInstance(implToUse, "com.vmware.appliance.impl.MonitoringImpl", MonitoringSyncProvider.class));
    }

    /**
     * Create an instance using a specific implementation of the Java API
     * interface.
     * @param impl MonitoringSyncProvider The Java API interface implementation to
     *     use.
     */
    public MonitoringSyncApiInterface(MonitoringSyncProvider impl) 
    {
        super("com.vmware.appliance.monitoring");
        // A null backend causes IllegalArgumentException, so impl is non-null for every registered
        // method.
        Validate.notNull(impl);
        this.impl = impl;

        // Each method constructor reads the identifier and converter set by super(...), so
        // registration must follow it.
        this.registerMethod(new QueryApiMethod());
        this.registerMethod(new ListApiMethod());
        this.registerMethod(new GetApiMethod());
    }

}
