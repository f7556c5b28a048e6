/*
 * Adapts five services operations (start, stop, restart, get, list) under the identifier
 * "com.vmware.appliance.services" to a provider that answers asynchronously. Each nested method
 * class declares its operation name, its input and output definitions, the standard error structs
 * it may report and no task support. Its doInvoke reads the "service" string from the incoming
 * struct, except list, which has no input field. It then hands the provider an AsyncContextImpl
 * that carries the output definition, the invocation context and the caller's asyncHandle. The
 * single impl field is shared by every nested class, and doInvoke never writes a result itself.
 */
package com.vmware.appliance;

import com.vmware.vapi.bindings.server.AsyncContext;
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

/**
 * The <code>ServicesApiInterface</code> class contains the methods for
 * implementing asynchronous APIs.
 */
public class ServicesApiInterface
    extends ApiInterfaceSkeleton {

    /**
     * Provider that receives every call; assigned once by the main constructor after the null
     * check, and read by each nested doInvoke through the outer instance.
     */
    private ServicesProvider impl;

    /**
     * Describes and dispatches "start"; it is built inside the outer constructor after the super
     * call, so getIdentifier and getTypeConverter are read once that call has run.
     */
    private class StartApiMethod extends ApiMethodSkeleton {
        public StartApiMethod() {
            // Arguments in order: owning interface identifier, operation name, input and output
            // definitions, converter, the errors the operation may report, and no task support;
            // for start the errors are notFound, notAllowedInCurrentState, timedOut and error.
            super(ServicesApiInterface.this.getIdentifier(),
                    "start",
                    ServicesDefinitions.__startInput,
                    ServicesDefinitions.__startOutput,
                    ServicesApiInterface.this.getTypeConverter(),
                    Arrays.<Type> asList(
                            new TypeReference<StructType>() {
                                // Each anonymous TypeReference hands back its error struct only
                                // when resolve is called, not while this list is being built.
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
         * Never writes to asyncHandle itself: the handle goes into the AsyncContextImpl, so the
         * provider reports success or an error through that context, possibly after this method
         * has returned.
         */
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // Reads the incoming struct against the start input definition, converting fields with
            // the shared type converter.
            StructValueExtractor extr = new StructValueExtractor(
                    inStruct,
                    ServicesDefinitions.__startInput,
                    ServicesApiInterface.this.getTypeConverter());
            // The only input field, the service name as the caller sent it; nothing here checks it
            // before it reaches the provider.
            String service = extr.<String>valueForField("service");
            // The context pairs the start output definition with the converter, and receives this
            // method skeleton as well as the caller's handle.
            ServicesApiInterface.this.impl.start(
                    service,
                    new AsyncContextImpl<>(
                            ServicesApiInterface.this.getTypeConverter(),
                            ServicesDefinitions.__startOutput,
                            invocationContext,
                            asyncHandle,
                            this));
        }
    }

    /**
     * Same shape as start but with the stop definitions; its errors are notFound, error and
     * notAllowedInCurrentState, in that order, with no timedOut.
     */
    private class StopApiMethod extends ApiMethodSkeleton {
        public StopApiMethod() {
            super(ServicesApiInterface.this.getIdentifier(),
                    "stop",
                    ServicesDefinitions.__stopInput,
                    ServicesDefinitions.__stopOutput,
                    ServicesApiInterface.this.getTypeConverter(),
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
            StructValueExtractor extr = new StructValueExtractor(
                    inStruct,
                    ServicesDefinitions.__stopInput,
                    ServicesApiInterface.this.getTypeConverter());
            String service = extr.<String>valueForField("service");
            // Forwards the name to the provider's stop; as with start, any outcome travels back
            // only through the context built here.
            ServicesApiInterface.this.impl.stop(
                    service,
                    new AsyncContextImpl<>(
                            ServicesApiInterface.this.getTypeConverter(),
                            ServicesDefinitions.__stopOutput,
                            invocationContext,
                            asyncHandle,
                            this));
        }
    }

    /**
     * Restart declares the same four errors as start, but lists timedOut before
     * notAllowedInCurrentState.
     */
    private class RestartApiMethod extends ApiMethodSkeleton {
        public RestartApiMethod() {
            super(ServicesApiInterface.this.getIdentifier(),
                    "restart",
                    ServicesDefinitions.__restartInput,
                    ServicesDefinitions.__restartOutput,
                    ServicesApiInterface.this.getTypeConverter(),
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
            StructValueExtractor extr = new StructValueExtractor(
                    inStruct,
                    ServicesDefinitions.__restartInput,
                    ServicesApiInterface.this.getTypeConverter());
            String service = extr.<String>valueForField("service");
            // Hands the name and a context tied to the restart output definition to the provider;
            // doInvoke returns nothing of its own.
            ServicesApiInterface.this.impl.restart(
                    service,
                    new AsyncContextImpl<>(
                            ServicesApiInterface.this.getTypeConverter(),
                            ServicesDefinitions.__restartOutput,
                            invocationContext,
                            asyncHandle,
                            this));
        }
    }

    /**
     * Get may report only notFound or error.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(ServicesApiInterface.this.getIdentifier(),
                    "get",
                    ServicesDefinitions.__getInput,
                    ServicesDefinitions.__getOutput,
                    ServicesApiInterface.this.getTypeConverter(),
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
            StructValueExtractor extr = new StructValueExtractor(
                    inStruct,
                    ServicesDefinitions.__getInput,
                    ServicesApiInterface.this.getTypeConverter());
            String service = extr.<String>valueForField("service");
            // The context carries the get output definition and the converter, for the Info value
            // the provider hands back.
            ServicesApiInterface.this.impl.get(
                    service,
                    new AsyncContextImpl<>(
                            ServicesApiInterface.this.getTypeConverter(),
                            ServicesDefinitions.__getOutput,
                            invocationContext,
                            asyncHandle,
                            this));
        }
    }

    /**
     * List declares only the generic error and has no input field, so its doInvoke builds no
     * extractor and ignores inStruct.
     */
    private class ListApiMethod extends ApiMethodSkeleton {
        public ListApiMethod() {
            super(ServicesApiInterface.this.getIdentifier(),
                    "list",
                    ServicesDefinitions.__listInput,
                    ServicesDefinitions.__listOutput,
                    ServicesApiInterface.this.getTypeConverter(),
                    Arrays.<Type> asList(
                            new TypeReference<StructType>() {
                                public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; }
                            }),
                    MethodDefinition.TaskSupport.NONE);
        }

        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // The provider answers with a map from service name to Info; the list output
            // definition in the context describes that map.
            ServicesApiInterface.this.impl.list(
                    new AsyncContextImpl<>(
                            ServicesApiInterface.this.getTypeConverter(),
                            ServicesDefinitions.__listOutput,
                            invocationContext,
                            asyncHandle,
                            this));
        }
    }

    /**
     * The cast to Class picks the class-based constructor; a bare null would match both
     * single-argument constructors and fail to compile.
     */
    public ServicesApiInterface() {
        this((Class<? extends ServicesProvider>) null);
    }

    /**
     * Obtains the provider from createImplInstance, given the class (null from the no-argument
     * constructor), a default implementation class name and the ServicesProvider type, then casts
     * the result for the main constructor.
     */
    public ServicesApiInterface(Class <? extends ServicesProvider > implClass) {
        this((ServicesProvider) createImplInstance(
                implClass,
                "com.vmware.appliance.impl.ServicesImpl",
                ServicesProvider.class));
    }

    public ServicesApiInterface(ServicesProvider impl) {
        // Must come first: it sets up the identifier that each nested method class reads in its
        // constructor during registration below.
        super("com.vmware.appliance.services");
        // Commons Lang throws IllegalArgumentException for a null provider, so no method is ever
        // registered without one.
        Validate.notNull(impl);
        // Assigned before registration, so every registered method already has a provider to call.
        this.impl = impl;
        // Register this interface's methods
        registerMethod(new StartApiMethod());
        // Each nested class is created as an inner instance bound to this object and its impl; all
        // five are registered the same way.
        registerMethod(new StopApiMethod());
        registerMethod(new RestartApiMethod());
        registerMethod(new GetApiMethod());
        registerMethod(new ListApiMethod());
    }
}
