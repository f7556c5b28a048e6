/*
 * Wires a ConfigCurrentProvider into the vAPI server under the config_current identifier. The
 * constructors funnel into the last one: a provider class is turned into an instance by
 * createImplInstance, and a missing converter becomes a TypeConverterImpl. The last constructor
 * checks the provider for null and then registers GetApiMethod. GetApiMethod declares the input
 * and output types from ConfigCurrentDefinitions and three standard error types. On a call, it
 * wraps the result handle in an AsyncContextImpl that the provider completes.
 */
package com.vmware.appliance.vcenter.settings.v1;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.TypeConverter;
import com.vmware.vapi.internal.bindings.TypeConverterImpl;
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;
import com.vmware.vapi.internal.util.Validate;

import java.util.Arrays;

/**
 * Server-side skeleton that exposes a ConfigCurrentProvider under the config_current service
 * identifier. It registers one operation, "get", and hands each call to the provider
 * asynchronously.
 */
public class ConfigCurrentApiInterface extends ApiInterfaceSkeleton {

    /**
     * A non-static inner class, so it reads the enclosing instance's identifier, converter and
     * provider; it is built only after super() has set the identifier.
     */
    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            // The error types are given as TypeReferences, so the standard error structures are
            // looked up only when resolved.
            super(ConfigCurrentApiInterface.this.getIdentifier(), "get",
                  ConfigCurrentDefinitions.__getInput,
                  ConfigCurrentDefinitions.__getOutput, ConfigCurrentApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[]{
                          new TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                              @Override
                              public com.vmware.vapi.bindings.type.StructType resolve() {
                                  return com.vmware.vapi.std.errors.StructDefinitions.error;
                              }
                          },
                          new TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                              @Override
                              public com.vmware.vapi.bindings.type.StructType resolve() {
                                  return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                              }
                          },
                          new TypeReference<com.vmware.vapi.bindings.type.StructType>() {

                              @Override
                              public com.vmware.vapi.bindings.type.StructType resolve() {
                                  return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                              }
                          }
                  }),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // Returns without waiting: the result reaches asyncHandle only when the provider
            // completes the context, converted against __getOutput. inStruct is unused because get
            // has no parameters.
            ConfigCurrentApiInterface.this.impl.get(new AsyncContextImpl(ConfigCurrentApiInterface.this.
                                                                                getTypeConverter(),
                                                                        ConfigCurrentDefinitions.__getOutput, invocationContext,
                                                                        asyncHandle, GetApiMethod.this));
        }
    }

    private ConfigCurrentProvider impl;

    public ConfigCurrentApiInterface() {
        // The raw Class cast picks the Class overload instead of the provider one; null is passed
        // on to createImplInstance with the fallback class name below.
        this((Class) null);
    }

    public ConfigCurrentApiInterface(Class<? extends ConfigCurrentProvider> implClass) {
        this((ConfigCurrentProvider) createImplInstance(implClass,
                                                        "com.vmware.appliance.vcenter.settings.v1.impl.ConfigCurrentImpl",
                                                        ConfigCurrentProvider.class));
    }

    public ConfigCurrentApiInterface(ConfigCurrentProvider impl) {
        this(impl, new TypeConverterImpl());
    }

    public ConfigCurrentApiInterface(ConfigCurrentProvider impl, TypeConverter converter) {
        super("com.vmware.appliance.vcenter.settings.v1.config_current", converter);
        // Rejects a null provider before any method is registered.
        Validate.notNull(impl);
        this.impl = impl;
        // Registered after impl is assigned, because doInvoke calls impl.
        registerMethod(new GetApiMethod());
    }
}
