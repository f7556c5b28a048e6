/*
 * Serves the same three IPv6 operations under the same identifier as the asynchronous IPv6
 * variant, but is backed by an Ipv6SyncProvider whose methods return directly. Each inner method
 * object registers an operation name with its Ipv6Definitions input and output types and the
 * standard error type. On a call, doInvoke unpacks the StructValue, calls the provider on the
 * calling thread and sets a result on asyncHandle before returning. set answers with VoidValue,
 * while list and get convert the provider's return value against their output type. A
 * RuntimeException from the provider call or that conversion is turned into an error result by the
 * inherited toErrorValue.
 */
package com.vmware.appliance.techpreview.networking;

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
 * Service interface definition.
 */
public class Ipv6SyncApiInterface extends ApiInterfaceSkeleton {
    /**
     * Synchronous provider shared by all three method objects; it is assigned once in the
     * constructor after a non-null check.
     */
    private Ipv6SyncProvider impl;

    /**
     * Binds "set", whose argument is a list of IPv6 configuration structs.
     */
    private class SetApiMethod extends ApiMethodSkeleton {

        public SetApiMethod() {
            // The error entry is a TypeReference resolving to the standard error struct;
            // TaskSupport.NONE declares the operation as not task-based.
            super(Ipv6SyncApiInterface.this.getIdentifier(),
                    "set",
                    Ipv6Definitions.__setInput,
                    Ipv6Definitions.__setOutput,
                    Ipv6SyncApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() { public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }}}),
                    MethodDefinition.TaskSupport.NONE);
        }
        @SuppressWarnings("unused")
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            /* Extracting parameters from inStruct */
            StructValueExtractor extr =
                    new StructValueExtractor(inStruct, Ipv6Definitions.__setInput, Ipv6SyncApiInterface.this.getTypeConverter());
            // Extraction runs before the try, so a RuntimeException while converting "config"
            // leaves doInvoke instead of becoming an error result.
            List<com.vmware.appliance.techpreview.networking.Ipv6Types.IPv6Config> config = (List<com.vmware.appliance.techpreview.networking.Ipv6Types.IPv6Config>) extr.valueForField("config");
            try {
                // The invocation context is passed through unchanged alongside the converted list.
                Ipv6SyncApiInterface.this.impl.set(config,invocationContext);
                // set returns nothing, so success is reported as the singleton VoidValue.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch(RuntimeException ex) {
                // Only RuntimeException is caught; other throwables propagate out of doInvoke with
                // no result set on asyncHandle.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
    /**
     * Binds "list", which takes no arguments, so inStruct is not read.
     */
    private class ListApiMethod extends ApiMethodSkeleton {

        public ListApiMethod() {
            super(Ipv6SyncApiInterface.this.getIdentifier(),
                    "list",
                    Ipv6Definitions.__listInput,
                    Ipv6Definitions.__listOutput,
                    Ipv6SyncApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() { public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }}}),
                    MethodDefinition.TaskSupport.NONE);
        }
        @SuppressWarnings("unused")
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            /* No parameters to extract from inStruct */

            try {
                // The provider's return value is converted against __listOutput and then wrapped.
                // The conversion sits inside the try, so its RuntimeException is reported like a
                // provider failure.
                asyncHandle.setResult(MethodResult.newResult(
                    Ipv6SyncApiInterface.this.getTypeConverter().convertToVapi(
                        Ipv6SyncApiInterface.this.impl.list(invocationContext),
                        Ipv6Definitions.__listOutput)));
            } catch(RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
    /**
     * Binds "get", which reads the "interfaces" list of strings checked against __getInput.
     */
    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            super(Ipv6SyncApiInterface.this.getIdentifier(),
                    "get",
                    Ipv6Definitions.__getInput,
                    Ipv6Definitions.__getOutput,
                    Ipv6SyncApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() { public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }}}),
                    MethodDefinition.TaskSupport.NONE);
        }
        @SuppressWarnings("unused")
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            /* Extracting parameters from inStruct */
            StructValueExtractor extr =
                    new StructValueExtractor(inStruct, Ipv6Definitions.__getInput, Ipv6SyncApiInterface.this.getTypeConverter());
            // The unchecked cast relies on __getInput describing "interfaces" as a list of
            // strings; this read is outside the try.
            List<java.lang.String> interfaces = (List<java.lang.String>) extr.valueForField("interfaces");
            try {
                // Converts the provider's reply against __getOutput, the type the method
                // definition declares for get.
                asyncHandle.setResult(MethodResult.newResult(
                   Ipv6SyncApiInterface.this.getTypeConverter().convertToVapi(
                        Ipv6SyncApiInterface.this.impl.get(interfaces,invocationContext),
                        Ipv6Definitions.__getOutput)));
            } catch(RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * The cast to Class selects the Class overload for null; a bare null would be ambiguous with
     * the provider constructor.
     */
    public Ipv6SyncApiInterface() {
        this((Class<? extends Ipv6SyncProvider>) null);
    }

    /**
     * Passes the same default class name as the asynchronous IPv6 variant to createImplInstance,
     * with Ipv6SyncProvider as the expected type.
     */
    public Ipv6SyncApiInterface(Class<? extends Ipv6SyncProvider> implClass) {
        this(createImplInstance(implClass, "com.vmware.appliance.techpreview.networking.impl.Ipv6Impl", Ipv6SyncProvider.class));
    }

    /**
     * super runs first because the inner method constructors read this object's identifier and
     * type converter. A null provider makes Validate.notNull throw IllegalArgumentException before
     * registration.
     */
    public Ipv6SyncApiInterface(Ipv6SyncProvider impl) {
        super("com.vmware.appliance.techpreview.networking.ipv6");
        Validate.notNull(impl);
        this.impl = impl;

        // Registered in the order set, list, get.
        registerMethod(new SetApiMethod());
        registerMethod(new ListApiMethod());
        registerMethod(new GetApiMethod());
    }
}
