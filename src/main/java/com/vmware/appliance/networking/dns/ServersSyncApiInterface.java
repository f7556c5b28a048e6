/*
 * Exposes a DNS servers provider as a synchronous vAPI service with four operations, test, add,
 * set and get, under the same identifier and input and output definitions as ServersApiInterface.
 * Each private method class pulls its input fields out of the request StructValue and calls the
 * provider on the calling thread. It then puts either a converted result or an error result on the
 * AsyncHandle before returning. Operations without a return value (add and set) report success
 * with the void value. Every method object reads the enclosing instance's impl field, set once by
 * the constructor before registration.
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
import com.vmware.vapi.data.VoidValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class ServersSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Binds "test", which takes a list of server strings and returns the provider's result
     * converted to __testOutput.
     */
    private class TestApiMethod extends ApiMethodSkeleton {

        public TestApiMethod() {
            // One error type, the standard error struct resolved lazily, and TaskSupport.NONE; all
            // four method classes use this same shape.
            super(ServersSyncApiInterface.this.getIdentifier(),
                  "test",
                  ServersDefinitions.__testInput,
                  ServersDefinitions.__testOutput,
                  ServersSyncApiInterface.this.getTypeConverter(),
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
                                                                 ServersSyncApiInterface.this.getTypeConverter());
            // With generic erasure, this cast only confirms a List; element types are not checked
            // here.
            java.util.List<java.lang.String> servers = (java.util.List<java.lang.String>)extr.valueForField("servers");

            try {
                // The provider runs synchronously and its return value is converted against
                // __testOutput before being wrapped, so the handle is completed before doInvoke
                // returns.
                MethodResult result = MethodResult.newResult(ServersSyncApiInterface.this.getTypeConverter().convertToVapi(impl.test(servers,
                    invocationContext),
                                                                                               ServersDefinitions.__testOutput));
                asyncHandle.setResult(result);
            } catch (RuntimeException ex) {
                // Any RuntimeException from the provider or the conversion is mapped through
                // toErrorValue, so the handle gets one result on both the success and failure
                // path.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }

    /**
     * Binds "add", which passes one server string to the provider.
     */
    private class AddApiMethod extends ApiMethodSkeleton {

        public AddApiMethod() {
            super(ServersSyncApiInterface.this.getIdentifier(),
                  "add",
                  ServersDefinitions.__addInput,
                  ServersDefinitions.__addOutput,
                  ServersSyncApiInterface.this.getTypeConverter(),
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
                                                                 ServersSyncApiInterface.this.getTypeConverter());
            // The single input field "server" is read by wire name and cast to String.
            java.lang.String server = (java.lang.String)extr.valueForField("server");

            try {
                impl.add(server, invocationContext);
                // add returns nothing, so a successful call is reported with the shared void
                // value.
                MethodResult result = MethodResult.newResult(VoidValue.getInstance());
                asyncHandle.setResult(result);
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }

    /**
     * Binds "set", which hands a whole DNSServerConfig to the provider.
     */
    private class SetApiMethod extends ApiMethodSkeleton {

        public SetApiMethod() {
            super(ServersSyncApiInterface.this.getIdentifier(),
                  "set",
                  ServersDefinitions.__setInput,
                  ServersDefinitions.__setOutput,
                  ServersSyncApiInterface.this.getTypeConverter(),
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
                                                                 ServersSyncApiInterface.this.getTypeConverter());
            // The extractor converts the field into the binding struct, so the provider gets a
            // DNSServerConfig, not a StructValue.
            ServersTypes.DNSServerConfig config = (ServersTypes.DNSServerConfig)extr.valueForField("config");

            try {
                impl.set(config, invocationContext);
                // Like add, set yields no value; the void result is set only if impl.set returned
                // without throwing.
                MethodResult result = MethodResult.newResult(VoidValue.getInstance());
                asyncHandle.setResult(result);
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }

    /**
     * Binds "get", which has no input fields.
     */
    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            super(ServersSyncApiInterface.this.getIdentifier(),
                  "get",
                  ServersDefinitions.__getInput,
                  ServersDefinitions.__getOutput,
                  ServersSyncApiInterface.this.getTypeConverter(),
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
            // inStruct is ignored; the provider's configuration is converted against __getOutput,
            // and failures go through the same RuntimeException mapping as the other operations.
            try {
                MethodResult result = MethodResult.newResult(ServersSyncApiInterface.this.getTypeConverter().convertToVapi(impl.get(invocationContext),
                                                                                               ServersDefinitions.__getOutput));
                asyncHandle.setResult(result);
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }

    /**
     * Default constructor
     */
    public ServersSyncApiInterface() {
        // Casting null to Class picks the reflection constructor instead of the provider-object
        // one.
        this((Class<? extends ServersSyncProvider>) null);
    }

    /**
     * Constructor for invoking via reflection
     *
     * @param implClass Class implementing APIs defined by the ServersSyncApiInterface interface
     */
    public ServersSyncApiInterface(Class<? extends ServersSyncProvider> implClass) {
        // createImplInstance receives the requested class (null from the default constructor), a
        // fully qualified implementation class name and ServersSyncProvider as the expected type.
        this((ServersSyncProvider)createImplInstance(implClass,
                                                     "com.vmware.appliance.networking.dns.impl.ServersImpl",
                                                     ServersSyncProvider.class));
    }

    /**
     * Constructor with provider implementation object.
     *
     * @param impl API provider implementation
     */
    public ServersSyncApiInterface(ServersSyncProvider impl) {
        super("com.vmware.appliance.networking.dns.servers");
        // Rejects a null provider with IllegalArgumentException before any method is registered.
        Validate.notNull(impl);
        this.impl = impl;
        // Registers test, add, set and get; each keeps a reference to this instance to reach impl
        // at call time.
        registerMethod(new TestApiMethod());
        registerMethod(new AddApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }

    /**
     * Assigned once in the constructor and shared by all four registered method objects.
     */
    private ServersSyncProvider impl;

}
