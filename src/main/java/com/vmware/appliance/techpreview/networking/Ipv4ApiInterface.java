/*
 * Serves IPv4 networking calls under the identifier
 * "com.vmware.appliance.techpreview.networking.ipv4" by adapting four vAPI operations (renew, set,
 * list and get) onto one Ipv4Provider. Each inner method object pairs an operation name with its
 * input and output types from Ipv4Definitions and the standard error struct, and the
 * provider-taking constructor registers each one once. On a call, doInvoke turns the incoming
 * StructValue into Java arguments and passes them to the shared provider together with a fresh
 * AsyncContextImpl. doInvoke sets no result itself, so finishing the call is left to the provider
 * through that context. The other two constructors only decide which provider instance is used.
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
public class Ipv4ApiInterface extends ApiInterfaceSkeleton {
    /**
     * Provider shared by all four method objects; it is assigned once in the constructor after a
     * non-null check, so doInvoke dereferences it without checking.
     */
    private Ipv4Provider impl;

    /**
     * Binds the "renew" operation to its Ipv4Definitions input and output types.
     */
    private class RenewApiMethod extends ApiMethodSkeleton {

        public RenewApiMethod() {
            // The error list has one entry, a TypeReference whose resolve() returns the standard
            // error struct, so the struct is read through resolve() and not at this point;
            // TaskSupport.NONE declares the operation as not task-based.
            super(Ipv4ApiInterface.this.getIdentifier(),
                    "renew",
                    Ipv4Definitions.__renewInput,
                    Ipv4Definitions.__renewOutput,
                    Ipv4ApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() { public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }}}),
                    MethodDefinition.TaskSupport.NONE);
        }
        /**
         * Reads the "interfaces" field by name from the input struct, converted through this
         * interface's type converter, and hands it to the provider.
         */
        @SuppressWarnings("unused")
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            /* Extracting parameters from inStruct */
            StructValueExtractor extr =
                    new StructValueExtractor(inStruct, Ipv4Definitions.__renewInput, Ipv4ApiInterface.this.getTypeConverter());
            // The cast is unchecked; the element type rests on __renewInput describing
            // "interfaces" as a list of strings.
            List<java.lang.String> interfaces = (List<java.lang.String>) extr.valueForField("interfaces");
            // The context carries __renewOutput so the provider's result can be converted to the
            // declared output type, along with asyncHandle and this method object.
            Ipv4ApiInterface.this.impl.renew(interfaces, new AsyncContextImpl(
                    Ipv4ApiInterface.this.getTypeConverter(), Ipv4Definitions.__renewOutput,
                    invocationContext, asyncHandle, this));
        }
    }
    /**
     * Binds "set", whose single argument is a list of IPv4 configuration structs.
     */
    private class SetApiMethod extends ApiMethodSkeleton {

        public SetApiMethod() {
            super(Ipv4ApiInterface.this.getIdentifier(),
                    "set",
                    Ipv4Definitions.__setInput,
                    Ipv4Definitions.__setOutput,
                    Ipv4ApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() { public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }}}),
                    MethodDefinition.TaskSupport.NONE);
        }
        @SuppressWarnings("unused")
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            /* Extracting parameters from inStruct */
            StructValueExtractor extr =
                    new StructValueExtractor(inStruct, Ipv4Definitions.__setInput, Ipv4ApiInterface.this.getTypeConverter());
            // The type converter turns the "config" field into Ipv4Types.IPv4Config objects before
            // the provider receives them.
            List<com.vmware.appliance.techpreview.networking.Ipv4Types.IPv4Config> config = (List<com.vmware.appliance.techpreview.networking.Ipv4Types.IPv4Config>) extr.valueForField("config");
            Ipv4ApiInterface.this.impl.set(config, new AsyncContextImpl(
                    Ipv4ApiInterface.this.getTypeConverter(), Ipv4Definitions.__setOutput,
                    invocationContext, asyncHandle, this));
        }
    }
    /**
     * Binds "list", which takes no arguments.
     */
    private class ListApiMethod extends ApiMethodSkeleton {

        public ListApiMethod() {
            super(Ipv4ApiInterface.this.getIdentifier(),
                    "list",
                    Ipv4Definitions.__listInput,
                    Ipv4Definitions.__listOutput,
                    Ipv4ApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() { public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }}}),
                    MethodDefinition.TaskSupport.NONE);
        }
        /**
         * With no parameters, no StructValueExtractor is built and inStruct is not read; only the
         * output type goes into the context.
         */
        @SuppressWarnings("unused")
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            /* No parameters to extract from inStruct */

            Ipv4ApiInterface.this.impl.list(new AsyncContextImpl(
                    Ipv4ApiInterface.this.getTypeConverter(), Ipv4Definitions.__listOutput,
                    invocationContext, asyncHandle, this));
        }
    }
    /**
     * Binds "get", which reads the same "interfaces" field name as renew but checks it against
     * __getInput.
     */
    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            super(Ipv4ApiInterface.this.getIdentifier(),
                    "get",
                    Ipv4Definitions.__getInput,
                    Ipv4Definitions.__getOutput,
                    Ipv4ApiInterface.this.getTypeConverter(),
                    Arrays.asList(new Type[]{new TypeReference<StructType>() { public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }}}),
                    MethodDefinition.TaskSupport.NONE);
        }
        @SuppressWarnings("unused")
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            /* Extracting parameters from inStruct */
            StructValueExtractor extr =
                    new StructValueExtractor(inStruct, Ipv4Definitions.__getInput, Ipv4ApiInterface.this.getTypeConverter());
            List<java.lang.String> interfaces = (List<java.lang.String>) extr.valueForField("interfaces");
            // Uses __getOutput, so the provider's reply is converted to get's declared output type
            // and not renew's.
            Ipv4ApiInterface.this.impl.get(interfaces, new AsyncContextImpl(
                    Ipv4ApiInterface.this.getTypeConverter(), Ipv4Definitions.__getOutput,
                    invocationContext, asyncHandle, this));
        }
    }

    /**
     * The cast to Class makes the null pick the Class overload; a bare null would match both the
     * Class and the Ipv4Provider constructors and would not compile.
     */
    public Ipv4ApiInterface() {
        this((Class<? extends Ipv4Provider>) null);
    }

    /**
     * Gets the provider from the inherited createImplInstance, passing the requested class
     * (possibly null), the default class name
     * "com.vmware.appliance.techpreview.networking.impl.Ipv4Impl" and Ipv4Provider as the expected
     * type, then continues through the validating constructor.
     */
    public Ipv4ApiInterface(Class<? extends Ipv4Provider> implClass) {
        this(createImplInstance(implClass, "com.vmware.appliance.techpreview.networking.impl.Ipv4Impl", Ipv4Provider.class));
    }

    /**
     * super must run first, because each inner method constructor reads getIdentifier() and
     * getTypeConverter() from this object. Validate.notNull throws IllegalArgumentException on a
     * null provider before any method is registered.
     */
    public Ipv4ApiInterface(Ipv4Provider impl) {
        super("com.vmware.appliance.techpreview.networking.ipv4");
        Validate.notNull(impl);
        this.impl = impl;

        // Registered in the order renew, set, list, get; each method object captures this
        // interface as its outer instance.
        registerMethod(new RenewApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new ListApiMethod());
        registerMethod(new GetApiMethod());
    }
}
