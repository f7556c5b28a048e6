/*
 * Exposes the routes interface over vAPI by adapting incoming generic calls onto an asynchronous
 * RoutesProvider. The constructor chain picks or builds the provider, hands the interface
 * identifier to the skeleton base, and registers one method skeleton per operation: test, add,
 * set, list and delete. When a call arrives, the matching inner class unpacks named fields from
 * the input StructValue using the input types in RoutesDefinitions. It then calls the provider
 * with an AsyncContextImpl that carries the output type and the caller's AsyncHandle. All five
 * skeletons share the outer impl and type converter, and none of them sets a result on the handle
 * itself.
 */
package com.vmware.appliance.techpreview.networking;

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

public class RoutesApiInterface extends ApiInterfaceSkeleton {

    /**
     * Provider that every registered operation forwards to; it is set once in the constructor
     * after a null check and read at each invocation.
     */
    private RoutesProvider impl;

    public RoutesApiInterface() {
        // Passing a null class leaves the choice of provider to createImplInstance, which is also
        // given the name of a default implementation class.
        this((Class<? extends RoutesProvider>) null);
    }

    public RoutesApiInterface(Class<? extends RoutesProvider> implClass) {
        // createImplInstance receives the requested class, the fully qualified default class name
        // and RoutesProvider.class as the expected type; its result is cast and sent through the
        // validating constructor below.
        this((RoutesProvider)
             createImplInstance(implClass, "com.vmware.appliance.techpreview.networking.impl.RoutesImpl", RoutesProvider.class));
    }

    /**
     * @param impl instance implementing the interface
     */
    public RoutesApiInterface(RoutesProvider impl) {
        // The identifier must reach the base class first, because each method skeleton built below
        // reads it back through getIdentifier() when it is constructed.
        super("com.vmware.appliance.techpreview.networking.routes");
        // Rejects a null provider with an IllegalArgumentException before anything is registered,
        // so doInvoke never has to check impl.
        Validate.notNull(impl);
        this.impl = impl;

        // Registration comes after impl is assigned and after the base is initialised; the five
        // names test, add, set, list and delete are the operations callers can reach.
        registerMethod(new TestApiMethod());
        registerMethod(new AddApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new ListApiMethod());
        registerMethod(new DeleteApiMethod());
    }

    /**
     * Handles test: a list of gateway strings goes in, and the provider answers through the
     * AsyncContextImpl, which is the only object given the caller's AsyncHandle, so completing the
     * call is left to the provider through that context. Exceptions from extraction or from the
     * provider are not caught in this class.
     */
    private class TestApiMethod extends ApiMethodSkeleton {
        /**
         * Constructor
         */
        public TestApiMethod() {

            // Arguments are, in order: owning interface id, operation name, input and output
            // struct types, the shared type converter, the declared error types, and task support.
            // Here the error list holds just the standard error struct, and NONE means the call is
            // not run as a task.
            super(RoutesApiInterface.this.getIdentifier(),
                  "test",
                  RoutesDefinitions.__testInput,
                  RoutesDefinitions.__testOutput,
                  RoutesApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[] {
                    new TypeReference<StructType>() {
                    // The error struct is resolved lazily through a TypeReference rather than
                    // referenced directly when the list is built.
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                    }
                  }),
                  MethodDefinition.TaskSupport.NONE);

        }

