/*
 * Exposes an asynchronous service-management provider to the vAPI runtime under
 * "com.vmware.appliance.techpreview.services" with four methods: "list", "control", "stop" and
 * "restart". Each method object unpacks the input structure into typed Java arguments, passes them
 * with an AsyncContextImpl to the matching provider call, and returns. The response exists only
 * once the provider completes that context. All four declare only the general error structure and
 * TaskSupport.NONE. The provider field is set once in the last constructor, which the other two
 * reach after resolving a provider.
 */
package com.vmware.appliance.techpreview;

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
 * the {@link com.vmware.appliance.techpreview.Services <code>Services</code>} service.
 */
public class ServicesApiInterface extends ApiInterfaceSkeleton {

    /**
     * Provider for all four operations. It is validated as non-null in the constructor.
     */
    private ServicesProvider impl;

    /**
     * "list" has no input fields, so its doInvoke never reads the input structure.
     */
    private class ListApiMethod extends ApiMethodSkeleton {
        public ListApiMethod() {
            super(getIdentifier(),
                  "list",
                  ServicesDefinitions.__listInput,
                  ServicesDefinitions.__listOutput,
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
            // The context is typed as a list of ServiceInfo, and the provider's list is converted
            // with __listOutput when the provider completes it.
            impl.list(new AsyncContextImpl<java.util.List<ServicesTypes.ServiceInfo>>(getTypeConverter(), ServicesDefinitions.__listOutput, invocationContext, asyncHandle, this));
        }
    }

    /**
     * "control" takes three input fields: args, name and timeout.
     */
    private class ControlApiMethod extends ApiMethodSkeleton {
        public ControlApiMethod() {
            super(getIdentifier(),
                  "control",
                  ServicesDefinitions.__controlInput,
                  ServicesDefinitions.__controlOutput,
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
            // The control input type is the schema against which the fields are read by name.
            StructValueExtractor extr = new StructValueExtractor(inStruct, ServicesDefinitions.__controlInput, getTypeConverter());
            // Unchecked cast: the extractor returns an untyped object, and the list is assumed to
            // hold strings.
            java.util.List<String> args = (java.util.List<String>) extr.valueForField("args");
            String name = (String) extr.valueForField("name");
            // The value is cast to Long and unboxed into a primitive long; a null from the
            // extractor would throw NullPointerException here, before the provider is reached.
            long timeout = (Long) extr.valueForField("timeout");
            // Nothing is checked here: an empty args list or a timeout of 0 is forwarded unchanged
            // for the provider to interpret.
            impl.control(args, name, timeout, new AsyncContextImpl<Void>(getTypeConverter(), ServicesDefinitions.__controlOutput, invocationContext, asyncHandle, this));
        }
    }

    /**
     * "stop" reads the same two fields as "restart", name and timeout, each against its own input
     * type.
     */
    private class StopApiMethod extends ApiMethodSkeleton {
        public StopApiMethod() {
            super(getIdentifier(),
                  "stop",
                  ServicesDefinitions.__stopInput,
                  ServicesDefinitions.__stopOutput,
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
            StructValueExtractor extr = new StructValueExtractor(inStruct, ServicesDefinitions.__stopInput, getTypeConverter());
            String name = (String) extr.valueForField("name");
            // The timeout is unboxed in the same way as in control, so a null value fails here.
            long timeout = (Long) extr.valueForField("timeout");
            // An exception thrown directly by impl.stop is not caught in this method, and
            // asyncHandle is never set here; the reply comes through the context.
            impl.stop(name, timeout, new AsyncContextImpl<Void>(getTypeConverter(), ServicesDefinitions.__stopOutput, invocationContext, asyncHandle, this));
        }
    }

    /**
     * "restart" mirrors "stop" and differs only in its input and output types and the provider
     * method it calls.
     */
    private class RestartApiMethod extends ApiMethodSkeleton {
        public RestartApiMethod() {
            super(getIdentifier(),
                  "restart",
                  ServicesDefinitions.__restartInput,
                  ServicesDefinitions.__restartOutput,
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
            StructValueExtractor extr = new StructValueExtractor(inStruct, ServicesDefinitions.__restartInput, getTypeConverter());
            String name = (String) extr.valueForField("name");
            long timeout = (Long) extr.valueForField("timeout");
            // Completing the void context converts the reply with __restartOutput; a caller's only
            // answer comes from that completion.
            impl.restart(name, timeout, new AsyncContextImpl<Void>(getTypeConverter(), ServicesDefinitions.__restartOutput, invocationContext, asyncHandle, this));
        }
    }

    /**
     * Creates the skeleton using the default provider implementation.
     */
    public ServicesApiInterface() {
        // The cast picks the Class overload; an uncast null would be ambiguous with the
        // ServicesProvider constructor.
        this((Class<? extends ServicesProvider>)null);
    }

    /**
     * Creates the skeleton by instantiating the given provider class.
     *
     * @param apiProvider A class that implements
     *     <code>com.vmware.appliance.techpreview.ServicesProvider</code>
     */
    public ServicesApiInterface(
            Class<? extends ServicesProvider> apiProvider) {
        // The given class, possibly null, is passed with a fully qualified class name and the
        // ServicesProvider interface; the result becomes the provider.
        this(createImplInstance(apiProvider,
                                "com.vmware.appliance.techpreview.impl.ServicesImpl",
                                ServicesProvider.class));
    }

    /**
     * Creates a new {@link ServicesApiInterface
     * <code>ServicesApiInterface</code>} implementation for the
     * {@link com.vmware.appliance.techpreview.Services
     * <code>Services</code>} service which provides the methods and
     * data-types to accept the VMware vAPI method invocations.
     *
     * @param impl An implementation of the
     *     {@link com.vmware.appliance.techpreview.ServicesProvider
     *     <code>ServicesProvider</code>} interface containing the actual
     *     virtual methods of the
     *     {@link com.vmware.appliance.techpreview.Services
     *     <code>ServicesApiInterface</code>}.
     */
    public ServicesApiInterface(
            ServicesProvider impl) {
        super("com.vmware.appliance.techpreview.services");
        // Throws IllegalArgumentException when the provider is null.
        Validate.notNull(impl);
        this.impl = impl;

        // The inner constructors use getIdentifier() and getTypeConverter(), so all four are
        // created after super(...) has run and impl is set.
        registerMethod(new ListApiMethod());
        registerMethod(new ControlApiMethod());
        registerMethod(new StopApiMethod());
        registerMethod(new RestartApiMethod());
    }
}
