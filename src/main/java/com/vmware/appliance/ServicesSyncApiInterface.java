/*
 * Adapts the same five services operations to a provider whose methods return their results
 * directly. Each nested method class registers its name, input and output definitions and possible
 * errors. Its doInvoke extracts the "service" string where the operation has one, calls the
 * provider on the same thread with the invocation context, and writes the outcome to asyncHandle
 * before returning. A normal return becomes a result (VoidValue for start, stop and restart, a
 * converted value for get and list). A RuntimeException from the provider becomes an error result
 * through toErrorValue.
 */
package com.vmware.appliance;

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
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * The <code>ServicesSyncApiInterface</code> class contains the methods for
 * implementing synchronous APIs.
 */
public class ServicesSyncApiInterface
    extends ApiInterfaceSkeleton {

    /**
     * Synchronous provider shared by every nested doInvoke; assigned once by the main constructor
     * after the null check.
     */
    private ServicesSyncProvider impl;

    /**
     * Declares "start" with notFound, notAllowedInCurrentState, timedOut and error and no task
     * support, the same definitions the asynchronous interface uses.
     */
    private class StartApiMethod extends ApiMethodSkeleton {
        public StartApiMethod() {
            super(ServicesSyncApiInterface.this.getIdentifier(),
                    "start",
                    ServicesDefinitions.__startInput,
                    ServicesDefinitions.__startOutput,
                    ServicesSyncApiInterface.this.getTypeConverter(),
                    Arrays.<Type> asList(
                            new TypeReference<StructType>() {
                                // Each TypeReference puts off reading its error struct definition
                                // until resolve is called.
                                public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.notFound; }
                            },
                            new TypeReference<StructType>() {
                                public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState; }
                            },
                            new TypeReference<StructType>() {
                                public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.timedOut; }
                            },
                            new TypeReference<StructType>() {
                                public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }
                            }),
                    MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Calls the provider directly and sets one result on asyncHandle before returning, whether
         * the provider returns normally or throws a RuntimeException.
         */
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // The extraction sits outside the try, so a RuntimeException raised while reading the
            // struct leaves doInvoke rather than becoming an error result.
            final StructValueExtractor extr = new StructValueExtractor(
                    inStruct,
                    ServicesDefinitions.__startInput,
                    ServicesSyncApiInterface.this.getTypeConverter());
            // Service name as sent by the caller; nothing here checks it before it reaches the
            // provider.
            final String service = extr.<String>valueForField("service");
            try {
                // The invocation context is passed straight through, where the asynchronous
                // interface wraps it in an AsyncContextImpl.
                ServicesSyncApiInterface.this.impl.start(
                        service,
                        invocationContext);
                // Start returns void, so success is reported with the shared VoidValue instance
                // rather than a converted value.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                // A RuntimeException from the provider is turned into an error value by
                // toErrorValue and delivered as an error result instead of propagating; the
                // provider methods declare no checked exceptions, and Errors are not caught.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Stop lists notFound, error and notAllowedInCurrentState and has no timedOut error, unlike
     * start and restart.
     */
    private class StopApiMethod extends ApiMethodSkeleton {
        public StopApiMethod() {
            super(ServicesSyncApiInterface.this.getIdentifier(),
                    "stop",
                    ServicesDefinitions.__stopInput,
                    ServicesDefinitions.__stopOutput,
                    ServicesSyncApiInterface.this.getTypeConverter(),
                    Arrays.<Type> asList(
                            new TypeReference<StructType>() {
                                public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.notFound; }
                            },
                            new TypeReference<StructType>() {
                                public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }
                            },
                            new TypeReference<StructType>() {
                                public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState; }
                            }),
                    MethodDefinition.TaskSupport.NONE);
        }

        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            final StructValueExtractor extr = new StructValueExtractor(
                    inStruct,
                    ServicesDefinitions.__stopInput,
                    ServicesSyncApiInterface.this.getTypeConverter());
            final String service = extr.<String>valueForField("service");
            try {
                ServicesSyncApiInterface.this.impl.stop(
                        service,
                        invocationContext);
                // Same void success path as start: a stop that returns normally yields VoidValue.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                // Provider failures reach the caller as an error result on the handle, not as an
                // exception out of doInvoke.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Restart declares the same four errors as start, with timedOut listed before
     * notAllowedInCurrentState.
     */
    private class RestartApiMethod extends ApiMethodSkeleton {
        public RestartApiMethod() {
            super(ServicesSyncApiInterface.this.getIdentifier(),
                    "restart",
                    ServicesDefinitions.__restartInput,
                    ServicesDefinitions.__restartOutput,
                    ServicesSyncApiInterface.this.getTypeConverter(),
                    Arrays.<Type> asList(
                            new TypeReference<StructType>() {
                                public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.notFound; }
                            },
                            new TypeReference<StructType>() {
                                public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.timedOut; }
                            },
                            new TypeReference<StructType>() {
                                public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState; }
                            },
                            new TypeReference<StructType>() {
                                public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }
                            }),
                    MethodDefinition.TaskSupport.NONE);
        }

        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            final StructValueExtractor extr = new StructValueExtractor(
                    inStruct,
                    ServicesDefinitions.__restartInput,
                    ServicesSyncApiInterface.this.getTypeConverter());
            final String service = extr.<String>valueForField("service");
            try {
                ServicesSyncApiInterface.this.impl.restart(
                        service,
                        invocationContext);
                // Restart also returns void, so success carries only VoidValue.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Get declares only notFound and error.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(ServicesSyncApiInterface.this.getIdentifier(),
                    "get",
                    ServicesDefinitions.__getInput,
                    ServicesDefinitions.__getOutput,
                    ServicesSyncApiInterface.this.getTypeConverter(),
                    Arrays.<Type> asList(
                            new TypeReference<StructType>() {
                                public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.notFound; }
                            },
                            new TypeReference<StructType>() {
                                public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }
                            }),
                    MethodDefinition.TaskSupport.NONE);
        }

        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            final StructValueExtractor extr = new StructValueExtractor(
                    inStruct,
                    ServicesDefinitions.__getInput,
                    ServicesSyncApiInterface.this.getTypeConverter());
            final String service = extr.<String>valueForField("service");
            try {
                // Unlike the void operations, the provider returns an Info value that has to be
                // converted before it can be sent.
                ServicesTypes.Info returnResult = ServicesSyncApiInterface.this.impl.get(
                        service,
                        invocationContext);
                // convertToVapi turns the Info into a data value shaped by the get output
                // definition; this call is inside the try, so a RuntimeException from the
                // conversion also becomes an error result.
                asyncHandle.setResult(MethodResult.newResult(
                        ServicesSyncApiInterface.this.getTypeConverter().<ServicesTypes.Info>convertToVapi(
                                returnResult,
                                ServicesDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
                // Covers failures from both the provider's get and the conversion above.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * List declares only the generic error and has no input field, so no extractor is built and
     * inStruct is ignored.
     */
    private class ListApiMethod extends ApiMethodSkeleton {
        public ListApiMethod() {
            super(ServicesSyncApiInterface.this.getIdentifier(),
                    "list",
                    ServicesDefinitions.__listInput,
                    ServicesDefinitions.__listOutput,
                    ServicesSyncApiInterface.this.getTypeConverter(),
                    Arrays.<Type> asList(
                            new TypeReference<StructType>() {
                                public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }
                            }),
                    MethodDefinition.TaskSupport.NONE);
        }

        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // The try wraps both the provider call and the conversion, so a RuntimeException from
            // either is reported as an error result.
            try {
                // Map keyed by service name, the same key the other four operations take as their
                // service argument.
                Map<String, ServicesTypes.Info> returnResult = ServicesSyncApiInterface.this.impl.list(
                        invocationContext);
                // The whole map is converted in one call against the list output definition.
                asyncHandle.setResult(MethodResult.newResult(
                        ServicesSyncApiInterface.this.getTypeConverter().<Map<String, ServicesTypes.Info>>convertToVapi(
                                returnResult,
                                ServicesDefinitions.__listOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * The cast to Class selects the class-based constructor; a bare null would match both
     * single-argument constructors and not compile.
     */
    public ServicesSyncApiInterface() {
        this((Class<? extends ServicesSyncProvider>) null);
    }

    /**
     * Obtains the provider from createImplInstance, given the class, a default implementation
     * class name and the ServicesSyncProvider type, then casts it; the class name is the same
     * string the asynchronous interface passes.
     */
    public ServicesSyncApiInterface(Class <? extends ServicesSyncProvider > implClass) {
        this((ServicesSyncProvider) createImplInstance(
                implClass,
                "com.vmware.appliance.impl.ServicesImpl",
                ServicesSyncProvider.class));
    }

    public ServicesSyncApiInterface(ServicesSyncProvider impl) {
        // Uses the same identifier as the asynchronous interface; it has to run before
        // registration because each method class reads getIdentifier in its constructor.
        super("com.vmware.appliance.services");
        // Rejects a null provider with IllegalArgumentException before any method is registered.
        Validate.notNull(impl);
        // Set before registration, so every registered method already has a provider to call.
        this.impl = impl;
        // Register this interface's methods
        registerMethod(new StartApiMethod());
        // Registration order matches the asynchronous interface; each instance is an inner object
        // bound to this interface and its impl.
        registerMethod(new StopApiMethod());
        registerMethod(new RestartApiMethod());
        registerMethod(new GetApiMethod());
        registerMethod(new ListApiMethod());
    }
}
