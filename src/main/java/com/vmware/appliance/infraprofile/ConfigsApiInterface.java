/*
 * Serves the configs service on the vAPI server side by turning each incoming call into a call on
 * a ConfigsProvider. The constructors narrow down to one that fixes the service identifier and
 * type converter, stores the provider and registers four method skeletons. Each skeleton declares
 * its input and output definitions, the standard error structs it may report and its task support.
 * On invocation, each skeleton pulls the "spec" field out of the incoming struct where one exists
 * and passes it, with a completion context bound to the caller's async handle, to the matching
 * provider method. The list and export methods complete through a plain AsyncContextImpl, while
 * validate and import_profile are TASK_ONLY and get an AsyncTaskContextImpl built on the inherited
 * taskManager.
 */
package com.vmware.appliance.infraprofile;

import com.vmware.vapi.bindings.server.AsyncContext;
import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;
import com.vmware.vapi.internal.bindings.TypeConverter;
import com.vmware.vapi.internal.bindings.TypeConverterImpl;
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;
import com.vmware.vapi.internal.util.Validate;
import com.vmware.vapi.task.bindings.server.AsyncTaskContext;
import com.vmware.vapi.task.internal.bindings.server.TaskApiInterfaceSkeleton;
import com.vmware.vapi.task.internal.bindings.server.impl.AsyncTaskContextImpl;

import java.util.Arrays;

/**
 * Server-side skeleton of the configs service. Registers the list, export,
 * validate and import_profile methods and dispatches them to a
 * {@link ConfigsProvider}.
 */
public class ConfigsApiInterface extends TaskApiInterfaceSkeleton {

    /**
     * Uses the default implementation class.
     */
    public ConfigsApiInterface()
    {
        // The cast is required because a bare null would match both the Class and the
        // ConfigsProvider single-argument constructors, which the compiler rejects as ambiguous.
        this((Class<? extends ConfigsProvider>)null);
    }

    /**
    * @param implClass Class with implementation of methods in this interface
    */
    public ConfigsApiInterface(Class<? extends ConfigsProvider> implClass)
    {
        // The result of createImplInstance is cast so that the ConfigsProvider overload runs next.
        // The fully qualified class name passed beside implClass is the fallback that the
        // no-argument constructor reaches by passing null.
        this((ConfigsProvider) createImplInstance(implClass, 
            "com.vmware.appliance.infraprofile.impl.ConfigsImpl", 
            ConfigsProvider.class));
    }

    /**
     * @param impl Implementation for the methods in this interface
     */
    public ConfigsApiInterface(ConfigsProvider impl) {
        // Each interface instance gets its own TypeConverterImpl, which all four skeletons then
        // share through getTypeConverter.
        this(impl, new TypeConverterImpl());
    }

    /**
     * @param impl Implementation for the methods in this interface
     * @param typeConverter Custom type converter
     */
    public ConfigsApiInterface(ConfigsProvider impl, 
            TypeConverter typeConverter) {
        // This must run before the registrations below, because each skeleton's constructor reads
        // the identifier and converter back from this instance.
        super("com.vmware.appliance.infraprofile.configs", typeConverter);

        // impl is assigned only here, and every doInvoke below dereferences it, so a null provider
        // is rejected before any method is registered.
        Validate.notNull(impl);
        this.impl = impl;
        // The skeletons are non-static inner classes. They capture this interface at construction
        // and read impl each time they are invoked.
        registerMethod(new ListApiMethod());
        registerMethod(new ExportApiMethod());
        registerMethod(new ValidateApiMethod());
        registerMethod(new ImportProfileApiMethod());
    }

    /**
     * The list method takes no parameters, so its doInvoke builds no extractor. It declares only
     * error, serviceUnavailable and unauthenticated as reportable errors.
     */
    private class ListApiMethod extends ApiMethodSkeleton {
        public ListApiMethod() {
            super(
                ConfigsApiInterface.this.getIdentifier(),
                "list",
                ConfigsDefinitions.__listInput,
                ConfigsDefinitions.__listOutput,
                ConfigsApiInterface.this.getTypeConverter(),
                Arrays.<Type>asList(
                    new TypeReference<StructType>() {
                        // Wrapping each error type in a TypeReference defers fetching the standard
                        // error struct until resolve is called, rather than when this list is
                        // built.
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                        }
                    }),
                MethodDefinition.TaskSupport.NONE);
        }

