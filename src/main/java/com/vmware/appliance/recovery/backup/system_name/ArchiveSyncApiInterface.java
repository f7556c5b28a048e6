/*
 * Serves the same archive get and list operations as a blocking binding. Each method class unpacks
 * the request struct and calls an ArchiveSyncProvider, which returns its value directly. That
 * value is converted into the method's output type and set on the handle before doInvoke returns.
 * A runtime exception thrown by the provider or by the conversion is turned into an error result
 * on the same handle. The provider is supplied or created at construction and shared by both
 * methods.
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

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * Implementation of com.vmware.appliance.recovery.backup.system_name.archive.
 */
public class ArchiveSyncApiInterface extends ApiInterfaceSkeleton {
    /**
     * Implementation of get({@link com.vmware.appliance.recovery.backup.LocationSpec}, java.lang.String, java.lang.String) method.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            // Declares the same name, input and output types and errors (notFound, error) as the
            // asynchronous get binding. Only the way the result is produced differs.
            super(ArchiveSyncApiInterface.this.getIdentifier(), "get", ArchiveDefinitions.__getInput,
                    ArchiveDefinitions.__getOutput,
                    ArchiveSyncApiInterface.this.getTypeConverter(), Arrays.asList(new Type[]{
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
         * Works in a fixed order: extract the fields, call the provider with the invocation
         * context, convert the returned Info against __getOutput, then wrap it with
         * MethodResult.newResult.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inputValue,
                AsyncHandle<MethodResult> asyncHandle) {
            // Extraction and the casts below run outside the try block, so an exception raised
            // there is not turned into an error result by this method.
            StructValueExtractor extr = new StructValueExtractor(inputValue, ArchiveDefinitions.__getInput,
                    ArchiveSyncApiInterface.this.getTypeConverter());
            LocationSpec spec = (LocationSpec) extr.valueForField("spec");
            String systemName = (String) extr.valueForField("system_name");
            String archive = (String) extr.valueForField("archive");
            try {
                // The conversion targets __getOutput, the same type used to describe the method,
                // so the returned Info must fit that definition.
                asyncHandle.setResult(
                   MethodResult.newResult(ArchiveSyncApiInterface.this.getTypeConverter().convertToVapi(
                        ArchiveSyncApiInterface.this.impl.get(spec, systemName, archive, invocationContext),
                        ArchiveDefinitions.__getOutput)));
            } catch(RuntimeException ex) {
                // A RuntimeException from the provider call or the conversion is mapped by
                // toErrorValue into an error result instead of propagating out of doInvoke.
                asyncHandle.setResult(
                    MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
    /**
     * Implementation of list({@link com.vmware.appliance.recovery.backup.LocationSpec}, java.lang.String, {@link com.vmware.appliance.recovery.backup.system_name.ArchiveTypes.FilterSpec}) method.
     */
    private class ListApiMethod extends ApiMethodSkeleton {
        public ListApiMethod() {
            // List uses the list input and output definitions and the same two declared errors as
            // get.
            super(ArchiveSyncApiInterface.this.getIdentifier(), "list", ArchiveDefinitions.__listInput,
                    ArchiveDefinitions.__listOutput,
                    ArchiveSyncApiInterface.this.getTypeConverter(), Arrays.asList(new Type[]{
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
                    ArchiveSyncApiInterface.this.getTypeConverter());
            // The location is read from "loc_spec" here, while get reads "spec", matching the
            // separate input definitions.
            LocationSpec locSpec = (LocationSpec) extr.valueForField("loc_spec");
            String systemName = (String) extr.valueForField("system_name");
            ArchiveTypes.FilterSpec filterSpec = (ArchiveTypes.FilterSpec) extr.valueForField("filter_spec");
            try {
                // The provider's List of summaries is converted against __listOutput before being
                // set as the result.
                asyncHandle.setResult(
                   MethodResult.newResult(ArchiveSyncApiInterface.this.getTypeConverter().convertToVapi(
                        ArchiveSyncApiInterface.this.impl.list(locSpec, systemName, filterSpec, invocationContext),
                        ArchiveDefinitions.__listOutput)));
            } catch(RuntimeException ex) {
                // Runtime failures from list are reported on the handle as an error result, in the
                // same way as in get.
                asyncHandle.setResult(
                    MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
    public ArchiveSyncApiInterface() {
        // Passes a null class, leaving the choice of provider to createImplInstance with the
        // default class name below.
        this((Class) null);
    }

    public ArchiveSyncApiInterface(Class<? extends ArchiveSyncProvider> implClass) {
        // Uses the same default implementation class name as the asynchronous archive binding, but
        // casts the created instance to ArchiveSyncProvider.
        this((ArchiveSyncProvider) createImplInstance(implClass,
            "com.vmware.appliance.recovery.backup.system_name.impl.ArchiveImpl",
            ArchiveSyncProvider.class));
    }

    public ArchiveSyncApiInterface(ArchiveSyncProvider impl) {
        // This identifier is the one each method skeleton receives through getIdentifier.
        super("com.vmware.appliance.recovery.backup.system_name.archive");
        // A null provider makes Validate.notNull throw IllegalArgumentException before any method
        // is registered.
        Validate.notNull(impl);

        this.impl = impl;
        registerMethod(new GetApiMethod());
        registerMethod(new ListApiMethod());
    }

    /**
     * The provider is called directly from both doInvoke methods; it is assigned once, in the
     * constructor.
     */
    private ArchiveSyncProvider impl;
}
