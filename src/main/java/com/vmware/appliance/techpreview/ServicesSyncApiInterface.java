/*
 * Exposes a synchronous service-management provider to the vAPI runtime under the same identifier
 * as the asynchronous variant, with "list", "control", "stop" and "restart". Each doInvoke reads
 * its arguments from the input structure and calls the provider directly inside a try block. It
 * then sets exactly one result on the AsyncHandle: the converted list or a void value on success,
 * or a toErrorValue error when a RuntimeException is thrown. The provider is stored once by the
 * last constructor before the four methods are registered.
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
import com.vmware.vapi.data.VoidValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * This class implements the {@link com.vmware.vapi.core.ApiInterface ApiInterface} for
 * the {@link com.vmware.appliance.techpreview.Services <code>Services</code>} service.
 */
public class ServicesSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Synchronous provider shared by all four method objects; it is non-null after construction.
     */
    private ServicesSyncProvider impl;

    /**
     * "list" reads no input fields and reports only the general error structure.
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
            try {
                // The provider's list is converted into a vAPI data value with __listOutput as the
                // target type; the conversion runs inside the try, so its failures also become
                // error results.
                asyncHandle.setResult(
                        MethodResult.newResult(
                            getTypeConverter().convertToVapi(impl.list(invocationContext), ServicesDefinitions.__listOutput)));
            } catch (RuntimeException e) {
                // An Error or a checked exception is not caught here; the provider interface
                // declares no checked exceptions.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
            }
        }
    }

    /**
     * "control" takes args, name and timeout, and declares only the general error structure.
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
            // The fields are extracted before the try, so a failed cast or a null timeout
            // propagates out of doInvoke rather than producing an error result.
            StructValueExtractor extr = new StructValueExtractor(inStruct, ServicesDefinitions.__controlInput, getTypeConverter());
            // Unchecked cast of the untyped field value to a list of strings.
            java.util.List<String> args = (java.util.List<String>) extr.valueForField("args");
            String name = (String) extr.valueForField("name");
            // The Long is unboxed into a primitive long; a null value throws NullPointerException
            // at this point.
            long timeout = (Long) extr.valueForField("timeout");
            try {
                // The arguments are forwarded unchanged, so an empty args list or a timeout of 0
                // reaches the provider as given.
                impl.control(args, name, timeout, invocationContext);
                // "control" returns no data, so success is reported with the VoidValue singleton.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException e) {
                // Any RuntimeException from the provider becomes the error result instead of
                // escaping doInvoke.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
            }
        }
    }

    /**
     * "stop" reads only name and timeout against its own input type.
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
            // Unboxed like the control timeout, and likewise outside the try.
            long timeout = (Long) extr.valueForField("timeout");
            try {
                impl.stop(name, timeout, invocationContext);
                // A void result is set only if impl.stop returns normally.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException e) {
                // Failures inside the provider are reported through toErrorValue rather than
                // thrown to the runtime.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
            }
        }
    }

    /**
     * "restart" follows the same steps as "stop" but with its own input and output types and
     * provider method.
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
            try {
                // Name and timeout are passed in that order, matching the ServicesSyncProvider
                // signature.
                impl.restart(name, timeout, invocationContext);
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException e) {
                // The RuntimeException is converted into an error value, so the handle is answered
                // on both paths.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
            }
        }
    }

    /**
     * Creates the skeleton using the default provider implementation.
     */
    public ServicesSyncApiInterface() {
        // The cast chooses the Class overload; a bare null would be ambiguous with the provider
        // overload.
        this((Class<? extends ServicesSyncProvider>)null);
    }

    /**
     * Creates the skeleton by instantiating the given provider class.
     *
     * @param apiProvider A class that implements
     *     <code>com.vmware.appliance.techpreview.ServicesSyncProvider</code>
     */
    public ServicesSyncApiInterface(
            Class<? extends ServicesSyncProvider> apiProvider) {
        // Passes the same fallback class name as the asynchronous variant, but with
        // ServicesSyncProvider as the expected interface.
        this(createImplInstance(apiProvider,
                                "com.vmware.appliance.techpreview.impl.ServicesImpl",
                                ServicesSyncProvider.class));
    }

    /**
     * Creates a new {@link ServicesSyncApiInterface
     * <code>ServicesSyncApiInterface</code>} implementation for the
     * {@link com.vmware.appliance.techpreview.Services
     * <code>Services</code>} service which provides the methods and
     * data-types to accept the VMware vAPI method invocations.
     *
     * @param impl An implementation of the
     *     {@link com.vmware.appliance.techpreview.ServicesSyncProvider
     *     <code>ServicesSyncProvider</code>} interface containing the actual
     *     virtual methods of the
     *     {@link com.vmware.appliance.techpreview.Services
     *     <code>ServicesSyncApiInterface</code>}.
     */
    public ServicesSyncApiInterface(
            ServicesSyncProvider impl) {
        super("com.vmware.appliance.techpreview.services");
        // Rejects a null provider with IllegalArgumentException before anything is registered.
        Validate.notNull(impl);
        this.impl = impl;

        // Registration comes after super(...) and the impl assignment, because each inner
        // constructor calls getIdentifier() and getTypeConverter().
        registerMethod(new ListApiMethod());
        registerMethod(new ControlApiMethod());
        registerMethod(new StopApiMethod());
        registerMethod(new RestartApiMethod());
    }
}
