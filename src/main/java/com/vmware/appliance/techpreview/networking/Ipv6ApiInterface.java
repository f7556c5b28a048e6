/*
 * Serves IPv6 networking calls under the identifier
 * "com.vmware.appliance.techpreview.networking.ipv6" by adapting three vAPI operations (set, list
 * and get) onto one Ipv6Provider. Each inner method object pairs an operation name with its
 * Ipv6Definitions input and output types and the standard error struct, and the provider-taking
 * constructor registers it. doInvoke converts the incoming StructValue into Java arguments and
 * hands them to the provider with a fresh AsyncContextImpl. It sets nothing on asyncHandle itself,
 * so completing the call is left to the provider through that context.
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
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Service interface definition.
 */
public class Ipv6ApiInterface extends ApiInterfaceSkeleton {
    /**
     * Provider shared by all three method objects; it is assigned once after a non-null check, so
     * doInvoke uses it unchecked.
     */
    private Ipv6Provider impl;

    /**
     * Binds "set", whose argument is a list of IPv6 configuration structs.
     */
    private class SetApiMethod extends ApiMethodSkeleton {

        public SetApiMethod() {
            // The single error entry is a TypeReference resolving to the standard error struct;
            // TaskSupport.NONE marks the operation as not task-based.
            super(Ipv6ApiInterface.this.getIdentifier(),
                    "set",
                    Ipv6Definitions.__setInput,
                    Ipv6Definitions.__setOutput,
                    Ipv6ApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() { public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }}}),
                    MethodDefinition.TaskSupport.NONE);
        }
        @SuppressWarnings("unused")
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            /* Extracting parameters from inStruct */
            StructValueExtractor extr =
                    new StructValueExtractor(inStruct, Ipv6Definitions.__setInput, Ipv6ApiInterface.this.getTypeConverter());
            // The type converter turns "config" into Ipv6Types.IPv6Config objects; the unchecked
            // cast relies on __setInput describing that list type.
            List<com.vmware.appliance.techpreview.networking.Ipv6Types.IPv6Config> config = (List<com.vmware.appliance.techpreview.networking.Ipv6Types.IPv6Config>) extr.valueForField("config");
            // The context carries __setOutput, the caller's invocation context, asyncHandle and
            // this method object for the provider to finish the call with.
            Ipv6ApiInterface.this.impl.set(config, new AsyncContextImpl(
                    Ipv6ApiInterface.this.getTypeConverter(), Ipv6Definitions.__setOutput,
                    invocationContext, asyncHandle, this));
        }
    }
    /**
     * Binds "list", which takes no arguments.
     */
    private class ListApiMethod extends ApiMethodSkeleton {

        public ListApiMethod() {
            super(Ipv6ApiInterface.this.getIdentifier(),
                    "list",
                    Ipv6Definitions.__listInput,
                    Ipv6Definitions.__listOutput,
                    Ipv6ApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() { public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }}}),
                    MethodDefinition.TaskSupport.NONE);
        }
        /**
         * No StructValueExtractor is built because list has no parameters; only __listOutput goes
         * into the context.
         */
        @SuppressWarnings("unused")
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            /* No parameters to extract from inStruct */

            Ipv6ApiInterface.this.impl.list(new AsyncContextImpl(
                    Ipv6ApiInterface.this.getTypeConverter(), Ipv6Definitions.__listOutput,
                    invocationContext, asyncHandle, this));
        }
    }
    /**
     * Binds "get", which takes the "interfaces" list of strings.
     */
    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            super(Ipv6ApiInterface.this.getIdentifier(),
                    "get",
                    Ipv6Definitions.__getInput,
                    Ipv6Definitions.__getOutput,
                    Ipv6ApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() { public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }}}),
                    MethodDefinition.TaskSupport.NONE);
        }
        @SuppressWarnings("unused")
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            /* Extracting parameters from inStruct */
            StructValueExtractor extr =
                    new StructValueExtractor(inStruct, Ipv6Definitions.__getInput, Ipv6ApiInterface.this.getTypeConverter());
            // Read by field name against __getInput; the cast is unchecked and rests on that
            // definition.
            List<java.lang.String> interfaces = (List<java.lang.String>) extr.valueForField("interfaces");
            // Uses __getOutput so the provider's reply is converted to get's declared output type.
            Ipv6ApiInterface.this.impl.get(interfaces, new AsyncContextImpl(
                    Ipv6ApiInterface.this.getTypeConverter(), Ipv6Definitions.__getOutput,
                    invocationContext, asyncHandle, this));
        }
    }

    /**
     * The cast to Class picks the Class overload; a bare null would match both that and the
     * Ipv6Provider constructor.
     */
    public Ipv6ApiInterface() {
        this((Class<? extends Ipv6Provider>) null);
    }

    /**
     * Gets the provider from the inherited createImplInstance, passing the requested class, the
     * default class name "com.vmware.appliance.techpreview.networking.impl.Ipv6Impl" and
     * Ipv6Provider as the expected type.
     */
    public Ipv6ApiInterface(Class<? extends Ipv6Provider> implClass) {
        this(createImplInstance(implClass, "com.vmware.appliance.techpreview.networking.impl.Ipv6Impl", Ipv6Provider.class));
    }

    /**
     * super must run first, because the inner method constructors read this object's identifier
     * and type converter. Validate.notNull throws IllegalArgumentException on a null provider
     * before anything is registered.
     */
    public Ipv6ApiInterface(Ipv6Provider impl) {
        super("com.vmware.appliance.techpreview.networking.ipv6");
        Validate.notNull(impl);
        this.impl = impl;

        // Registered in the order set, list, get.
        registerMethod(new SetApiMethod());
        registerMethod(new ListApiMethod());
        registerMethod(new GetApiMethod());
    }
}
