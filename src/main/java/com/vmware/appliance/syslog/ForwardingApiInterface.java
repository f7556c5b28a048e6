/*
 * Server-side dispatch for the syslog forwarding interface. The constructors settle on a
 * ForwardingProvider and register one method skeleton each for test, set and get, under the
 * identifier com.vmware.appliance.syslog.forwarding, which is the same one ForwardingStub sends
 * to. On a call, a skeleton's doInvoke unpacks the named field from the incoming StructValue using
 * the input type in ForwardingDefinitions, casts it to the binding type and hands it to the
 * provider together with an AsyncContextImpl. The provider answers through that context, which
 * carries the operation's output type and the async handle, so no doInvoke returns a value itself.
 */
package com.vmware.appliance.syslog;

import com.vmware.appliance.syslog.ForwardingTypes.Config;
import com.vmware.appliance.syslog.ForwardingTypes.TestSpec;
import com.vmware.vapi.bindings.server.AsyncContext;
import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.AsyncHandle;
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
 * The ApiInterface Skeleton implementation.
 * DO NOT MODIFY
 */
public class ForwardingApiInterface extends ApiInterfaceSkeleton {

    /**
     * Provider that every registered method forwards to; it is assigned once, in the last
     * constructor, before any method is registered.
     */
    private ForwardingProvider impl;

    private class TestApiMethod extends ApiMethodSkeleton {

        public TestApiMethod() {
            // Runs inside the outer constructor after super has finished, so getIdentifier and
            // getTypeConverter already refer to this interface. The error list names
            // invalidArgument and error, the same two that the stub's test calls expect.
            super(ForwardingApiInterface.this.getIdentifier(),
                    "test",
                    ForwardingDefinitions.__testInput,
                    ForwardingDefinitions.__testOutput,
                    ForwardingApiInterface.this.getTypeConverter(),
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
                            }));
        }

        @SuppressWarnings("unchecked")
        public void doInvoke(
                InvocationContext invocationContext,
                StructValue inStruct,
                AsyncHandle<MethodResult> asyncHandle) {
            // The field name testspec must match the key put in
            // ForwardingDefinitions.__testInputInit, or valueForField has nothing to hand back for
            // the cast.
            StructValueExtractor extr = new StructValueExtractor(
                    inStruct,
                    ForwardingDefinitions.__testInput,
                    ForwardingApiInterface.this.getTypeConverter());
            TestSpec 
            testspec = (TestSpec)
                    extr.valueForField("testspec");
            // The context is built with __testOutput, a BooleanType, so the provider is expected
            // to complete it with a Boolean.
            ForwardingApiInterface.this.impl.test(
                    testspec,
                    (AsyncContext) new AsyncContextImpl(
                            ForwardingApiInterface.this.getTypeConverter(),
                            ForwardingDefinitions.__testOutput,
                            invocationContext,
                            asyncHandle,
                            this));
        }

    }

    private class SetApiMethod extends ApiMethodSkeleton {

        public SetApiMethod() {
            // set declares one more error than test, unableToAllocateResource, matching the list
            // the stub sends for set.
            super(ForwardingApiInterface.this.getIdentifier(),
                    "set",
                    ForwardingDefinitions.__setInput,
                    ForwardingDefinitions.__setOutput,
                    ForwardingApiInterface.this.getTypeConverter(),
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
                            }));
        }

        @SuppressWarnings("unchecked")
        public void doInvoke(
                InvocationContext invocationContext,
                StructValue inStruct,
                AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(
                    inStruct,
                    ForwardingDefinitions.__setInput,
                    ForwardingApiInterface.this.getTypeConverter());
            // Unchecked cast: the declared input type is a list of config structs, so the
            // extractor yields a list of Config binding objects.
            List<Config> 
            cfglist = (List<Config>)
                    extr.valueForField("cfglist");
            // __setOutput is a VoidType, so the provider completes this context with no value.
            ForwardingApiInterface.this.impl.set(
                    cfglist,
                    (AsyncContext) new AsyncContextImpl(
                            ForwardingApiInterface.this.getTypeConverter(),
                            ForwardingDefinitions.__setOutput,
                            invocationContext,
                            asyncHandle,
                            this));
        }

    }

    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            // get declares only the generic error.
            super(ForwardingApiInterface.this.getIdentifier(),
                    "get",
                    ForwardingDefinitions.__getInput,
                    ForwardingDefinitions.__getOutput,
                    ForwardingApiInterface.this.getTypeConverter(),
                    Arrays.asList(
                            new TypeReference<StructType>() {
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                                }
                            }));
        }

        @SuppressWarnings("unchecked")
        public void doInvoke(
                InvocationContext invocationContext,
                StructValue inStruct,
                AsyncHandle<MethodResult> asyncHandle) {
            // __getInput has no fields, so inStruct is not read here; the reply is typed by
            // __getOutput, a list of config.
            ForwardingApiInterface.this.impl.get(
                    (AsyncContext) new AsyncContextImpl(
                            ForwardingApiInterface.this.getTypeConverter(),
                            ForwardingDefinitions.__getOutput,
                            invocationContext,
                            asyncHandle,
                            this));
        }

    }

    /**
     * Default contructor.
     */
    public ForwardingApiInterface() {
        // Without the cast, this(null) would be ambiguous between the two one-argument
        // constructors.
        this(
                (Class<? extends ForwardingProvider>) null);
    }

    /**
     * Constructor to set the implementation class.
     * 
     * @param implClass 
     */
    public ForwardingApiInterface(
            Class<? extends ForwardingProvider> implClass) {
        // createImplInstance receives the requested class (null when reached from the default
        // constructor), the name com.vmware.appliance.syslog.impl.ForwardingImpl and the provider
        // interface, and its result becomes the provider.
        this(
                (ForwardingProvider) createImplInstance(
                        implClass,
                        "com.vmware.appliance.syslog.impl.ForwardingImpl",
                        ForwardingProvider.class));
    }

    /**
     * Constructor to set the implementation instance.
     * 
     * @param impl 
     */
    public ForwardingApiInterface(
            ForwardingProvider impl) {
        super("com.vmware.appliance.syslog.forwarding");
        // Validate.notNull throws IllegalArgumentException on null, so a missing provider fails
        // here instead of at the first call.
        Validate.notNull(
                impl);
        this.impl = impl;
        // Registration comes after impl is set because each skeleton's doInvoke reads impl. The
        // inner constructors also need the identifier and converter that super set up.
        registerMethod(
                new TestApiMethod());
        registerMethod(
                new SetApiMethod());
        registerMethod(
                new GetApiMethod());
    }

}
