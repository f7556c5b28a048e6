/*
 * Serves the same four IPv4 operations under the same identifier as the asynchronous variant, but
 * is backed by an Ipv4SyncProvider whose methods return their results directly. Each inner method
 * object registers an operation name with its Ipv4Definitions input and output types and the
 * standard error type. On a call, doInvoke unpacks the StructValue, calls the provider on the
 * calling thread and fills asyncHandle before it returns. Renew and set answer with VoidValue.
 * List and get convert the provider's return value to vAPI data against their output type. A
 * RuntimeException from the provider call or that conversion becomes an error result through the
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
public class Ipv4SyncApiInterface extends ApiInterfaceSkeleton {
    /**
     * Synchronous provider shared by all four method objects; it is assigned once in the
     * constructor after a non-null check.
     */
    private Ipv4SyncProvider impl;

    /**
     * Binds "renew" to its Ipv4Definitions input and output types and a single declared error
     * type.
     */
    private class RenewApiMethod extends ApiMethodSkeleton {

        public RenewApiMethod() {
            // The error entry is a TypeReference that resolves to the standard error struct;
            // TaskSupport.NONE declares the operation as not task-based.
            super(Ipv4SyncApiInterface.this.getIdentifier(),
                    "renew",
                    Ipv4Definitions.__renewInput,
                    Ipv4Definitions.__renewOutput,
                    Ipv4SyncApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() { public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }}}),
                    MethodDefinition.TaskSupport.NONE);
        }
        /**
         * Extraction sits before the try, so a RuntimeException while reading "interfaces" leaves
         * doInvoke instead of becoming an error result.
         */
        @SuppressWarnings("unused")
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            /* Extracting parameters from inStruct */
            StructValueExtractor extr =
                    new StructValueExtractor(inStruct, Ipv4Definitions.__renewInput, Ipv4SyncApiInterface.this.getTypeConverter());
            // The unchecked cast relies on __renewInput describing "interfaces" as a list of
            // strings.
            List<java.lang.String> interfaces = (List<java.lang.String>) extr.valueForField("interfaces");
            try {
                // The invocation context is passed through unchanged alongside the extracted list.
                Ipv4SyncApiInterface.this.impl.renew(interfaces,invocationContext);
                // renew returns nothing, so success is reported as the singleton VoidValue instead
                // of a converted value.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch(RuntimeException ex) {
                // Only RuntimeException is caught; anything else thrown by the provider propagates
                // out of doInvoke with no result set on asyncHandle.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
    /**
     * Binds "set", whose argument is a list of IPv4 configuration structs.
     */
    private class SetApiMethod extends ApiMethodSkeleton {

        public SetApiMethod() {
            super(Ipv4SyncApiInterface.this.getIdentifier(),
                    "set",
                    Ipv4Definitions.__setInput,
                    Ipv4Definitions.__setOutput,
                    Ipv4SyncApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() { public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }}}),
                    MethodDefinition.TaskSupport.NONE);
        }
        @SuppressWarnings("unused")
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            /* Extracting parameters from inStruct */
            StructValueExtractor extr =
                    new StructValueExtractor(inStruct, Ipv4Definitions.__setInput, Ipv4SyncApiInterface.this.getTypeConverter());
            // The type converter turns "config" into Ipv4Types.IPv4Config objects; this step is
            // also outside the try.
            List<com.vmware.appliance.techpreview.networking.Ipv4Types.IPv4Config> config = (List<com.vmware.appliance.techpreview.networking.Ipv4Types.IPv4Config>) extr.valueForField("config");
            try {
                Ipv4SyncApiInterface.this.impl.set(config,invocationContext);
                // set also returns nothing, so success is the VoidValue singleton.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch(RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
    /**
     * Binds "list", which takes no arguments, so doInvoke reads nothing from inStruct.
     */
    private class ListApiMethod extends ApiMethodSkeleton {

        public ListApiMethod() {
            super(Ipv4SyncApiInterface.this.getIdentifier(),
                    "list",
                    Ipv4Definitions.__listInput,
                    Ipv4Definitions.__listOutput,
                    Ipv4SyncApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() { public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }}}),
                    MethodDefinition.TaskSupport.NONE);
        }
        @SuppressWarnings("unused")
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            /* No parameters to extract from inStruct */

            try {
                // The provider's return value is converted against __listOutput and then wrapped.
                // Because the conversion runs inside the try, a RuntimeException from it is
                // reported the same way as one from the provider.
                asyncHandle.setResult(MethodResult.newResult(
                    Ipv4SyncApiInterface.this.getTypeConverter().convertToVapi(
                        Ipv4SyncApiInterface.this.impl.list(invocationContext),
                        Ipv4Definitions.__listOutput)));
            } catch(RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
    /**
     * Binds "get", which reads the "interfaces" field checked against __getInput.
     */
    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            super(Ipv4SyncApiInterface.this.getIdentifier(),
                    "get",
                    Ipv4Definitions.__getInput,
                    Ipv4Definitions.__getOutput,
                    Ipv4SyncApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() { public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }}}),
                    MethodDefinition.TaskSupport.NONE);
        }
        @SuppressWarnings("unused")
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            /* Extracting parameters from inStruct */
            StructValueExtractor extr =
                    new StructValueExtractor(inStruct, Ipv4Definitions.__getInput, Ipv4SyncApiInterface.this.getTypeConverter());
            List<java.lang.String> interfaces = (List<java.lang.String>) extr.valueForField("interfaces");
            try {
                // Converts the provider's reply against __getOutput; using another operation's
                // output type here would mismatch the declared method definition.
                asyncHandle.setResult(MethodResult.newResult(
                   Ipv4SyncApiInterface.this.getTypeConverter().convertToVapi(
                        Ipv4SyncApiInterface.this.impl.get(interfaces,invocationContext),
                        Ipv4Definitions.__getOutput)));
            } catch(RuntimeException ex) {
                // Error path for get, matching the other operations: the exception is turned into
                // a vAPI error value by the inherited toErrorValue.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * The cast to Class selects the Class overload for null; a bare null would be ambiguous with
     * the provider constructor.
     */
    public Ipv4SyncApiInterface() {
        this((Class<? extends Ipv4SyncProvider>) null);
    }

    /**
     * Passes the same default class name as the asynchronous IPv4 variant to createImplInstance,
     * but with Ipv4SyncProvider as the expected type.
     */
    public Ipv4SyncApiInterface(Class<? extends Ipv4SyncProvider> implClass) {
        this(createImplInstance(implClass, "com.vmware.appliance.techpreview.networking.impl.Ipv4Impl", Ipv4SyncProvider.class));
    }

    /**
     * super runs first because the inner method constructors read this object's identifier and
     * type converter. A null provider makes Validate.notNull throw IllegalArgumentException before
     * anything is registered.
     */
    public Ipv4SyncApiInterface(Ipv4SyncProvider impl) {
        super("com.vmware.appliance.techpreview.networking.ipv4");
        Validate.notNull(impl);
        this.impl = impl;

        // Registered in the order renew, set, list, get.
        registerMethod(new RenewApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new ListApiMethod());
        registerMethod(new GetApiMethod());
    }
}
