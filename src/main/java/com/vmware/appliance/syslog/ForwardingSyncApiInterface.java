package com.vmware.appliance.syslog;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.data.VoidValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * This class implements the interface with value types corresponding to the
 * service defined in the IDL sources. It does not depend on any specific
 * bindings type and works directly with the vAPI run-time values and types.
 * <p>
 * The actual implementation of the service is delegated to the associated
 * provider class that is supplied in the constructor. All vAPI run-time
 * values and types are converted into their corresponding binding types and
 * then the operation is delegated to the associated method in the provider
 * instance.
 */
public class ForwardingSyncApiInterface
    extends ApiInterfaceSkeleton {

    /**
     * A {@link ApiMethodSkeleton} implementation that supports the
     * 'test' method defined in the interface
     */
    private class TestApiMethod extends ApiMethodSkeleton {
        /**
         * Initializes this {@link ApiMethodSkeleton} instance
         */
        @SuppressWarnings("unchecked")
        public TestApiMethod() {
            // The error list declares which standard error structures test may report:
            // invalidArgument and the generic error. Each is wrapped in a TypeReference, so the
            // definition is read only when resolve() is called.
            super(getIdentifier(),
                  "test",
                  ForwardingDefinitions.__testInput,
                  ForwardingDefinitions.__testOutput,
                  getTypeConverter(),
                  Arrays.<Type>asList(new TypeReference<StructType>() {
                      public StructType resolve() {
                          return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;
                      }
                  }, new TypeReference<StructType>() {
                      public StructType resolve() {
                          return com.vmware.vapi.std.errors.StructDefinitions.error;
                      }
                  }));
        }

        /**
         * Invokes the test method
         *
         * @param invocationContext The invocation context
         * @param inStruct The input structure
         * @param asyncHandle The async response handle
         */
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // Extract the argument values
            StructValueExtractor extr = new StructValueExtractor(inStruct, ForwardingDefinitions.__testInput, getTypeConverter());
            // Extraction happens before the try block. A RuntimeException thrown while reading the
            // testspec field is not converted by this method's catch.
            ForwardingTypes.TestSpec testspec = extr.<ForwardingTypes.TestSpec>valueForField("testspec");

            // Only RuntimeException is turned into an error result. The result is converted
            // against __testOutput, the same type the skeleton was built with.
            try {
                // Invoke the method on the service implementation
                asyncHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(
                                          impl.test(testspec, invocationContext),
                                          ForwardingDefinitions.__testOutput)));
            } catch (final RuntimeException ex) {
                // Transform the runtime exceptions to their associated
                // error types as declared in the IDL
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * A {@link ApiMethodSkeleton} implementation that supports the
     * 'set' method defined in the interface
     */
    private class SetApiMethod extends ApiMethodSkeleton {
        /**
         * Initializes this {@link ApiMethodSkeleton} instance
         */
        @SuppressWarnings("unchecked")
        public SetApiMethod() {
            // set declares one more error than test: unableToAllocateResource, listed between
            // invalidArgument and the generic error.
            super(getIdentifier(),
                  "set",
                  ForwardingDefinitions.__setInput,
                  ForwardingDefinitions.__setOutput,
                  getTypeConverter(),
                  Arrays.<Type>asList(new TypeReference<StructType>() {
                      public StructType resolve() {
                          return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;
                      }
                  }, new TypeReference<StructType>() {
                      public StructType resolve() {
                          return com.vmware.vapi.std.errors.StructDefinitions.unableToAllocateResource;
                      }
                  }, new TypeReference<StructType>() {
                      public StructType resolve() {
                          return com.vmware.vapi.std.errors.StructDefinitions.error;
                      }
                  }));
        }

        /**
         * Invokes the set method
         *
         * @param invocationContext The invocation context
         * @param inStruct The input structure
         * @param asyncHandle The async response handle
         */
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // Extract the argument values
            StructValueExtractor extr = new StructValueExtractor(inStruct, ForwardingDefinitions.__setInput, getTypeConverter());
            // As in test, extraction of cfglist happens outside the try, so a failure here
            // bypasses toErrorValue.
            List<ForwardingTypes.Config> cfglist = extr.<List<ForwardingTypes.Config>>valueForField("cfglist");

            try {
                // Invoke the method on the service implementation
                impl.set(cfglist, invocationContext);
                // set returns nothing, so success is reported with the VoidValue singleton. This
                // runs only if impl.set returned normally.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (final RuntimeException ex) {
                // Transform the runtime exceptions to their associated
                // error types as declared in the IDL
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * A {@link ApiMethodSkeleton} implementation that supports the
     * 'get' method defined in the interface
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        /**
         * Initializes this {@link ApiMethodSkeleton} instance
         */
        @SuppressWarnings("unchecked")
        public GetApiMethod() {
            // get declares only the generic error structure.
            super(getIdentifier(),
                  "get",
                  ForwardingDefinitions.__getInput,
                  ForwardingDefinitions.__getOutput,
                  getTypeConverter(),
                  Arrays.<Type>asList(new TypeReference<StructType>() {
                      public StructType resolve() {
                          return com.vmware.vapi.std.errors.StructDefinitions.error;
                      }
                  }));
        }

        /**
         * Invokes the get method
         *
         * @param invocationContext The invocation context
         * @param inStruct The input structure
         * @param asyncHandle The async response handle
         */
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // get takes no arguments, so inStruct is never read and nothing is extracted before
            // the call.
            try {
                // Invoke the method on the service implementation
                asyncHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(
                                          impl.get(invocationContext),
                                          ForwardingDefinitions.__getOutput)));
            } catch (final RuntimeException ex) {
                // Transform the runtime exceptions to their associated
                // error types as declared in the IDL
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Every registered method delegates to this provider. It is assigned once, in the
     * provider-taking constructor, after the null check.
     */
    private ForwardingSyncProvider impl;

    /**
     * Creates an interface instance and initializes it with the provider
     * implementation instantiated from the Impl class name, located in the
     * corresponding *-impl package.
     */
    public ForwardingSyncApiInterface() {
        // The cast selects the Class overload. A bare null would be ambiguous between the two
        // single-argument constructors.
        this((Class<? extends ForwardingSyncProvider>) null);
    }

    /**
     * Creates an interface instance and initializes it with the provider
     * implementation. An instance of the {@link ForwardingSyncProvider}
     * implementation will be created using reflection. The instance will be
     * stateless and its operation will be delegated to the provider
     * implementation class instance.
     *
     * @param implClass class instance that implements the {@link ForwardingSyncProvider} interface
     */
    public ForwardingSyncApiInterface(Class<? extends ForwardingSyncProvider> implClass) {
        // The cast routes to the provider-taking constructor below. The fixed class name is handed
        // to createImplInstance together with implClass.
        this((ForwardingSyncProvider) createImplInstance(
                 implClass,
                 "com.vmware.appliance.syslog.impl.ForwardingImpl",
                 ForwardingSyncProvider.class));
    }

    /**
     * Creates an interface instance and initializes it with the given provider
     * implementation. The operations of this instance will be delegated to
     * that provider.
     *
     * @param impl instance of the {@link ForwardingSyncProvider}
     */
    public ForwardingSyncApiInterface(ForwardingSyncProvider impl) {
        // Identifier of this service. Each method skeleton picks it up through getIdentifier().
        super(
            "com.vmware.appliance.syslog.forwarding");
        // A null provider is rejected before any method is registered, so no instance exists with
        // a null impl.
        Validate.notNull(impl);
        this.impl = impl;

        // Registration follows super(...) because each method constructor calls getIdentifier()
        // and getTypeConverter() on this instance.
        registerMethod(new TestApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }

}
