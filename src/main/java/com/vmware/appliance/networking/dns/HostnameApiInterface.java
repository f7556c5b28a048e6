/*
 * Exposes a callback-style hostname provider as the vAPI interface
 * com.vmware.appliance.networking.dns.hostname, with test, set and get operations. test and set
 * read a name field from the incoming StructValue, while get reads nothing. Each operation passes
 * the provider an AsyncContextImpl bound to the matching HostnameDefinitions output type, the
 * invocation context, the AsyncHandle and the method. It then returns without writing a result, so
 * the answer comes only from the provider through that context.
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

public class HostnameApiInterface extends ApiInterfaceSkeleton {
    /**
     * Provider shared by the three operations. Each call passes it a context, and any return value
     * is ignored.
     */
    private HostnameProvider impl;

    /**
     * Binds test, with one name input and output type __testOutput. It declares the standard error
     * struct as its only error and has no task form.
     */
    private class TestApiMethod extends ApiMethodSkeleton {
        public TestApiMethod() {
            super(HostnameApiInterface.this.getIdentifier(),
                  "test",
                  HostnameDefinitions.__testInput,
                  HostnameDefinitions.__testOutput,
                  HostnameApiInterface.this.getTypeConverter(),
                  Arrays.<Type> asList(new TypeReference<StructType>() {
                      @Override
                      public StructType resolve() {
                          return (StructType) com.vmware.vapi.std.errors.StructDefinitions.error;
                      }
                  }),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // No try surrounds extraction or the provider call. Exceptions thrown synchronously
            // here therefore propagate out of doInvoke instead of reaching the handle.
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                                                                 HostnameDefinitions.__testInput,
                                                                 HostnameApiInterface.this.getTypeConverter());
            String name = (String) extr.valueForField("name");
            // The context gets the converter and __testOutput together with the handle, so
            // whatever value the provider completes with is tied to test's output type.
            HostnameApiInterface.this.impl.test(name, new AsyncContextImpl(HostnameApiInterface.this.getTypeConverter(),
                                   HostnameDefinitions.__testOutput, invocationContext, asyncHandle, this));
        }

    }
    /**
     * Binds set with the same single name input as test; its context carries __setOutput instead.
     */
    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            super(HostnameApiInterface.this.getIdentifier(),
                  "set",
                  HostnameDefinitions.__setInput,
                  HostnameDefinitions.__setOutput,
                  HostnameApiInterface.this.getTypeConverter(),
                  Arrays.<Type> asList(new TypeReference<StructType>() {
                      @Override
                      public StructType resolve() {
                          return (StructType) com.vmware.vapi.std.errors.StructDefinitions.error;
                      }
                  }),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                                                                 HostnameDefinitions.__setInput,
                                                                 HostnameApiInterface.this.getTypeConverter());
            String name = (String) extr.valueForField("name");
            // doInvoke ends right after this call, so any completion of set happens through the
            // context, possibly after this method has returned.
            HostnameApiInterface.this.impl.set(name, new AsyncContextImpl(HostnameApiInterface.this.getTypeConverter(),
                                   HostnameDefinitions.__setOutput, invocationContext, asyncHandle, this));
        }

    }
    /**
     * Binds get. It takes no input fields and leaves inStruct unused, handing the provider only a
     * context built with __getOutput.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(HostnameApiInterface.this.getIdentifier(),
                  "get",
                  HostnameDefinitions.__getInput,
                  HostnameDefinitions.__getOutput,
                  HostnameApiInterface.this.getTypeConverter(),
                  Arrays.<Type> asList(new TypeReference<StructType>() {
                      @Override
                      public StructType resolve() {
                          return (StructType) com.vmware.vapi.std.errors.StructDefinitions.error;
                      }
                  }),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            HostnameApiInterface.this.impl.get(new AsyncContextImpl(HostnameApiInterface.this.getTypeConverter(),
                                   HostnameDefinitions.__getOutput, invocationContext, asyncHandle, this));
        }

    }

    /**
     * The cast makes null select the class-taking overload; without it, the call would be
     * ambiguous with the provider-taking constructor.
     */
    public HostnameApiInterface() {
        this((Class<? extends HostnameProvider>) null);
    }

    /**
     * Obtains the provider from the inherited createImplInstance, given implClass, the class name
     * com.vmware.appliance.networking.dns.impl.HostnameImpl and HostnameProvider.class, and casts
     * it to the provider type.
     */
    public HostnameApiInterface(Class<? extends HostnameProvider> implClass) {
        this((HostnameProvider) createImplInstance(
                implClass,
                "com.vmware.appliance.networking.dns.impl.HostnameImpl",
                HostnameProvider.class));
    }

    /**
     * super fixes the identifier before the skeletons that read it are built. A null provider
     * makes Validate.notNull throw IllegalArgumentException, so no operation gets registered.
     */
    public HostnameApiInterface(final HostnameProvider impl) {
        super("com.vmware.appliance.networking.dns.hostname");
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new TestApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }

}
