/*
 * Exposes IPv6 configuration of a named network interface as an asynchronous vAPI service,
 * com.vmware.appliance.networking.interfaces.ipv6. The set and get method classes each declare
 * their operation's input, output and error types. They read the interface name, and for set the
 * config, from the request struct. They then hand these to the Ipv6Provider in impl along with an
 * AsyncContextImpl bound to the caller's handle. The provider completes each call through that
 * context, so this class writes no result. The constructor must assign impl before registering the
 * methods that read it.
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
 * {@link Ipv6Provider}.
 */
public class Ipv6ApiInterface extends ApiInterfaceSkeleton {
    /**
     * Single provider shared by both operations; set once by the constructor and non-null after
     * validation.
     */
    private Ipv6Provider impl;

    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            // set declares three error types: resourceBusy, notFound and the generic error. Unlike
            // IPv4 set, it does not declare notAllowedInCurrentState.
            super(Ipv6ApiInterface.this.getIdentifier(), "set", Ipv6Definitions.__setInput, Ipv6Definitions.__setOutput,
                    Ipv6ApiInterface.this.getTypeConverter(), Arrays.asList(                            new TypeReference<StructType>() {
                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.resourceBusy;
                                }
                            } , 
                            new TypeReference<StructType>() {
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
                StructValueExtractor extr = new StructValueExtractor(in, Ipv6Definitions.__setInput, getTypeConverter());
                // "interface_name" and "config" must match the field names in
                // Ipv6Definitions.__setInput.
                String interfaceName = (String) extr.valueForField("interface_name");
                // The cast assumes the converter yields an Ipv6Types.Config, not the IPv4 Config
                // type, for this field.
                Ipv6Types.Config config = (Ipv6Types.Config) extr.valueForField("config");
                // doInvoke returns right after the hand-off; the provider completes handle later
                // through the context, which carries the void output definition.
                impl.set(interfaceName, config, new AsyncContextImpl(getTypeConverter(), Ipv6Definitions.__setOutput, invocationContext, handle, this));
        }
    }

    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            // get declares only notFound and the generic error.
            super(Ipv6ApiInterface.this.getIdentifier(), "get", Ipv6Definitions.__getInput, Ipv6Definitions.__getOutput,
                    Ipv6ApiInterface.this.getTypeConverter(), Arrays.asList(                            new TypeReference<StructType>() {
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
                StructValueExtractor extr = new StructValueExtractor(in, Ipv6Definitions.__getInput, getTypeConverter());
                // Only the interface name is read from the get input struct.
                String interfaceName = (String) extr.valueForField("interface_name");
                // The context carries __getOutput, so the provider's reply is converted against
                // the get output definition when it completes.
                impl.get(interfaceName, new AsyncContextImpl(getTypeConverter(), Ipv6Definitions.__getOutput, invocationContext, handle, this));
        }
    }


    /**
     * Create Interface using a default provider implementation class.
     */
    public Ipv6ApiInterface() {
        // The cast picks the Class overload, because a bare null would match both one-argument
        // constructors.
        this((Class<? extends Ipv6Provider>)null);
    }

    /**
     * Create Interface using an specific provider implementation class.
     *
     * @param implClass Class that implements the interface.
     */
    public Ipv6ApiInterface(Class<? extends Ipv6Provider> implClass) {
        // createImplInstance receives implClass, the default Ipv6Impl class name and Ipv6Provider
        // as the type the instance must satisfy.
        this(createImplInstance(implClass, "com.vmware.appliance.networking.interfaces.impl.Ipv6Impl", Ipv6Provider.class));
    }

    /**
     * Create Interface using an specific provider instance.
     *
     * @param impl Instance that implements the interface.
     */
    public Ipv6ApiInterface(Ipv6Provider impl) {
        super("com.vmware.appliance.networking.interfaces.ipv6");
        // Validate.notNull throws IllegalArgumentException for a null provider, so no method is
        // registered without one.
        Validate.notNull(impl);
        this.impl = impl;
        // Registration comes after impl is assigned, because each registered method dereferences
        // impl on every call.
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }
}
