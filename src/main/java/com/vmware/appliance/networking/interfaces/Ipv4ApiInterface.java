/*
 * Exposes IPv4 configuration of a named network interface as an asynchronous vAPI service,
 * com.vmware.appliance.networking.interfaces.ipv4. The set and get method classes each declare
 * their operation's input, output and error types. They pull the interface name, and for set the
 * config, out of the request struct. They then forward these to the Ipv4Provider held in impl. The
 * provider answers through an AsyncContextImpl tied to the caller's handle, so this class never
 * writes a result itself. impl must be assigned before the methods are registered, because every
 * dispatch reads it.
 */
package com.vmware.appliance.networking.interfaces;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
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
 * Server-side skeleton that dispatches the set and get operations to an
 * {@link Ipv4Provider}.
 */
public class Ipv4ApiInterface extends ApiInterfaceSkeleton {
    /**
     * Single provider shared by both operations; set once by the constructor and non-null after
     * validation.
     */
    private Ipv4Provider impl;

    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            // set declares four error types: notFound, notAllowedInCurrentState, resourceBusy and
            // the generic error. Each is a TypeReference whose resolve() returns the matching
            // standard struct definition, and TaskSupport.NONE keeps the operation out of task
            // mode.
            super(Ipv4ApiInterface.this.getIdentifier(), "set", Ipv4Definitions.__setInput, Ipv4Definitions.__setOutput,
                    Ipv4ApiInterface.this.getTypeConverter(), Arrays.asList(                            new TypeReference<StructType>() {
                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                }
                            } , 
                            new TypeReference<StructType>() {
                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;
                                }
                            } , 
                            new TypeReference<StructType>() {
                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.resourceBusy;
                                }
                            } , 
                            new TypeReference<StructType>() {
                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                                }
                            } ), MethodDefinition.TaskSupport.NONE);
        }

        public void doInvoke(InvocationContext invocationContext, StructValue in,
                AsyncHandle<MethodResult> handle) {
                StructValueExtractor extr = new StructValueExtractor(in, Ipv4Definitions.__setInput, getTypeConverter());
                // "interface_name" and "config" must match the field names in
                // Ipv4Definitions.__setInput, and the casts assume the converter yields a String
                // and an Ipv4Types.Config for them.
                String interfaceName = (String) extr.valueForField("interface_name");
                Ipv4Types.Config config = (Ipv4Types.Config) extr.valueForField("config");
                // Returns as soon as the call is handed off; the provider completes handle later
                // through the context, which carries the void output definition.
                impl.set(interfaceName, config, new AsyncContextImpl(getTypeConverter(), Ipv4Definitions.__setOutput, invocationContext, handle, this));
        }
    }

    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            // get declares only notFound and the generic error, two fewer error types than set.
            super(Ipv4ApiInterface.this.getIdentifier(), "get", Ipv4Definitions.__getInput, Ipv4Definitions.__getOutput,
                    Ipv4ApiInterface.this.getTypeConverter(), Arrays.asList(                            new TypeReference<StructType>() {
                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                                }
                            } , 
                            new TypeReference<StructType>() {
                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                                }
                            } ), MethodDefinition.TaskSupport.NONE);
        }

        public void doInvoke(InvocationContext invocationContext, StructValue in,
                AsyncHandle<MethodResult> handle) {
                StructValueExtractor extr = new StructValueExtractor(in, Ipv4Definitions.__getInput, getTypeConverter());
                // get reads a single field, the interface name, from its input struct.
                String interfaceName = (String) extr.valueForField("interface_name");
                // The context is built with __getOutput, so the provider's Info reply is converted
                // against the get output definition when it completes.
                impl.get(interfaceName, new AsyncContextImpl(getTypeConverter(), Ipv4Definitions.__getOutput, invocationContext, handle, this));
        }
    }


    /**
     * Create Interface using a default provider implementation class.
     */
    public Ipv4ApiInterface() {
        // The cast selects the Class overload, because a bare null would be ambiguous between the
        // two one-argument constructors.
        this((Class<? extends Ipv4Provider>)null);
    }

    /**
     * Create Interface using an specific provider implementation class.
     *
     * @param implClass Class that implements the interface.
     */
    public Ipv4ApiInterface(Class<? extends Ipv4Provider> implClass) {
        // createImplInstance receives implClass, the name of the default Ipv4Impl class and
        // Ipv4Provider as the type the created instance must satisfy.
        this(createImplInstance(implClass, "com.vmware.appliance.networking.interfaces.impl.Ipv4Impl", Ipv4Provider.class));
    }

    /**
     * Create Interface using an specific provider instance.
     *
     * @param impl Instance that implements the interface.
     */
    public Ipv4ApiInterface(Ipv4Provider impl) {
        super("com.vmware.appliance.networking.interfaces.ipv4");
        // Validate.notNull throws IllegalArgumentException for a null provider, so construction
        // stops before any method is registered.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }
}
