package com.vmware.appliance.syslog;

import com.vmware.vapi.bindings.StubConfigurationBase;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.core.InterfaceIdentifier;
import com.vmware.vapi.core.MethodIdentifier;
import com.vmware.vapi.internal.bindings.StructValueBuilder;
import com.vmware.vapi.internal.bindings.Stub;
import com.vmware.vapi.internal.bindings.TypeConverter;

import java.util.Arrays;
import java.util.List;

/**
 * The stub implementation of com.vmware.appliance.syslog.forwarding interface
 * DO NOT MODIFY
 */

public class ForwardingStub extends Stub implements Forwarding {

    /**
     * Create a Stub instance for provided {@link ApiProvider}, 
     * {@link TypeConverter} and 
     * {@link StubConfigurationBase}
     * @param apiProvider 
     * @param typeConverter
     * @param config Stub configuration 
     */ 
     public ForwardingStub(ApiProvider apiProvider,
         TypeConverter typeConverter, StubConfigurationBase config) {
        // This interface name matches the one ForwardingApiInterface passes to its superclass.
        super(apiProvider, typeConverter, new InterfaceIdentifier("com.vmware.appliance.syslog.forwarding"),
            config);
    }

    /**
     * Create a Stub instance for provided {@link ApiProvider} and   
     * {@link StubConfigurationBase}
     * @param apiProvider 
     * @param config Stub configuration 
     */
     public ForwardingStub(ApiProvider apiProvider, StubConfigurationBase config) {
         // The TypeConverter is left null, so which converter applies is decided by the Stub
         // constructor.
         this(apiProvider, null, config);
     }

    /**
     * Send test{@code syslog} message.
     * @param testspec 
     * @return boolean
     */
    public boolean test(
        TestSpec testspec) {
        // The cast selects the InvocationConfig overload; a bare null would be ambiguous with
        // test(TestSpec, AsyncCallback).
        return test(
            testspec,
            (InvocationConfig) null);
    }

