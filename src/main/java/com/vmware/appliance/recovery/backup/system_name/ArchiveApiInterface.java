/*
 * Exposes the archive get and list operations to a vAPI server by binding each one to a method
 * skeleton that unpacks the incoming struct and forwards the typed fields to an ArchiveProvider.
 * Each inner method class declares its input and output types from ArchiveDefinitions and the
 * standard errors the operation may report. Neither doInvoke sets a result itself. Each passes the
 * provider a context built around the caller's handle, so completion happens asynchronously on the
 * provider's side. The provider is fixed at construction and shared by both registered methods.
 */
package com.vmware.appliance.recovery.backup.system_name;

import com.vmware.appliance.recovery.backup.LocationSpec;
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
 * Implementation of com.vmware.appliance.recovery.backup.system_name.archive.
 */
public class ArchiveApiInterface extends ApiInterfaceSkeleton {
    /**
     * Implementation of get({@link com.vmware.appliance.recovery.backup.LocationSpec}, java.lang.String, java.lang.String) method.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            // Registers the operation as "get" under this interface's identifier, with notFound
            // and error as its declared errors. Each error is wrapped in a TypeReference, so its
            // struct definition is fetched only when resolve() is called.
            super(ArchiveApiInterface.this.getIdentifier(), "get", ArchiveDefinitions.__getInput,
                    ArchiveDefinitions.__getOutput,
                    ArchiveApiInterface.this.getTypeConverter(), Arrays.asList(new Type[]{
                        new TypeReference<StructType>() {
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                            }
                        },
                        new TypeReference<StructType>() {
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }}), MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Returns without setting a result. The result can reach asyncHandle only through the
         * AsyncContextImpl handed to the provider, which is built with the output type, the
         * invocation context, asyncHandle and this method.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inputValue,
                AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inputValue, ArchiveDefinitions.__getInput,
                    ArchiveApiInterface.this.getTypeConverter());
            // The field names "spec", "system_name" and "archive" must match those in
            // ArchiveDefinitions.__getInput. Each extracted value is cast straight to the Java
            // type the provider signature expects.
            LocationSpec spec = (LocationSpec) extr.valueForField("spec");
            String systemName = (String) extr.valueForField("system_name");
            String archive = (String) extr.valueForField("archive");
            ArchiveApiInterface.this.impl.get(spec, systemName, archive,
                    new AsyncContextImpl(
                        ArchiveApiInterface.this.getTypeConverter(), ArchiveDefinitions.__getOutput,
                        invocationContext, asyncHandle, this));
        }
    }
    /**
     * Implementation of list({@link com.vmware.appliance.recovery.backup.LocationSpec}, java.lang.String, {@link com.vmware.appliance.recovery.backup.system_name.ArchiveTypes.FilterSpec}) method.
     */
    private class ListApiMethod extends ApiMethodSkeleton {
        public ListApiMethod() {
            // Same shape as get, but with the list input and output definitions. List declares the
            // same two errors, notFound and error.
            super(ArchiveApiInterface.this.getIdentifier(), "list", ArchiveDefinitions.__listInput,
                    ArchiveDefinitions.__listOutput,
                    ArchiveApiInterface.this.getTypeConverter(), Arrays.asList(new Type[]{
                        new TypeReference<StructType>() {
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                            }
                        },
                        new TypeReference<StructType>() {
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        }}), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inputValue,
                AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inputValue, ArchiveDefinitions.__listInput,
                    ArchiveApiInterface.this.getTypeConverter());
            // The location field is "loc_spec" here, unlike "spec" in get, because it must follow
            // the list input definition.
            LocationSpec locSpec = (LocationSpec) extr.valueForField("loc_spec");
            String systemName = (String) extr.valueForField("system_name");
            ArchiveTypes.FilterSpec filterSpec = (ArchiveTypes.FilterSpec) extr.valueForField("filter_spec");
            // __listOutput is passed to the context because the provider's list of summaries is
            // converted against this type rather than against the get output.
            ArchiveApiInterface.this.impl.list(locSpec, systemName, filterSpec,
                    new AsyncContextImpl(
                        ArchiveApiInterface.this.getTypeConverter(), ArchiveDefinitions.__listOutput,
                        invocationContext, asyncHandle, this));
        }
    }
    /**
     * Passes a null class, so the choice of provider is left to createImplInstance together with
     * the default class name in the next constructor.
     */
    public ArchiveApiInterface() {
        this((Class) null);
    }

    /**
     * Hands implClass, a default implementation class name and the expected interface to
     * createImplInstance, then casts the returned instance to ArchiveProvider.
     */
    public ArchiveApiInterface(Class<? extends ArchiveProvider> implClass) {
        this((ArchiveProvider) createImplInstance(implClass,
            "com.vmware.appliance.recovery.backup.system_name.impl.ArchiveImpl",
            ArchiveProvider.class));
    }

    public ArchiveApiInterface(ArchiveProvider impl) {
        // The service identifier given to super is what getIdentifier returns when each method
        // skeleton is built below.
        super("com.vmware.appliance.recovery.backup.system_name.archive");
        // Validate.notNull throws IllegalArgumentException for a null provider, so no method is
        // ever registered without a provider behind it.
        Validate.notNull(impl);

        this.impl = impl;
        // Both methods are registered here; each reads impl only when it is invoked.
        registerMethod(new GetApiMethod());
        registerMethod(new ListApiMethod());
    }

    /**
     * The provider is shared by both method classes through the outer instance and is assigned
     * once, in the constructor.
     */
    private ArchiveProvider impl;
}
