/*
 * Exposes the same routes interface identifier as RoutesApiInterface but drives a synchronous
 * RoutesSyncProvider whose methods return their results directly. Construction picks or builds the
 * provider, validates it, and registers five method skeletons that share the outer impl and type
 * converter. On each call a skeleton extracts named input fields, calls the provider with the
 * invocation context, and completes the AsyncHandle itself. Test and list convert the returned
 * value to a vAPI value using the output type, while add, set and delete answer with a void value.
 * A RuntimeException thrown by the provider is turned into an error result instead of leaving
 * doInvoke.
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

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class RoutesSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Synchronous provider shared by all registered operations; it is assigned once after the null
     * check and only read afterwards.
     */
    private RoutesSyncProvider impl;

    public RoutesSyncApiInterface() {
        // A null class leaves provider selection to createImplInstance in the next constructor.
        this((Class<? extends RoutesSyncProvider>) null);
    }

    public RoutesSyncApiInterface(Class<? extends RoutesSyncProvider> implClass) {
        // Uses the same default implementation class name as the asynchronous interface, but
        // passes RoutesSyncProvider.class as the expected type.
        this((RoutesSyncProvider)
             createImplInstance(implClass, "com.vmware.appliance.techpreview.networking.impl.RoutesImpl", RoutesSyncProvider.class));
    }

    /**
     * @param impl instance implementing the interface
     */
    public RoutesSyncApiInterface(RoutesSyncProvider impl) {
        // Must run first, because the method skeletons created below read this identifier back
        // through getIdentifier().
        super("com.vmware.appliance.techpreview.networking.routes");
        // A null provider fails here with an IllegalArgumentException, before any method is
        // registered.
        Validate.notNull(impl);
        this.impl = impl;

        // Registration follows the impl assignment and base initialisation; these five names are
        // the operations callers can reach.
        registerMethod(new TestApiMethod());
        registerMethod(new AddApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new ListApiMethod());
        registerMethod(new DeleteApiMethod());
    }

    /**
     * Handles test: gateways go in and the provider's return value comes out, converted and set on
     * the handle within the same call.
     */
    private class TestApiMethod extends ApiMethodSkeleton {
        /**
         * Constructor
         */
        public TestApiMethod() {

            // Same descriptor shape as the asynchronous version: id, operation name, input and
            // output types from RoutesDefinitions, converter, a single standard error type and no
            // task support.
            super(RoutesSyncApiInterface.this.getIdentifier(),
                  "test",
                  RoutesDefinitions.__testInput,
                  RoutesDefinitions.__testOutput,
                  RoutesSyncApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[] {
                    new TypeReference<StructType>() {
                    // Resolves the declared error struct lazily.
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
                                RoutesSyncApiInterface.this.getTypeConverter());
            // Extraction sits outside the try block, so a failure reading or casting this field is
            // not turned into an error result here; the cast to List<String> is unchecked.
            java.util.List<String> gateways =
                (java.util.List<String>) __extractor.valueForField("gateways");

            // calling the impl method
            try {
                // The provider's return value is converted to a vAPI data value against
                // __testOutput before being wrapped; a conversion failure that is a
                // RuntimeException is caught below like a provider failure.
                MethodResult __result = MethodResult.newResult(RoutesSyncApiInterface.this.getTypeConverter()
                                                                           .convertToVapi(RoutesSyncApiInterface.this.impl.test(gateways, invocationContext), RoutesDefinitions.__testOutput));
                // The handle is completed once on each path: here on success, or in the catch
                // block on failure.
                asyncHandle.setResult(__result);
            } catch (RuntimeException e) {
                // toErrorValue from the base class turns the exception into the error value the
                // client receives; only RuntimeException is caught, so other Throwables such as
                // Errors leave doInvoke.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
            }
        }
    }
    /**
     * Handles add: one Route goes in and the provider returns nothing.
     */
    private class AddApiMethod extends ApiMethodSkeleton {
        /**
         * Constructor
         */
        public AddApiMethod() {

            super(RoutesSyncApiInterface.this.getIdentifier(),
                  "add",
                  RoutesDefinitions.__addInput,
                  RoutesDefinitions.__addOutput,
                  RoutesSyncApiInterface.this.getTypeConverter(),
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
                                RoutesSyncApiInterface.this.getTypeConverter());
            // Extracted before the try, so an extraction failure propagates rather than becoming
            // an error result.
            com.vmware.appliance.techpreview.networking.RoutesTypes.Route route =
                (com.vmware.appliance.techpreview.networking.RoutesTypes.Route) __extractor.valueForField("route");

            // calling the impl method
            try {
                // Must finish before the result is built; if it throws, no void result is set and
                // the catch supplies the error instead.
                RoutesSyncApiInterface.this.impl.add(route, invocationContext);
                // no output to set, set the result to void
                MethodResult __result = MethodResult.newResult(com.vmware.vapi.data.VoidValue.getInstance());
                // add has no output, so success is reported with the shared VoidValue instance.
                asyncHandle.setResult(__result);
            } catch (RuntimeException e) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
            }
        }
    }
    /**
     * Handles set: the whole "routes" list goes to the provider in one call, and success is
     * answered with a void value.
     */
    private class SetApiMethod extends ApiMethodSkeleton {
        /**
         * Constructor
         */
        public SetApiMethod() {

            super(RoutesSyncApiInterface.this.getIdentifier(),
                  "set",
                  RoutesDefinitions.__setInput,
                  RoutesDefinitions.__setOutput,
                  RoutesSyncApiInterface.this.getTypeConverter(),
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
                                RoutesSyncApiInterface.this.getTypeConverter());
            // Unchecked cast; element conversion to Route comes from __setInput and the type
            // converter.
            java.util.List<com.vmware.appliance.techpreview.networking.RoutesTypes.Route> routes =
                (java.util.List<com.vmware.appliance.techpreview.networking.RoutesTypes.Route>) __extractor.valueForField("routes");

            // calling the impl method
            try {
                // If this throws, only the error result is reported and the void result is
                // skipped.
                RoutesSyncApiInterface.this.impl.set(routes, invocationContext);
                // no output to set, set the result to void
                MethodResult __result = MethodResult.newResult(com.vmware.vapi.data.VoidValue.getInstance());
                asyncHandle.setResult(__result);
            } catch (RuntimeException e) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
            }
        }
    }
    /**
     * Handles list: there are no input fields, so the incoming StructValue is not read.
     */
    private class ListApiMethod extends ApiMethodSkeleton {
        /**
         * Constructor
         */
        public ListApiMethod() {

            super(RoutesSyncApiInterface.this.getIdentifier(),
                  "list",
                  RoutesDefinitions.__listInput,
                  RoutesDefinitions.__listOutput,
                  RoutesSyncApiInterface.this.getTypeConverter(),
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
            try {
                // The returned routes are converted to a vAPI value against __listOutput; a
                // RuntimeException from the provider or from the conversion ends in the catch
                // below.
                MethodResult __result = MethodResult.newResult(RoutesSyncApiInterface.this.getTypeConverter()
                                                                           .convertToVapi(RoutesSyncApiInterface.this.impl.list(invocationContext), RoutesDefinitions.__listOutput));
                asyncHandle.setResult(__result);
            } catch (RuntimeException e) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
            }
        }
    }
    /**
     * Handles delete, shaped like add but against __deleteInput and __deleteOutput.
     */
    private class DeleteApiMethod extends ApiMethodSkeleton {
        /**
         * Constructor
         */
        public DeleteApiMethod() {

            super(RoutesSyncApiInterface.this.getIdentifier(),
                  "delete",
                  RoutesDefinitions.__deleteInput,
                  RoutesDefinitions.__deleteOutput,
                  RoutesSyncApiInterface.this.getTypeConverter(),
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
                                RoutesSyncApiInterface.this.getTypeConverter());
            // Read outside the try, like the other inputs.
            com.vmware.appliance.techpreview.networking.RoutesTypes.Route route =
                (com.vmware.appliance.techpreview.networking.RoutesTypes.Route) __extractor.valueForField("route");

            // calling the impl method
            try {
                // The provider runs before the void result is set; a RuntimeException skips
                // straight to the error result.
                RoutesSyncApiInterface.this.impl.delete(route, invocationContext);
                // no output to set, set the result to void
                MethodResult __result = MethodResult.newResult(com.vmware.vapi.data.VoidValue.getInstance());
                asyncHandle.setResult(__result);
            } catch (RuntimeException e) {
                // Same error path as the other operations.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
            }
        }
    }
}