    /**
     * Send test{@code syslog} message.
     * @param testspec 
     * @return boolean
     */
    public boolean test(
        TestSpec testspec,
        InvocationConfig ctx) {
        StructValueBuilder strBuilder = new StructValueBuilder(ForwardingDefinitions.__testInput,
                converter);
        // The field name testspec must match the key in ForwardingDefinitions.__testInputInit.
        strBuilder.addStructField("testspec", testspec);
        Boolean result = null;
        // The error types listed here mirror those the skeleton declares for test, in the same
        // order.
        result = (Boolean) invokeMethod(
                new MethodIdentifier(ifaceId , "test"),
                strBuilder,
                ForwardingDefinitions.__testInput, 
                ForwardingDefinitions.__testOutput, 
                Arrays.asList(
                        new TypeReference<StructType>() {
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;
                            }
                        },
                        new TypeReference<StructType>() {
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }),
                ctx);
        // The Boolean is unboxed on return, so a null result would surface as a
        // NullPointerException.
        return result;
    }

    /**
     * Send test{@code syslog} message.
     * 
     * @param testspec 
     * @param callback Callback to be called when the response for this operation is available
     */
     public void
     test(TestSpec testspec,
            AsyncCallback<Boolean> callback) {
        test( testspec, 
            callback,
            (InvocationConfig) null);
    }

    /**
     * Send test{@code syslog} message.
     * 
     * @param testspec 
     * @param callback Callback to be called when the response for this operation is available
     */
     public void
     test(TestSpec testspec,
            AsyncCallback<Boolean> callback,
            InvocationConfig ctx) {
       StructValueBuilder strBuilder = new StructValueBuilder(ForwardingDefinitions.__testInput,
           converter);
        strBuilder.addStructField("testspec", testspec);
        // Returns without waiting; the Boolean result or an error is delivered to callback.
        invokeMethodAsync(
                new MethodIdentifier(ifaceId , "test"), 
                strBuilder,
                ForwardingDefinitions.__testInput, 
                ForwardingDefinitions.__testOutput, 
                Arrays.asList(
                        new TypeReference<StructType>() {
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;
                            }
                        },
                        new TypeReference<StructType>() {
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }), 
                ctx, 
                callback);
    }

    /**
     * Specify new remote forwarding configuration.
     * @param cfglist 
     */
    public void set(
        List<Config> cfglist) {
        set(
            cfglist,
            (InvocationConfig) null);
    }

    /**
     * Specify new remote forwarding configuration.
     * @param cfglist 
     */
    public void set(
        List<Config> cfglist,
        InvocationConfig ctx) {
        StructValueBuilder strBuilder = new StructValueBuilder(ForwardingDefinitions.__setInput,
                converter);
        // The field name cfglist must match the key in ForwardingDefinitions.__setInputInit.
        strBuilder.addStructField("cfglist", cfglist);
        // set has no result, so the value of invokeMethod is not used; the three error types match
        // the skeleton's list for set.
        invokeMethod(
                new MethodIdentifier(ifaceId , "set"),
                strBuilder,
                ForwardingDefinitions.__setInput, 
                ForwardingDefinitions.__setOutput, 
                Arrays.asList(
                        new TypeReference<StructType>() {
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;
                            }
                        },
                        new TypeReference<StructType>() {
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unableToAllocateResource;
                            }
                        },
                        new TypeReference<StructType>() {
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }),
                ctx);
    }

    /**
     * Specify new remote forwarding configuration.
     * 
     * @param cfglist 
     * @param callback Callback to be called when the response for this operation is available
     */
     public void
     set(List<Config> cfglist,
            AsyncCallback<Void> callback) {
        set( cfglist, 
            callback,
            (InvocationConfig) null);
    }

    /**
     * Specify new remote forwarding configuration.
     * 
     * @param cfglist 
     * @param callback Callback to be called when the response for this operation is available
     */
     public void
     set(List<Config> cfglist,
            AsyncCallback<Void> callback,
            InvocationConfig ctx) {
       StructValueBuilder strBuilder = new StructValueBuilder(ForwardingDefinitions.__setInput,
           converter);
        strBuilder.addStructField("cfglist", cfglist);
        // Returns without waiting; completion or an error is delivered to callback.
        invokeMethodAsync(
                new MethodIdentifier(ifaceId , "set"), 
                strBuilder,
                ForwardingDefinitions.__setInput, 
                ForwardingDefinitions.__setOutput, 
                Arrays.asList(
                        new TypeReference<StructType>() {
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;
                            }
                        },
                        new TypeReference<StructType>() {
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unableToAllocateResource;
                            }
                        },
                        new TypeReference<StructType>() {
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }), 
                ctx, 
                callback);
    }

    /**
     * Retrieve current syslog forwarding configuration.
     * @return List
     */
    public List<Config> get() {
        // The cast selects the InvocationConfig overload; a bare null would be ambiguous with
        // get(AsyncCallback).
        return get((InvocationConfig) null);
    }

    /**
     * Retrieve current syslog forwarding configuration.
     * @return List
     */
    @SuppressWarnings("unchecked")
    public List<Config> get(InvocationConfig ctx) {
        // No fields are added because __getInput defines none.
        StructValueBuilder strBuilder = new StructValueBuilder(ForwardingDefinitions.__getInput,
                converter);
        List<Config> result = null;
        // The unchecked cast relies on __getOutput being a list of config structs.
        result = (List<Config>) invokeMethod(
                new MethodIdentifier(ifaceId , "get"),
                strBuilder,
                ForwardingDefinitions.__getInput, 
                ForwardingDefinitions.__getOutput, 
                Arrays.asList(
                        new TypeReference<StructType>() {
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }),
                ctx);
        return result;
    }

    /**
     * Retrieve current syslog forwarding configuration.
     * 
     * @param callback Callback to be called when the response for this operation is available
     */
     public void
     get(AsyncCallback<List<Config>> callback) {
        get( callback,
            (InvocationConfig) null);
    }

    /**
     * Retrieve current syslog forwarding configuration.
     * 
     * @param callback Callback to be called when the response for this operation is available
     */
     public void
     get(AsyncCallback<List<Config>> callback,
            InvocationConfig ctx) {
       StructValueBuilder strBuilder = new StructValueBuilder(ForwardingDefinitions.__getInput,
           converter);
        // Returns without waiting; the configuration list or an error is delivered to callback.
        invokeMethodAsync(
                new MethodIdentifier(ifaceId , "get"), 
                strBuilder,
                ForwardingDefinitions.__getInput, 
                ForwardingDefinitions.__getOutput, 
                Arrays.asList(
                        new TypeReference<StructType>() {
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }), 
                ctx, 
                callback);
    }

}