        /**
         * inStruct is ignored here. The context is typed with __listOutput, so the list the
         * provider completes with is converted against that definition before it reaches
         * asyncHandle.
         */
        public void doInvoke(InvocationContext invocationContext, 
                StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            impl.list((AsyncContext) new AsyncContextImpl(ConfigsApiInterface.this.getTypeConverter(), 
                    ConfigsDefinitions.__listOutput, invocationContext, 
                    asyncHandle, this));
        }
    }

    /**
     * The export method adds notFound to the errors that list declares. With TaskSupport.NONE it
     * completes directly through the async handle, with no task.
     */
    private class ExportApiMethod extends ApiMethodSkeleton {
        public ExportApiMethod() {
            super(
                ConfigsApiInterface.this.getIdentifier(),
                "export",
                ConfigsDefinitions.__exportInput,
                ConfigsDefinitions.__exportOutput,
                ConfigsApiInterface.this.getTypeConverter(),
                Arrays.<Type>asList(
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                        }
                    }),
                MethodDefinition.TaskSupport.NONE);
        }

        /**
         * The extractor ties inStruct to __exportInput, so field values come back as binding types
         * produced by the shared converter.
         */
        public void doInvoke(InvocationContext invocationContext, 
                StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            // Extract input parameters
            StructValueExtractor extr = new StructValueExtractor(inStruct, 
                ConfigsDefinitions.__exportInput, ConfigsApiInterface.this.getTypeConverter());

            // The name "spec" must match the field declared in __exportInput. The cast holds only
            // if the converter yields a ProfilesSpec for that field.
            ConfigsTypes.ProfilesSpec spec = 
                (ConfigsTypes.ProfilesSpec)extr.valueForField(
                    "spec");
            // The provider completes this context with a String. It is converted against
            // __exportOutput before being handed to asyncHandle.
            impl.export(spec,             
                    (AsyncContext) new AsyncContextImpl(ConfigsApiInterface.this.getTypeConverter(), 
                    ConfigsDefinitions.__exportOutput, invocationContext, 
                    asyncHandle, this));
        }
    }

    /**
     * The validate method declares the same four errors as export. Because it is TASK_ONLY, it can
     * only be invoked as a task.
     */
    private class ValidateApiMethod extends ApiMethodSkeleton {
        public ValidateApiMethod() {
            super(
                ConfigsApiInterface.this.getIdentifier(),
                "validate",
                ConfigsDefinitions.__validateInput,
                ConfigsDefinitions.__validateOutput,
                ConfigsApiInterface.this.getTypeConverter(),
                Arrays.<Type>asList(
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                        }
                    }),
                MethodDefinition.TaskSupport.TASK_ONLY);
        }

        public void doInvoke(InvocationContext invocationContext, 
                StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            // Extract input parameters
            StructValueExtractor extr = new StructValueExtractor(inStruct, 
                ConfigsDefinitions.__validateInput, ConfigsApiInterface.this.getTypeConverter());

            // The spec is read as an ImportProfileSpec, the same type import_profile uses, so one
            // spec can be validated and then imported.
            ConfigsTypes.ImportProfileSpec spec = 
                (ConfigsTypes.ImportProfileSpec)extr.valueForField(
                    "spec");
            // Unlike list and export, this context is given taskManager, so the provider's
            // ValidationResult is reported through task handling instead of a plain completion.
            impl.validate(spec,             
                    (AsyncTaskContext) new AsyncTaskContextImpl(ConfigsApiInterface.this.taskManager,
                    ConfigsApiInterface.this.getTypeConverter(), ConfigsDefinitions.__validateOutput, 
                    invocationContext, asyncHandle, this));
        }
    }

    /**
     * The wire name is import_profile while the provider method is importProfile. This is the only
     * method that also declares notAllowedInCurrentState.
     */
    private class ImportProfileApiMethod extends ApiMethodSkeleton {
        public ImportProfileApiMethod() {
            super(
                ConfigsApiInterface.this.getIdentifier(),
                "import_profile",
                ConfigsDefinitions.__importProfileInput,
                ConfigsDefinitions.__importProfileOutput,
                ConfigsApiInterface.this.getTypeConverter(),
                Arrays.<Type>asList(
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com
                                    .vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                        }
                    }),
                MethodDefinition.TaskSupport.TASK_ONLY);
        }

        public void doInvoke(InvocationContext invocationContext, 
                StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            // Extract input parameters
            StructValueExtractor extr = new StructValueExtractor(inStruct, 
                ConfigsDefinitions.__importProfileInput, ConfigsApiInterface.this.getTypeConverter());

            // As in validate, the "spec" field must exist in __importProfileInput and convert to
            // an ImportProfileSpec for this cast to succeed.
            ConfigsTypes.ImportProfileSpec spec = 
                (ConfigsTypes.ImportProfileSpec)extr.valueForField(
                    "spec");
            // The task context carries __importProfileOutput, so the String the provider completes
            // with is converted against that definition.
            impl.importProfile(spec,             
                    (AsyncTaskContext) new AsyncTaskContextImpl(ConfigsApiInterface.this.taskManager,
                    ConfigsApiInterface.this.getTypeConverter(), ConfigsDefinitions.__importProfileOutput, 
                    invocationContext, asyncHandle, this));
        }
    }

    /**
     * This provider is shared by all four skeletons and set once in the four-argument constructor
     * path; nothing else in the class reassigns it.
     */
    private ConfigsProvider impl;
}
