/*
 * Exposes a callback-style domains provider as the vAPI interface
 * com.vmware.appliance.networking.dns.domains, with add, set and list operations. Each operation
 * reads its inputs from the incoming StructValue using the DomainsDefinitions input type. It then
 * hands the provider an AsyncContextImpl carrying the type converter, the output type, the
 * invocation context, the AsyncHandle and the method itself. doInvoke returns without setting a
 * result, so the reply reaches the handle only through that context, whenever the provider
 * completes it.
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
import java.util.List;

import org.apache.commons.lang.Validate;

public class DomainsApiInterface extends ApiInterfaceSkeleton {
    /**
     * Provider shared by all three operations. Each call passes it a context as the last argument
     * and ignores any return value.
     */
    private DomainsProvider impl;

    /**
     * Binds add, whose input holds one domain string. It declares the standard error struct as its
     * only error, and TaskSupport.NONE gives it no task form.
     */
    private class AddApiMethod extends ApiMethodSkeleton {
        public AddApiMethod() {
            super(DomainsApiInterface.this.getIdentifier(),
                  "add",
                  DomainsDefinitions.__addInput,
                  DomainsDefinitions.__addOutput,
                  DomainsApiInterface.this.getTypeConverter(),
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
            // No try surrounds extraction or the provider call. An exception thrown while reading
            // inputs, or thrown synchronously by the provider, therefore leaves doInvoke instead
            // of being written to the handle.
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                                                                 DomainsDefinitions.__addInput,
                                                                 DomainsApiInterface.this.getTypeConverter());
            String domain = (String) extr.valueForField("domain");
            // The context is given the converter and __addOutput alongside the handle, the same
            // pair the synchronous interfaces use to convert a return value. Passing this lets the
            // context refer back to the operation being served.
            DomainsApiInterface.this.impl.add(domain, new AsyncContextImpl(DomainsApiInterface.this.getTypeConverter(),
                                   DomainsDefinitions.__addOutput, invocationContext, asyncHandle, this));
        }

    }
    /**
     * Binds set. The domains field is read as a whole list and passed unchanged to the provider
     * together with a __setOutput context.
     */
    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            super(DomainsApiInterface.this.getIdentifier(),
                  "set",
                  DomainsDefinitions.__setInput,
                  DomainsDefinitions.__setOutput,
                  DomainsApiInterface.this.getTypeConverter(),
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
                                                                 DomainsDefinitions.__setInput,
                                                                 DomainsApiInterface.this.getTypeConverter());
            // The generic cast is unchecked, so only the List type is verified at this point, not
            // that each element is a String.
            List<String> domains = (List<String>) extr.valueForField("domains");
            DomainsApiInterface.this.impl.set(domains, new AsyncContextImpl(DomainsApiInterface.this.getTypeConverter(),
                                   DomainsDefinitions.__setOutput, invocationContext, asyncHandle, this));
        }

    }
    /**
     * Binds list. No input fields are read, and the provider receives only the context built with
     * __listOutput.
     */
    private class ListApiMethod extends ApiMethodSkeleton {
        public ListApiMethod() {
            super(DomainsApiInterface.this.getIdentifier(),
                  "list",
                  DomainsDefinitions.__listInput,
                  DomainsDefinitions.__listOutput,
                  DomainsApiInterface.this.getTypeConverter(),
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
            DomainsApiInterface.this.impl.list(new AsyncContextImpl(DomainsApiInterface.this.getTypeConverter(),
                                   DomainsDefinitions.__listOutput, invocationContext, asyncHandle, this));
        }

    }

    /**
     * Casting null to the Class type selects the class-taking constructor; a bare null would match
     * both one-argument overloads.
     */
    public DomainsApiInterface() {
        this((Class<? extends DomainsProvider>) null);
    }

    /**
     * Obtains the provider from the inherited createImplInstance, given implClass, the class name
     * com.vmware.appliance.networking.dns.impl.DomainsImpl and DomainsProvider.class, then casts
     * the result.
     */
    public DomainsApiInterface(Class<? extends DomainsProvider> implClass) {
        this((DomainsProvider) createImplInstance(
                implClass,
                "com.vmware.appliance.networking.dns.impl.DomainsImpl",
                DomainsProvider.class));
    }

    /**
     * The identifier is set first because the method skeletons read it while they are built. A
     * null provider fails Validate.notNull with IllegalArgumentException before any operation is
     * registered.
     */
    public DomainsApiInterface(final DomainsProvider impl) {
        super("com.vmware.appliance.networking.dns.domains");
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new AddApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new ListApiMethod());
    }

}
