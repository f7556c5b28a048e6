/*
 * Serves the same IPv4 set and get operations, under the same service identifier as the
 * asynchronous skeleton, for providers that return directly. Each nested method reads the
 * interface name, and for set the config, from the request struct. It calls the Ipv4SyncProvider
 * in impl on the calling thread and writes the outcome to the handle before returning. The outcome
 * is the converted Info, a void value, or an error value that toErrorValue builds from a
 * RuntimeException. The constructor stores the provider and only then registers the two methods
 * that read it.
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

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * Server-side skeleton that dispatches the set and get operations to an
 * {@link Ipv4SyncProvider} and reports results or errors synchronously.
 */
public class Ipv4SyncApiInterface extends ApiInterfaceSkeleton {
    /**
     * Provider called synchronously by both operations; assigned once and non-null after
     * construction.
     */
    private Ipv4SyncProvider impl;

    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            // set declares notFound, notAllowedInCurrentState, resourceBusy and the generic error,
            // the same four types as the asynchronous skeleton, with no task support.
            super(Ipv4SyncApiInterface.this.getIdentifier(), "set", Ipv4Definitions.__setInput, Ipv4Definitions.__setOutput,
                    Ipv4SyncApiInterface.this.getTypeConverter(), Arrays.asList(                            new TypeReference<StructType>() {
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
                // Field names must match Ipv4Definitions.__setInput, and the casts assume a String
                // and an Ipv4Types.Config.
                String interfaceName = (String) extr.valueForField("interface_name");
                // Both fields are read before the try block, so only failures from the provider
                // call reach the error mapping below.
                Ipv4Types.Config config = (Ipv4Types.Config) extr.valueForField("config");
                try {
                    // The invocation context goes straight to the provider, and the call blocks
                    // this thread until set returns.
                    impl.set(interfaceName, config, invocationContext);
                    // The void success result is sent only when set returned without throwing.
                    handle.setResult(MethodResult.newResult(com.vmware.vapi.data.VoidValue.getInstance()));
                } catch (RuntimeException e) {
                    // Any RuntimeException from the provider becomes an error value via
                    // toErrorValue and is delivered on the handle instead of escaping doInvoke.
                    handle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
                }
        }
    }

    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            // get declares only notFound and the generic error.
            super(Ipv4SyncApiInterface.this.getIdentifier(), "get", Ipv4Definitions.__getInput, Ipv4Definitions.__getOutput,
                    Ipv4SyncApiInterface.this.getTypeConverter(), Arrays.asList(                            new TypeReference<StructType>() {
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
                // Read outside the try block, like the set fields.
                String interfaceName = (String) extr.valueForField("interface_name");
                try {
                    // The provider's Info is converted to a vAPI data value against __getOutput; a
                    // RuntimeException from either get or the conversion is caught below.
                    handle.setResult(MethodResult.newResult(getTypeConverter()
                                .convertToVapi(impl.get(interfaceName, invocationContext), Ipv4Definitions.__getOutput)));
                } catch (RuntimeException e) {
                    handle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
                }
        }
    }


    /**
     * Create Interface using a default provider implementation class.
     */
    public Ipv4SyncApiInterface() {
        // The cast picks the Class overload; a bare null would be ambiguous between the
        // one-argument constructors.
        this((Class<? extends Ipv4SyncProvider>)null);
    }

    /**
     * Create Interface using an specific provider implementation class.
     *
     * @param implClass Class that implements the interface.
     */
    public Ipv4SyncApiInterface(Class<? extends Ipv4SyncProvider> implClass) {
        // createImplInstance receives implClass, the default Ipv4Impl class name and
        // Ipv4SyncProvider as the required type.
        this(createImplInstance(implClass, "com.vmware.appliance.networking.interfaces.impl.Ipv4Impl", Ipv4SyncProvider.class));
    }

    /**
     * Create Interface using an specific provider instance.
     *
     * @param impl Instance that implements the interface.
     */
    public Ipv4SyncApiInterface(Ipv4SyncProvider impl) {
        super("com.vmware.appliance.networking.interfaces.ipv4");
        // Throws IllegalArgumentException on a null provider, before impl is stored or any method
        // is registered.
        Validate.notNull(impl);
        this.impl = impl;
        // Registration follows the assignment of impl, so a registered method never sees an unset
        // provider.
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }
}
