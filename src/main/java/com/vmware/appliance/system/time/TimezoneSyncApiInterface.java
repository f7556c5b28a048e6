/*
 * Exposes a synchronous timezone provider to the vAPI runtime under the same identifier as the
 * asynchronous variant, registering "set" and "get". Each invocation calls the provider directly
 * inside doInvoke and then answers the AsyncHandle at once. On success the answer is a void value
 * or the converted timezone string; when the provider throws a RuntimeException, it is an error
 * value built by toErrorValue. The provider is stored once by the last constructor before
 * registration; the other constructors only resolve a provider and delegate.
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
import com.vmware.vapi.data.VoidValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * This class implements the {@link com.vmware.vapi.core.ApiInterface ApiInterface} for
 * the {@link com.vmware.appliance.system.time.Timezone <code>Timezone</code>} service.
 */
public class TimezoneSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Synchronous provider used by both method objects; it is assigned before either is
     * registered.
     */
    private TimezoneSyncProvider impl;

    /**
     * "set" declares invalid-argument and general error as the structures it may report.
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
            // Extraction and the String cast run outside the try block, so a failure here
            // propagates out of doInvoke instead of becoming an error result.
            StructValueExtractor extr = new StructValueExtractor(inStruct, TimezoneDefinitions.__setInput, getTypeConverter());
            String name = (String) extr.valueForField("name");
            try {
                impl.set(name, invocationContext);
                // "set" produces no data, so a normal return is answered with the VoidValue
                // singleton.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException e) {
                // Only RuntimeException is mapped to an error result. The provider methods declare
                // no checked exceptions, and an Error is not caught.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
            }
        }
    }

    /**
     * "get" reads no input fields and declares only the general error structure.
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
            try {
                // The provider's String is converted into a vAPI data value, with __getOutput as
                // the target type, before it is wrapped. Both the call and the conversion sit
                // inside the try, so a failure in either becomes an error result.
                asyncHandle.setResult(
                        MethodResult.newResult(
                            getTypeConverter().convertToVapi(impl.get(invocationContext), TimezoneDefinitions.__getOutput)));
            } catch (RuntimeException e) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
            }
        }
    }

    /**
     * Creates the skeleton using the default provider implementation.
     */
    public TimezoneSyncApiInterface() {
        // The cast selects the Class overload; a bare null would be ambiguous with the provider
        // overload.
        this((Class<? extends TimezoneSyncProvider>)null);
    }

    /**
     * Creates the skeleton by instantiating the given provider class.
     *
     * @param apiProvider A class that implements
     *     <code>com.vmware.appliance.system.time.TimezoneSyncProvider</code>
     */
    public TimezoneSyncApiInterface(
            Class<? extends TimezoneSyncProvider> apiProvider) {
        // Uses the same fallback class name as the asynchronous variant, but passes
        // TimezoneSyncProvider as the type the created instance is expected to have.
        this(createImplInstance(apiProvider,
                                "com.vmware.appliance.system.time.impl.TimezoneImpl",
                                TimezoneSyncProvider.class));
    }

    /**
     * Creates a new {@link TimezoneSyncApiInterface
     * <code>TimezoneSyncApiInterface</code>} implementation for the
     * {@link com.vmware.appliance.system.time.Timezone
     * <code>Timezone</code>} service which provides the methods and
     * data-types to accept the VMware vAPI method invocations.
     *
     * @param impl An implementation of the
     *     {@link com.vmware.appliance.system.time.TimezoneSyncProvider
     *     <code>TimezoneSyncProvider</code>} interface containing the actual
     *     virtual methods of the
     *     {@link com.vmware.appliance.system.time.Timezone
     *     <code>TimezoneSyncApiInterface</code>}.
     */
    public TimezoneSyncApiInterface(
            TimezoneSyncProvider impl) {
        super("com.vmware.appliance.system.time.timezone");
        // Throws IllegalArgumentException on null, so impl is non-null for both registered
        // methods.
        Validate.notNull(impl);
        this.impl = impl;

        // Registration comes after super(...) and the impl assignment, because the inner
        // constructors call getIdentifier() and getTypeConverter().
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }
}
