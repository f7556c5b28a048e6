/*
 * Exposes a synchronous proxy provider as the vAPI interface
 * com.vmware.appliance.networking.proxy, with five operations: test, set, delete, list and get.
 * Each operation is an inner method skeleton. It reads its named input fields from the incoming
 * StructValue against the matching ProxyDefinitions input type and calls the shared provider in
 * impl on the calling thread. Before returning, it writes either the converted return value or an
 * error value into the AsyncHandle. All three constructors end in the one that takes a provider
 * instance, which rejects null and registers the operations.
 */
package com.vmware.appliance.networking;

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

public class ProxySyncApiInterface extends ApiInterfaceSkeleton {
    /**
     * Provider that every registered operation calls at invocation time. It is assigned once in
     * the instance constructor, so all five operations share this one object.
     */
    private ProxySyncProvider impl;

    /**
     * Binds test. Its input holds host, protocol and config, and its output is the provider's test
     * result converted with __testOutput.
     */
    private class TestApiMethod extends ApiMethodSkeleton {
        public TestApiMethod() {
            // The outer instance's identifier and type converter are read while this skeleton is
            // built. That only works after the outer super(...) call, and the registering
            // constructor guarantees that order.
            super(ProxySyncApiInterface.this.getIdentifier(),
                  "test",
                  ProxyDefinitions.__testInput,
                  ProxyDefinitions.__testOutput,
                  ProxySyncApiInterface.this.getTypeConverter(),
                  Arrays.<Type> asList(new TypeReference<StructType>() {
                      @Override
                      public StructType resolve() {
                          // The operation's single declared error type is the standard error
                          // struct. Returning it from resolve() means the lookup happens only when
                          // resolve is called, not when the list is built.
                          return (StructType) com.vmware.vapi.std.errors.StructDefinitions.error;
                      }
                  }),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // Extraction and the casts sit outside the try. An exception raised while reading
            // inputs therefore leaves doInvoke instead of becoming an error result on the handle.
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                                                                 ProxyDefinitions.__testInput,
                                                                 ProxySyncApiInterface.this.getTypeConverter());
            String host = (String) extr.valueForField("host");
            String protocol = (String) extr.valueForField("protocol");
            // The cast relies on the extractor having turned the config field into the bindings'
            // Config type, using the type converter passed above.
            com.vmware.appliance.networking.ProxyTypes.Config config = (com.vmware.appliance.networking.ProxyTypes.Config) extr.valueForField("config");
            try {
                // The provider returns a TestResult, and the converter turns it into a data value
                // shaped by __testOutput, which becomes the success result. On either path the
                // handle receives one result.
                asyncHandle.setResult(MethodResult.newResult(ProxySyncApiInterface.this.getTypeConverter().convertToVapi(ProxySyncApiInterface.this.impl.test(host, protocol, config, invocationContext), ProxyDefinitions.__testOutput)));
            }
            catch (RuntimeException ex) {
                // A RuntimeException from the provider or from the conversion is turned into an
                // error value by toErrorValue. The provider methods declare no checked exceptions,
                // so none need catching.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }
    /**
     * Binds set, whose input holds protocol and config. Nothing is returned, so success is
     * signalled with the VoidValue singleton once the provider call completes.
     */
    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            super(ProxySyncApiInterface.this.getIdentifier(),
                  "set",
                  ProxyDefinitions.__setInput,
                  ProxyDefinitions.__setOutput,
                  ProxySyncApiInterface.this.getTypeConverter(),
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
                                                                 ProxyDefinitions.__setInput,
                                                                 ProxySyncApiInterface.this.getTypeConverter());
            String protocol = (String) extr.valueForField("protocol");
            com.vmware.appliance.networking.ProxyTypes.Config config = (com.vmware.appliance.networking.ProxyTypes.Config) extr.valueForField("config");
            try {
                ProxySyncApiInterface.this.impl.set(protocol, config, invocationContext);
                // Reached only when set returned normally. If set threw, the catch writes the
                // error result instead, so the handle never receives both.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            }
            catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }
    /**
     * Binds delete, which reads only the protocol field and, like set, reports success as a void
     * value.
     */
    private class DeleteApiMethod extends ApiMethodSkeleton {
        public DeleteApiMethod() {
            super(ProxySyncApiInterface.this.getIdentifier(),
                  "delete",
                  ProxyDefinitions.__deleteInput,
                  ProxyDefinitions.__deleteOutput,
                  ProxySyncApiInterface.this.getTypeConverter(),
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
                                                                 ProxyDefinitions.__deleteInput,
                                                                 ProxySyncApiInterface.this.getTypeConverter());
            String protocol = (String) extr.valueForField("protocol");
            try {
                ProxySyncApiInterface.this.impl.delete(protocol, invocationContext);
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            }
            catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }
    /**
     * Binds list. It reads no input fields, so inStruct is never touched and no extractor is
     * built.
     */
    private class ListApiMethod extends ApiMethodSkeleton {
        public ListApiMethod() {
            super(ProxySyncApiInterface.this.getIdentifier(),
                  "list",
                  ProxyDefinitions.__listInput,
                  ProxyDefinitions.__listOutput,
                  ProxySyncApiInterface.this.getTypeConverter(),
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
                // The provider's Map keyed by Protocol is converted as a whole with __listOutput
                // into the one data value wrapped as the success result.
                asyncHandle.setResult(MethodResult.newResult(ProxySyncApiInterface.this.getTypeConverter().convertToVapi(ProxySyncApiInterface.this.impl.list(invocationContext), ProxyDefinitions.__listOutput)));
            }
            catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }
    /**
     * Binds get, which reads protocol and returns the provider's Config for it, converted with
     * __getOutput.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(ProxySyncApiInterface.this.getIdentifier(),
                  "get",
                  ProxyDefinitions.__getInput,
                  ProxyDefinitions.__getOutput,
                  ProxySyncApiInterface.this.getTypeConverter(),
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
                                                                 ProxyDefinitions.__getInput,
                                                                 ProxySyncApiInterface.this.getTypeConverter());
            String protocol = (String) extr.valueForField("protocol");
            try {
                asyncHandle.setResult(MethodResult.newResult(ProxySyncApiInterface.this.getTypeConverter().convertToVapi(ProxySyncApiInterface.this.impl.get(protocol, invocationContext), ProxyDefinitions.__getOutput)));
            }
            catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }

    /**
     * Casting null to the Class type selects the class-taking constructor. A bare null would match
     * both one-argument overloads and would not compile.
     */
    public ProxySyncApiInterface() {
        this((Class<? extends ProxySyncProvider>) null);
    }

    /**
     * Passes implClass, the class name com.vmware.appliance.networking.impl.ProxyImpl and
     * ProxySyncProvider.class to the inherited createImplInstance, then casts the returned object
     * to the provider type.
     */
    public ProxySyncApiInterface(Class<? extends ProxySyncProvider> implClass) {
        this((ProxySyncProvider) createImplInstance(
                implClass,
                "com.vmware.appliance.networking.impl.ProxyImpl",
                ProxySyncProvider.class));
    }

    /**
     * The super call sets the identifier that the inner skeletons read while they are built.
     * Validate.notNull throws IllegalArgumentException for a null provider before any operation is
     * registered, and each registerMethod call adds one operation bound to this instance.
     */
    public ProxySyncApiInterface(ProxySyncProvider impl) {
        super("com.vmware.appliance.networking.proxy");
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new TestApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new DeleteApiMethod());
        registerMethod(new ListApiMethod());
        registerMethod(new GetApiMethod());
    }

}
