/*
 * Exposes a timezone provider to the vAPI runtime asynchronously. Each registered method object
 * turns the incoming structure into Java arguments and hands the provider an AsyncContextImpl that
 * carries the output type, the invocation context and the response handle. Two methods are
 * registered under "com.vmware.appliance.system.time.timezone": "set", which takes a "name"
 * string, and "get", which takes nothing. The provider is stored once by the last constructor
 * before registration; the other two constructors only resolve a provider and delegate to it.
 */
package com.vmware.appliance.system.time;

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
 * This class implements the {@link com.vmware.vapi.core.ApiInterface ApiInterface} for
 * the {@link com.vmware.appliance.system.time.Timezone <code>Timezone</code>} service.
 */
public class TimezoneApiInterface extends ApiInterfaceSkeleton {

    /**
     * Provider that receives every call. The inner method classes read it when invoked, and the
     * constructor assigns it before they are registered.
     */
    private TimezoneProvider impl;

    /**
     * Declares "set" with its input and output types and two reportable error structures,
     * invalid-argument and general error, which TypeReference resolves lazily.
     */
    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            super(getIdentifier(),
                  "set",
                  TimezoneDefinitions.__setInput,
                  TimezoneDefinitions.__setOutput,
                  getTypeConverter(),
                  Arrays.asList(new Type[]{
                        new TypeReference<StructType>() { public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;
                        }},
                        new TypeReference<StructType>() { public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }}}), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             final AsyncHandle<MethodResult> asyncHandle) {
            // Reads fields by name, using the set input type as the schema.
            StructValueExtractor extr = new StructValueExtractor(inStruct, TimezoneDefinitions.__setInput, getTypeConverter());
            String name = (String) extr.valueForField("name");
            // Returns without setting a result; the provider finishes the call later through the
            // context, which converts its void value with __setOutput. An exception thrown
            // directly by impl.set is not caught here.
            impl.set(name, new AsyncContextImpl<Void>(getTypeConverter(), TimezoneDefinitions.__setOutput, invocationContext, asyncHandle, this));
        }
    }

    /**
     * Declares "get" with only the general error structure, since it takes no arguments that could
     * be invalid.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(getIdentifier(),
                  "get",
                  TimezoneDefinitions.__getInput,
                  TimezoneDefinitions.__getOutput,
                  getTypeConverter(),
                  Arrays.asList(new Type[]{
                        new TypeReference<StructType>() { public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }}}), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             final AsyncHandle<MethodResult> asyncHandle) {
            // The input structure is not read because "get" has no parameters; the provider
            // completes the context with a String.
            impl.get(new AsyncContextImpl<String>(getTypeConverter(), TimezoneDefinitions.__getOutput, invocationContext, asyncHandle, this));
        }
    }

    /**
     * Creates the skeleton using the default provider implementation.
     */
    public TimezoneApiInterface() {
        // The cast is required because a bare null would match both the Class and the
        // TimezoneProvider constructors and fail to compile.
        this((Class<? extends TimezoneProvider>)null);
    }

    /**
     * Creates the skeleton by instantiating the given provider class.
     *
     * @param apiProvider A class that implements
     *     <code>com.vmware.appliance.system.time.TimezoneProvider</code>
     */
    public TimezoneApiInterface(
            Class<? extends TimezoneProvider> apiProvider) {
        // The given class, possibly null, is passed along with a fully qualified class name and
        // the expected interface; the returned instance goes to the main constructor.
        this(createImplInstance(apiProvider,
                                "com.vmware.appliance.system.time.impl.TimezoneImpl",
                                TimezoneProvider.class));
    }

    /**
     * Creates a new {@link TimezoneApiInterface
     * <code>TimezoneApiInterface</code>} implementation for the
     * {@link com.vmware.appliance.system.time.Timezone
     * <code>Timezone</code>} service which provides the methods and
     * data-types to accept the VMware vAPI method invocations.
     *
     * @param impl An implementation of the
     *     {@link com.vmware.appliance.system.time.TimezoneProvider
     *     <code>TimezoneProvider</code>} interface containing the actual
     *     virtual methods of the
     *     {@link com.vmware.appliance.system.time.Timezone
     *     <code>TimezoneApiInterface</code>}.
     */
    public TimezoneApiInterface(
            TimezoneProvider impl) {
        super("com.vmware.appliance.system.time.timezone");
        // Validate.notNull throws IllegalArgumentException for a null provider, so no instance is
        // built without one.
        Validate.notNull(impl);
        this.impl = impl;

        // The inner constructors call getIdentifier() and getTypeConverter(), so they run only
        // after super(...) has initialised the skeleton.
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }
}
