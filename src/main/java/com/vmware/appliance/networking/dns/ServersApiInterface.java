/*
 * Exposes a DNS servers provider as an asynchronous vAPI service with four operations, test, add,
 * set and get. Each private method class extracts its input fields from the request StructValue
 * against the ServersDefinitions input type. It then hands the provider an AsyncContextImpl that
 * bundles the type converter, the operation's output type, the invocation context, the AsyncHandle
 * and the method object itself. doInvoke never sets a result on the handle here; completing the
 * call is left to the provider through that context. The service identifier and implementation
 * class name match those used by ServersSyncApiInterface.
 */
package com.vmware.appliance.networking.dns;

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

public class ServersApiInterface extends ApiInterfaceSkeleton {

    /**
     * Binds "test", which takes a list of server strings and gets its result from the provider
     * through the async context.
     */
    private class TestApiMethod extends ApiMethodSkeleton {

        public TestApiMethod() {
            // All four method classes pass the same shape: one error type, the standard error
            // struct resolved lazily, and no task support.
            super(ServersApiInterface.this.getIdentifier(),
                  "test",
                  ServersDefinitions.__testInput,
                  ServersDefinitions.__testOutput,
                  ServersApiInterface.this.getTypeConverter(),
                  Arrays.<Type>asList(new TypeReference<StructType>() {
                      @Override
                      public StructType resolve() {
                          return com.vmware.vapi.std.errors.StructDefinitions.error;
                      }
                  }),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                                                                 ServersDefinitions.__testInput,
                                                                 ServersApiInterface.this.getTypeConverter());
            // Because of generic erasure the cast checks only that the value is a List; the String
            // element type is not verified at this point.
            java.util.List<java.lang.String> servers = (java.util.List<java.lang.String>)extr.valueForField("servers");

            // A fresh context is built per call, carrying __testOutput as the type a completed
            // result is converted against. Passing this lets the context refer back to the invoked
            // method. A RuntimeException thrown by impl.test before it returns is not caught here
            // and leaves doInvoke.
            impl.test(servers, new AsyncContextImpl(ServersApiInterface.this.getTypeConverter(),
                                                    ServersDefinitions.__testOutput,
                                                    invocationContext,
                                                    asyncHandle,
                                                    this));
        }

    }

    /**
     * Binds "add", which takes a single server string.
     */
    private class AddApiMethod extends ApiMethodSkeleton {

        public AddApiMethod() {
            super(ServersApiInterface.this.getIdentifier(),
                  "add",
                  ServersDefinitions.__addInput,
                  ServersDefinitions.__addOutput,
                  ServersApiInterface.this.getTypeConverter(),
                  Arrays.<Type>asList(new TypeReference<StructType>() {
                      @Override
                      public StructType resolve() {
                          return com.vmware.vapi.std.errors.StructDefinitions.error;
                      }
                  }),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                                                                 ServersDefinitions.__addInput,
                                                                 ServersApiInterface.this.getTypeConverter());
            java.lang.String server = (java.lang.String)extr.valueForField("server");

            // Same hand-off as test but with the add output type; this method produces no value
            // itself.
            impl.add(server, new AsyncContextImpl(ServersApiInterface.this.getTypeConverter(),
                                                  ServersDefinitions.__addOutput,
                                                  invocationContext,
                                                  asyncHandle,
                                                  this));
        }

    }

    /**
     * Binds "set", which replaces the configuration with one DNSServerConfig.
     */
    private class SetApiMethod extends ApiMethodSkeleton {

        public SetApiMethod() {
            super(ServersApiInterface.this.getIdentifier(),
                  "set",
                  ServersDefinitions.__setInput,
                  ServersDefinitions.__setOutput,
                  ServersApiInterface.this.getTypeConverter(),
                  Arrays.<Type>asList(new TypeReference<StructType>() {
                      @Override
                      public StructType resolve() {
                          return com.vmware.vapi.std.errors.StructDefinitions.error;
                      }
                  }),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                                                                 ServersDefinitions.__setInput,
                                                                 ServersApiInterface.this.getTypeConverter());
            // The extractor has already converted the field into the binding type, so the provider
            // receives a DNSServerConfig rather than a raw StructValue.
            ServersTypes.DNSServerConfig config = (ServersTypes.DNSServerConfig)extr.valueForField("config");

            impl.set(config, new AsyncContextImpl(ServersApiInterface.this.getTypeConverter(),
                                                  ServersDefinitions.__setOutput,
                                                  invocationContext,
                                                  asyncHandle,
                                                  this));
        }

    }

    /**
     * Binds "get", which has no input fields.
     */
    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            super(ServersApiInterface.this.getIdentifier(),
                  "get",
                  ServersDefinitions.__getInput,
                  ServersDefinitions.__getOutput,
                  ServersApiInterface.this.getTypeConverter(),
                  Arrays.<Type>asList(new TypeReference<StructType>() {
                      @Override
                      public StructType resolve() {
                          return com.vmware.vapi.std.errors.StructDefinitions.error;
                      }
                  }),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // inStruct is not read; the provider receives only the context and reports the current
            // configuration through it.
            impl.get(new AsyncContextImpl(ServersApiInterface.this.getTypeConverter(),
                                          ServersDefinitions.__getOutput,
                                          invocationContext,
                                          asyncHandle,
                                          this));
        }

    }

    /**
     * Default constructor
     */
    public ServersApiInterface() {
        // The cast on null selects the Class overload, avoiding ambiguity with the provider-object
        // constructor.
        this((Class<? extends ServersProvider>) null);
    }

    /**
     * Constructor for invoking via reflection
     *
     * @param implClass Class implementing APIs defined by the ServersApiInterface interface
     */
    public ServersApiInterface(Class<? extends ServersProvider> implClass) {
        // createImplInstance gets the requested class (null from the default constructor), a fully
        // qualified implementation class name and the async provider type; the result is cast to
        // ServersProvider.
        this((ServersProvider)createImplInstance(implClass,
                                                 "com.vmware.appliance.networking.dns.impl.ServersImpl",
                                                 ServersProvider.class));
    }

    /**
     * Constructor with provider implementation object.
     *
     * @param impl API provider implementation
     */
    public ServersApiInterface(ServersProvider impl) {
        super("com.vmware.appliance.networking.dns.servers");
        // A null provider fails here with IllegalArgumentException, so no method is registered
        // without a provider.
        Validate.notNull(impl);
        this.impl = impl;
        // Four method objects are registered, each holding a reference to this instance and
        // reading impl through it when invoked.
        registerMethod(new TestApiMethod());
        registerMethod(new AddApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }

    /**
     * Assigned only in the constructor and shared by all four method objects.
     */
    private ServersProvider impl;

}
