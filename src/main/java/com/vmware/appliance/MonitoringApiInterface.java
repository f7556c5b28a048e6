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
 * Server skeleton of the <code>com.vmware.appliance.monitoring</code>
 * interface; dispatches calls to an asynchronous backend.
 *
 * @see MonitoringProvider
 */
public class MonitoringApiInterface
        extends ApiInterfaceSkeleton {

    /**
     * Backend implementation that handles the calls of this interface.
     */
    private MonitoringProvider impl;

    /**
     * Implementation of the <b>query</b> method defined in this VAPI interface.
     * Extracts the input parameters before invoking the backend method. The
     * result produced by the backend method is converted to a vAPI value.
     */
    private class QueryApiMethod extends ApiMethodSkeleton {
        /**
         * Initialize invoking info(entry, input/output definitions, supported
         * error, task support) for this method.
         */
        public QueryApiMethod() {
            // The identifier and type converter come from the outer skeleton, so this method
            // object can only be built after the outer super(...) call has run, as the last
            // constructor does.
            super(MonitoringApiInterface.this.getIdentifier(),
                    "query",
                    MonitoringDefinitions.__queryInput,
                    MonitoringDefinitions.__queryOutput,
                    MonitoringApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() {
                        // The error type is returned from resolve() on demand, so the standard
                        // error definition is read when the framework asks for it, not while this
                        // method is being constructed.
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
            // The extractor must use __queryInput, the same input type passed to the super
            // constructor, or field lookups will not match the declared input.
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    MonitoringDefinitions.__queryInput,
                    MonitoringApiInterface.this.getTypeConverter());
            // The name "item" must match a field of __queryInput. The cast holds only while the
            // converter maps that field to MonitoredItemDataRequest.
            MonitoringTypes.MonitoredItemDataRequest item = 
                (MonitoringTypes.MonitoredItemDataRequest) extr.valueForField("item");

            // No result is set here. The backend completes asyncHandle through this context, which
            // converts its value with __queryOutput. Returning from doInvoke does not mean the
            // call has finished.
            MonitoringApiInterface.this.impl.query(
                    item,
                    new AsyncContextImpl(
                            MonitoringApiInterface.this.getTypeConverter(),
                            MonitoringDefinitions.__queryOutput,
                            invocationContext,
                            asyncHandle, this));
        }
    }

    /**
     * Implementation of the <b>list</b> method defined in this VAPI interface.
     * Invokes the backend method; the result it produces is converted to a
     * vAPI value.
     */
    private class ListApiMethod extends ApiMethodSkeleton {
        /**
         * Initialize invoking info(entry, input/output definitions, supported
         * error, task support) for this method.
         */
        public ListApiMethod() {
            super(MonitoringApiInterface.this.getIdentifier(),
                    "list",
                    MonitoringDefinitions.__listInput,
                    MonitoringDefinitions.__listOutput,
                    MonitoringApiInterface.this.getTypeConverter(),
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
            // list declares no input, so inStruct is never read. Completion rests entirely with
            // the backend calling the context.
            MonitoringApiInterface.this.impl.list(
                    new AsyncContextImpl(
                            MonitoringApiInterface.this.getTypeConverter(),
                            MonitoringDefinitions.__listOutput,
                            invocationContext,
                            asyncHandle, this));
        }
    }

    /**
     * Implementation of the <b>get</b> method defined in this VAPI interface.
     * Extracts the input parameters before invoking the backend method. The
     * result produced by the backend method is converted to a vAPI value.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        /**
         * Initialize invoking info(entry, input/output definitions, supported
         * error, task support) for this method.
         */
        public GetApiMethod() {
            super(MonitoringApiInterface.this.getIdentifier(),
                    "get",
                    MonitoringDefinitions.__getInput,
                    MonitoringDefinitions.__getOutput,
                    MonitoringApiInterface.this.getTypeConverter(),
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
                    MonitoringApiInterface.this.getTypeConverter());
            // "stat_id" must match a field name of __getInput. The cast assumes the converter
            // yields a String for that field.
            String statId = (String) extr.valueForField("stat_id");

            // As with query, the backend owns completion: asyncHandle is only set once it reports
            // through this context.
            MonitoringApiInterface.this.impl.get(
                    statId,
                    new AsyncContextImpl(
                            MonitoringApiInterface.this.getTypeConverter(),
                            MonitoringDefinitions.__getOutput,
                            invocationContext,
                            asyncHandle, this));
        }
    }

    /**
     * Default constructor. Delegates work to another constructor.
     * Uses backend implementation - com.vmware.appliance.impl.MonitoringImpl
     */
    public MonitoringApiInterface() 
    {
        // The cast selects the Class overload. A bare null would match both the Class and
        // MonitoringProvider constructors and would not compile.
        this((Class) null);
    }

    /**
     * Creates a new instance of the MonitoringApiInterface with a specific
     * implementation class.
     * @param implToUse Class The Java API interface implementation to use. If
     *     impl is null the implementation from
     *     com.vmware.appliance.impl.MonitoringImpl will be used.
     */
    public MonitoringApiInterface(
            Class<? extends MonitoringProvider> implToUse) 
    {
        // A null implToUse falls back to the named class. Whatever createImplInstance returns must
        // implement MonitoringProvider, or this cast throws ClassCastException.
        this(
                (MonitoringProvider) createImplInstance(implToUse, "com.vmware.appliance.impl.MonitoringImpl", MonitoringProvider.class));
    }

    /**
     * Create an instance using a specific implementation of the Java API
     * interface.
     * @param impl MonitoringProvider The Java API interface implementation to
     *     use.
     */
    public MonitoringApiInterface(MonitoringProvider impl) 
    {
        super("com.vmware.appliance.monitoring");
        // A null backend makes Validate.notNull throw IllegalArgumentException, so impl is never
        // null once construction completes.
        Validate.notNull(impl);
        this.impl = impl;

        // Registration comes after super(...) and after impl is set, because each method
        // constructor reads the skeleton's identifier and type converter.
        this.registerMethod(new QueryApiMethod());
        this.registerMethod(new ListApiMethod());
        this.registerMethod(new GetApiMethod());
    }

}
