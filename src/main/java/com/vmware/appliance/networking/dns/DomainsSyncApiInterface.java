/*
 * Serves the same com.vmware.appliance.networking.dns.domains identifier and DomainsDefinitions
 * types as the callback-based domains interface, but over a provider whose methods return
 * directly. add and set read their inputs, call the provider on the calling thread and answer with
 * a void value. list converts the provider's return value with __listOutput. Each provider call
 * sits in a try that turns a RuntimeException into an error result, so every invocation that
 * reaches the provider writes one result to the AsyncHandle before doInvoke returns.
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
import java.util.List;

import org.apache.commons.lang.Validate;

public class DomainsSyncApiInterface extends ApiInterfaceSkeleton {
    /**
     * Provider called by all three operations. It is assigned once in the instance constructor and
     * read at each invocation.
     */
    private DomainsSyncProvider impl;

    /**
     * Binds add with a single domain input. Its only declared error is the standard error struct,
     * and TaskSupport.NONE means the operation has no task form.
     */
    private class AddApiMethod extends ApiMethodSkeleton {
        public AddApiMethod() {
            super(DomainsSyncApiInterface.this.getIdentifier(),
                  "add",
                  DomainsDefinitions.__addInput,
                  DomainsDefinitions.__addOutput,
                  DomainsSyncApiInterface.this.getTypeConverter(),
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
            // Extraction and the String cast sit outside the try, so a failure there propagates
            // from doInvoke rather than becoming an error result on the handle.
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                                                                 DomainsDefinitions.__addInput,
                                                                 DomainsSyncApiInterface.this.getTypeConverter());
            String domain = (String) extr.valueForField("domain");
            try {
                DomainsSyncApiInterface.this.impl.add(domain, invocationContext);
                // Reached only when add returned normally. Since add returns nothing, the
                // VoidValue singleton is the success value.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            }
            catch (RuntimeException ex) {
                // toErrorValue converts the RuntimeException into the error value reported to the
                // caller. Checked exceptions are not caught here.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }
    /**
     * Binds set, which reads the domains field as one list and passes it whole to the provider.
     */
    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            super(DomainsSyncApiInterface.this.getIdentifier(),
                  "set",
                  DomainsDefinitions.__setInput,
                  DomainsDefinitions.__setOutput,
                  DomainsSyncApiInterface.this.getTypeConverter(),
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
                                                                 DomainsSyncApiInterface.this.getTypeConverter());
            // The generic cast is unchecked: only the List type is verified here, not that each
            // element is a String.
            List<String> domains = (List<String>) extr.valueForField("domains");
            try {
                DomainsSyncApiInterface.this.impl.set(domains, invocationContext);
                // Success is reported as a void value once set returns. A RuntimeException takes
                // the catch path instead, so the handle never receives both results.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            }
            catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }
    /**
     * Binds list. It reads no input fields, so inStruct is unused and no extractor is built.
     */
    private class ListApiMethod extends ApiMethodSkeleton {
        public ListApiMethod() {
            super(DomainsSyncApiInterface.this.getIdentifier(),
                  "list",
                  DomainsDefinitions.__listInput,
                  DomainsDefinitions.__listOutput,
                  DomainsSyncApiInterface.this.getTypeConverter(),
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
            try {
                // The provider's return value is converted with __listOutput into the data value
                // wrapped as the success result. A RuntimeException from that conversion is caught
                // below, just like a provider failure.
                asyncHandle.setResult(MethodResult.newResult(DomainsSyncApiInterface.this.getTypeConverter().convertToVapi(DomainsSyncApiInterface.this.impl.list(invocationContext), DomainsDefinitions.__listOutput)));
            }
            catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }

    /**
     * The Class cast makes null select the class-taking overload instead of the provider-taking
     * one.
     */
    public DomainsSyncApiInterface() {
        this((Class<? extends DomainsSyncProvider>) null);
    }

    /**
     * Uses the same class name, com.vmware.appliance.networking.dns.impl.DomainsImpl, as the
     * callback-based domains interface, but requires DomainsSyncProvider.class. It casts the
     * object that createImplInstance returns.
     */
    public DomainsSyncApiInterface(Class<? extends DomainsSyncProvider> implClass) {
        this((DomainsSyncProvider) createImplInstance(
                implClass,
                "com.vmware.appliance.networking.dns.impl.DomainsImpl",
                DomainsSyncProvider.class));
    }

    /**
     * super sets the identifier that the skeletons read while being built. Validate.notNull throws
     * IllegalArgumentException on a null provider before any of the three operations is
     * registered.
     */
    public DomainsSyncApiInterface(final DomainsSyncProvider impl) {
        super("com.vmware.appliance.networking.dns.domains");
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new AddApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new ListApiMethod());
    }

}