        /**
         * Invocation of the operation
         */
        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue in,
                             AsyncHandle<MethodResult> asyncHandle) {
            // getting input params
            StructValueExtractor __extractor =
                new StructValueExtractor(in,
                                RoutesDefinitions.__testInput,
                                RoutesApiInterface.this.getTypeConverter());
            // The field name must match the one declared in __testInput; the cast is unchecked, so
            // a mismatch in element type would show up only when the provider reads the list.
            java.util.List<String> gateways =
                (java.util.List<String>) __extractor.valueForField("gateways");

            // calling the impl method
            RoutesApiInterface.this.impl.test(gateways,
                                            new AsyncContextImpl(RoutesApiInterface.this.getTypeConverter(), RoutesDefinitions.__testOutput, invocationContext, asyncHandle, this));
        }
    }
    /**
     * Handles add: one Route is read from the "route" field and passed to the provider with a
     * context bound to __addOutput.
     */
    private class AddApiMethod extends ApiMethodSkeleton {
        /**
         * Constructor
         */
        public AddApiMethod() {

            super(RoutesApiInterface.this.getIdentifier(),
                  "add",
                  RoutesDefinitions.__addInput,
                  RoutesDefinitions.__addOutput,
                  RoutesApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[] {
                    new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                    }
                  }),
                  MethodDefinition.TaskSupport.NONE);

        }

        /**
         * Invocation of the operation
         */
        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue in,
                             AsyncHandle<MethodResult> asyncHandle) {
            // getting input params
            StructValueExtractor __extractor =
                new StructValueExtractor(in,
                                RoutesDefinitions.__addInput,
                                RoutesApiInterface.this.getTypeConverter());
            // Cast to the generated Route binding; the extractor converts the field using the
            // interface's own type converter.
            com.vmware.appliance.techpreview.networking.RoutesTypes.Route route =
                (com.vmware.appliance.techpreview.networking.RoutesTypes.Route) __extractor.valueForField("route");

            // calling the impl method
            RoutesApiInterface.this.impl.add(route,
                                            new AsyncContextImpl(RoutesApiInterface.this.getTypeConverter(), RoutesDefinitions.__addOutput, invocationContext, asyncHandle, this));
        }
    }
    /**
     * Handles set: the whole "routes" list is handed to the provider in one call rather than route
     * by route.
     */
    private class SetApiMethod extends ApiMethodSkeleton {
        /**
         * Constructor
         */
        public SetApiMethod() {

            super(RoutesApiInterface.this.getIdentifier(),
                  "set",
                  RoutesDefinitions.__setInput,
                  RoutesDefinitions.__setOutput,
                  RoutesApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[] {
                    new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                    }
                  }),
                  MethodDefinition.TaskSupport.NONE);

        }

        /**
         * Invocation of the operation
         */
        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue in,
                             AsyncHandle<MethodResult> asyncHandle) {
            // getting input params
            StructValueExtractor __extractor =
                new StructValueExtractor(in,
                                RoutesDefinitions.__setInput,
                                RoutesApiInterface.this.getTypeConverter());
            // Unchecked cast as with gateways; the element type comes from __setInput and the
            // converter.
            java.util.List<com.vmware.appliance.techpreview.networking.RoutesTypes.Route> routes =
                (java.util.List<com.vmware.appliance.techpreview.networking.RoutesTypes.Route>) __extractor.valueForField("routes");

            // calling the impl method
            RoutesApiInterface.this.impl.set(routes,
                                            new AsyncContextImpl(RoutesApiInterface.this.getTypeConverter(), RoutesDefinitions.__setOutput, invocationContext, asyncHandle, this));
        }
    }
    /**
     * Handles list, which takes no input fields, so doInvoke skips the extractor and ignores the
     * incoming StructValue.
     */
    private class ListApiMethod extends ApiMethodSkeleton {
        /**
         * Constructor
         */
        public ListApiMethod() {

            super(RoutesApiInterface.this.getIdentifier(),
                  "list",
                  RoutesDefinitions.__listInput,
                  RoutesDefinitions.__listOutput,
                  RoutesApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[] {
                    new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                    }
                  }),
                  MethodDefinition.TaskSupport.NONE);

        }

        /**
         * Invocation of the operation
         */
        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue in,
                             AsyncHandle<MethodResult> asyncHandle) {

            // calling the impl method
            RoutesApiInterface.this.impl.list(new AsyncContextImpl(RoutesApiInterface.this.getTypeConverter(), RoutesDefinitions.__listOutput, invocationContext, asyncHandle, this));
        }
    }
    /**
     * Handles delete, mirroring add but with __deleteInput and __deleteOutput; the route to remove
     * is read from the "route" field.
     */
    private class DeleteApiMethod extends ApiMethodSkeleton {
        /**
         * Constructor
         */
        public DeleteApiMethod() {

            super(RoutesApiInterface.this.getIdentifier(),
                  "delete",
                  RoutesDefinitions.__deleteInput,
                  RoutesDefinitions.__deleteOutput,
                  RoutesApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[] {
                    new TypeReference<StructType>() {
                    @Override
                    public StructType resolve() {
                        return com.vmware.vapi.std.errors.StructDefinitions.error;
                    }
                    }
                  }),
                  MethodDefinition.TaskSupport.NONE);

        }

        /**
         * Invocation of the operation
         */
        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue in,
                             AsyncHandle<MethodResult> asyncHandle) {
            // getting input params
            StructValueExtractor __extractor =
                new StructValueExtractor(in,
                                RoutesDefinitions.__deleteInput,
                                RoutesApiInterface.this.getTypeConverter());
            // The provider gets the converted Route object, not the raw StructValue field.
            com.vmware.appliance.techpreview.networking.RoutesTypes.Route route =
                (com.vmware.appliance.techpreview.networking.RoutesTypes.Route) __extractor.valueForField("route");

            // calling the impl method
            RoutesApiInterface.this.impl.delete(route,
                                            new AsyncContextImpl(RoutesApiInterface.this.getTypeConverter(), RoutesDefinitions.__deleteOutput, invocationContext, asyncHandle, this));
        }
    }
}
