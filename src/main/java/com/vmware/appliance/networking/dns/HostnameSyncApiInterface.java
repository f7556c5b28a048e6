/*
 * Exposes a hostname provider as a vAPI service with three synchronous operations, test, set and
 * get, each bound by a private method class that the constructor registers with the service
 * skeleton. A request reaches a method's doInvoke as a StructValue. Its fields are pulled out by
 * name against the matching HostnameDefinitions input type, the provider is called directly on the
 * calling thread, and its return value is converted back to a vAPI value and put on the
 * AsyncHandle. Every method object reads the enclosing instance's impl field, which the
 * constructor sets before registering them.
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

public class HostnameSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Binds the "test" operation, which takes one name and returns whatever the provider computes
     * for it, converted to the declared output type.
     */
    private class TestApiMethod extends ApiMethodSkeleton {

        public TestApiMethod() {
            // The error list holds one entry, the standard error struct, resolved lazily through a
            // TypeReference. TaskSupport.NONE marks the operation as not runnable as a task.
            // Identifier and converter are read from the enclosing instance, which is already
            // constructed by the time any method object is created.
            super(HostnameSyncApiInterface.this.getIdentifier(),
                  "test",
                  HostnameDefinitions.__testInput,
                  HostnameDefinitions.__testOutput,
                  HostnameSyncApiInterface.this.getTypeConverter(),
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
                                                                 HostnameDefinitions.__testInput,
                                                                 HostnameSyncApiInterface.this.getTypeConverter());
            // The field is looked up by its wire name "name" and cast, so a converter yielding
            // another type would fail here with ClassCastException.
            java.lang.String name = (java.lang.String)extr.valueForField("name");

            try {
                // impl.test runs synchronously; its result is converted against __testOutput so it
                // has the declared output shape before being wrapped in a MethodResult.
                MethodResult result = MethodResult.newResult(HostnameSyncApiInterface.this.getTypeConverter().convertToVapi(impl.test(name,
                    invocationContext),
                                                                                               HostnameDefinitions.__testOutput));
                asyncHandle.setResult(result);
            } catch (RuntimeException ex) {
                // A RuntimeException from the provider or the conversion becomes an error result
                // through toErrorValue, so the handle receives exactly one result on either path.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }

    /**
     * Binds the "set" operation, which passes one name to the provider and returns nothing.
     */
    private class SetApiMethod extends ApiMethodSkeleton {

        public SetApiMethod() {
            super(HostnameSyncApiInterface.this.getIdentifier(),
                  "set",
                  HostnameDefinitions.__setInput,
                  HostnameDefinitions.__setOutput,
                  HostnameSyncApiInterface.this.getTypeConverter(),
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
                                                                 HostnameDefinitions.__setInput,
                                                                 HostnameSyncApiInterface.this.getTypeConverter());
            java.lang.String name = (java.lang.String)extr.valueForField("name");

            try {
                impl.set(name, invocationContext);
                // The provider's set returns nothing, so success is reported with the shared void
                // value instead of a converted result.
                MethodResult result = MethodResult.newResult(VoidValue.getInstance());
                asyncHandle.setResult(result);
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }

    /**
     * Binds the "get" operation, which takes no input and returns the provider's current value.
     */
    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            super(HostnameSyncApiInterface.this.getIdentifier(),
                  "get",
                  HostnameDefinitions.__getInput,
                  HostnameDefinitions.__getOutput,
                  HostnameSyncApiInterface.this.getTypeConverter(),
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
            // Get has no input fields, so inStruct is never read and no extractor is built.
            try {
                MethodResult result = MethodResult.newResult(HostnameSyncApiInterface.this.getTypeConverter().convertToVapi(impl.get(
                    invocationContext),
                                                                                               HostnameDefinitions.__getOutput));
                asyncHandle.setResult(result);
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }

    }

    /**
     * Default constructor
     */
    public HostnameSyncApiInterface() {
        // The cast on null selects the Class overload; without it the call would be ambiguous
        // between the Class and provider constructors.
        this((Class<? extends HostnameSyncProvider>) null);
    }

    /**
     * Constructor for invoking via reflection
     *
     * @param implClass Class implementing APIs defined by the HostnameSyncApiInterface interface
     */
    public HostnameSyncApiInterface(Class<? extends HostnameSyncProvider> implClass) {
        // createImplInstance receives the requested class (null when reached from the default
        // constructor), a fully qualified implementation class name and the expected provider
        // type; its result is cast to the provider.
        this((HostnameSyncProvider)createImplInstance(implClass,
                                                      "com.vmware.appliance.networking.dns.impl.HostnameImpl",
                                                      HostnameSyncProvider.class));
    }

    /**
     * Constructor with provider implementation object.
     *
     * @param impl API provider implementation
     */
    public HostnameSyncApiInterface(HostnameSyncProvider impl) {
        super("com.vmware.appliance.networking.dns.hostname");
        // A null provider is rejected here with IllegalArgumentException, before any method object
        // exists.
        Validate.notNull(impl);
        this.impl = impl;
        // Each method object keeps a reference to this instance and reaches impl through it at
        // call time.
        registerMethod(new TestApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }

    /**
     * Not final, but assigned only in the constructor; shared by all three registered method
     * objects.
     */
    private HostnameSyncProvider impl;

}
