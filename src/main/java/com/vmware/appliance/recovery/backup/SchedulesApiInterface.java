/*
 * Publishes backup-schedule operations under the service identifier
 * com.vmware.appliance.recovery.backup.schedules by registering one method object per operation
 * with the skeleton base class. Each method object is built with input and output types from
 * SchedulesDefinitions, the enclosing instance's type converter, a list of the standard error
 * structures it may report, and no task support. When invoked, a method object reads its named
 * fields from the incoming structure. It passes them to the SchedulesProvider held in impl,
 * together with an AsyncContextImpl that wraps the output type, the invocation context and the
 * async handle. doInvoke never sets a result itself, so the outcome reaches the handle only
 * through that context. The provider is fixed at construction and shared by every method object.
 */
package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.server.AsyncContext;
import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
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
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * API Interface for Schedules. This class has the stub methods for the
 * different methods in this API.
 * <p>
 * The interface consists of six APIs:
 * <ol>
 *
 * <li>list</li>
 *
 * <li>run</li>
 *
 * <li>get</li>
 *
 * <li>create</li>
 *
 * <li>update</li>
 *
 * <li>delete</li>
 *
 * </ol>
 */
public class SchedulesApiInterface
        extends ApiInterfaceSkeleton {

    /**
     * The service provider implementation.
     */
    private SchedulesProvider impl;

    /**
     * API class that implements the <tt>list</tt> operation
     */
    private class ListApiMethod
            extends ApiMethodSkeleton {

        /**
         * Constructor
         */
        public ListApiMethod() {
            // Registers the operation under the enclosing interface's identifier with the name
            // "list". getIdentifier() and getTypeConverter() are read from the enclosing instance,
            // so these objects are created in the outer constructor only after super(...) has run.
            super(SchedulesApiInterface.this.getIdentifier(), "list",
                    SchedulesDefinitions.__listInput,
                    SchedulesDefinitions.__listOutput,
                    SchedulesApiInterface.this.getTypeConverter(),
                    Arrays.asList(
                            new TypeReference<StructType>() {
                                // Each error type is wrapped in a TypeReference whose resolve()
                                // returns the standard struct only when it is called, not while
                                // this list is being built.
                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                                }
                            }), MethodDefinition.TaskSupport.NONE);
        }

        /**
         * list has no input fields to read, so inStruct is left untouched. The handle is handed on
         * inside the context, and this method returns without setting a result.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {

            // The raw AsyncContextImpl is cast to the typed context the provider expects. Generics
            // are erased, so nothing checks at run time that Map<String, Info> matches
            // __listOutput. The context receives that output type together with the converter, the
            // invocation context, the handle and this method object.
            SchedulesApiInterface.this.impl
                    .list((AsyncContext<Map<String, SchedulesTypes.Info>>)
                            new AsyncContextImpl(
                                    SchedulesApiInterface.this.getTypeConverter(),
                                    SchedulesDefinitions.__listOutput,
                                    invocationContext,
                                    asyncHandle,
                                    this)
                    );
        }
    }

    /**
     * API class that implements the <tt>run</tt> operation
     */
    private class RunApiMethod
            extends ApiMethodSkeleton {

        /**
         * Constructor
         */
        public RunApiMethod() {
            // Declares three error types in this order: FeatureInUse, NotFound, then the generic
            // Error. These are the failures the provider contract lists for starting a backup.
            super(SchedulesApiInterface.this.getIdentifier(), "run",
                    SchedulesDefinitions.__runInput,
                    SchedulesDefinitions.__runOutput,
                    SchedulesApiInterface.this.getTypeConverter(),
                    Arrays.asList(
                            new TypeReference<StructType>() {
                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.featureInUse;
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
                                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                                }
                            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {

            // Fields are read by name from the structure described by __runInput, so the names
            // "schedule" and "comment" must match that definition. Each value is cast to the Java
            // type the converter yields for that field, and a mismatch surfaces here as a
            // ClassCastException.
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    SchedulesDefinitions.__runInput, SchedulesApiInterface.this.getTypeConverter());
            String schedule = (String) extr.valueForField("schedule");
            String comment = (String) extr.valueForField("comment");

            // Control passes to the provider here. It reports a BackupJobStatus or an error
            // through this context, which is the only path from this method to asyncHandle.
            SchedulesApiInterface.this.impl
                    .run(
                            schedule,
                            comment,
                            (AsyncContext<JobTypes.BackupJobStatus>)
                                    new AsyncContextImpl(
                                            SchedulesApiInterface.this.getTypeConverter(),
                                            SchedulesDefinitions.__runOutput,
                                            invocationContext,
                                            asyncHandle,
                                            this));
        }
    }

    /**
     * API class that implements the <tt>get</tt> operation
     */
    private class GetApiMethod
            extends ApiMethodSkeleton {

        /**
         * Constructor
         */
        public GetApiMethod() {
            // get declares NotFound before the generic Error.
            super(SchedulesApiInterface.this.getIdentifier(), "get",
                    SchedulesDefinitions.__getInput,
                    SchedulesDefinitions.__getOutput,
                    SchedulesApiInterface.this.getTypeConverter(),
                    Arrays.asList(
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
                            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {

            // Only the schedule id is read. The same extractor pattern as run is used, but against
            // __getInput.
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    SchedulesDefinitions.__getInput, SchedulesApiInterface.this.getTypeConverter());
            String schedule = (String) extr.valueForField("schedule");

            // Same hand-off as run, with a context typed for a single Info that is described by
            // __getOutput.
            SchedulesApiInterface.this.impl
                    .get(
                            schedule,
                            (AsyncContext<SchedulesTypes.Info>)
                                    new AsyncContextImpl(
                                            SchedulesApiInterface.this.getTypeConverter(),
                                            SchedulesDefinitions.__getOutput,
                                            invocationContext,
                                            asyncHandle,
                                            this));
        }
    }

    /**
     * API class that implements the <tt>create</tt> operation
     */
    private class CreateApiMethod
            extends ApiMethodSkeleton {

        /**
         * Constructor
         */
        public CreateApiMethod() {
            // create declares InvalidArgument and AlreadyExists before the generic Error.
            super(SchedulesApiInterface.this.getIdentifier(), "create",
                    SchedulesDefinitions.__createInput,
                    SchedulesDefinitions.__createOutput,
                    SchedulesApiInterface.this.getTypeConverter(),
                    Arrays.asList(
                            new TypeReference<StructType>() {
                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;
                                }
                            },
                            new TypeReference<StructType>() {
                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.alreadyExists;
                                }
                            },
                            new TypeReference<StructType>() {
                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                                }
                            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {

            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    SchedulesDefinitions.__createInput, SchedulesApiInterface.this.getTypeConverter());
            String schedule = (String) extr.valueForField("schedule");
            // The spec comes from the extractor already converted to a CreateSpec. The cast
            // depends on __createInput declaring that structure for the "spec" field.
            SchedulesTypes.CreateSpec spec = (SchedulesTypes.CreateSpec) extr.valueForField("spec");

            // AsyncContext<Void> is used because create returns nothing. The context still
            // receives __createOutput alongside the handle.
            SchedulesApiInterface.this.impl
                    .create(
                            schedule,
                            spec,
                            (AsyncContext<Void>)
                                    new AsyncContextImpl(
                                            SchedulesApiInterface.this.getTypeConverter(),
                                            SchedulesDefinitions.__createOutput,
                                            invocationContext,
                                            asyncHandle,
                                            this));
        }
    }

    /**
     * API class that implements the <tt>update</tt> operation
     */
    private class UpdateApiMethod
            extends ApiMethodSkeleton {

        /**
         * Constructor
         */
        public UpdateApiMethod() {
            // update declares InvalidArgument and NotFound before the generic Error. Unlike
            // create, it lists no AlreadyExists.
            super(SchedulesApiInterface.this.getIdentifier(), "update",
                    SchedulesDefinitions.__updateInput,
                    SchedulesDefinitions.__updateOutput,
                    SchedulesApiInterface.this.getTypeConverter(),
                    Arrays.asList(
                            new TypeReference<StructType>() {
                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;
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
                                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                                }
                            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {

            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    SchedulesDefinitions.__updateInput, SchedulesApiInterface.this.getTypeConverter());
            String schedule = (String) extr.valueForField("schedule");
            // UpdateSpec is a different type from CreateSpec. This cast therefore relies on
            // __updateInput, not __createInput, describing the "spec" field.
            SchedulesTypes.UpdateSpec spec = (SchedulesTypes.UpdateSpec) extr.valueForField("spec");

            // As with create, the provider completes a Void context, so only success or an error
            // travels back through the handle.
            SchedulesApiInterface.this.impl
                    .update(
                            schedule,
                            spec,
                            (AsyncContext<Void>)
                                    new AsyncContextImpl(
                                            SchedulesApiInterface.this.getTypeConverter(),
                                            SchedulesDefinitions.__updateOutput,
                                            invocationContext,
                                            asyncHandle,
                                            this));
        }
    }

    /**
     * API class that implements the <tt>delete</tt> operation
     */
    private class DeleteApiMethod
            extends ApiMethodSkeleton {

        /**
         * Constructor
         */
        public DeleteApiMethod() {
            // delete declares only NotFound and the generic Error.
            super(SchedulesApiInterface.this.getIdentifier(), "delete",
                    SchedulesDefinitions.__deleteInput,
                    SchedulesDefinitions.__deleteOutput,
                    SchedulesApiInterface.this.getTypeConverter(),
                    Arrays.asList(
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
                            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {

            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    SchedulesDefinitions.__deleteInput, SchedulesApiInterface.this.getTypeConverter());
            // The schedule id is the only input field.
            String schedule = (String) extr.valueForField("schedule");

            // Same Void hand-off as create and update, typed against __deleteOutput.
            SchedulesApiInterface.this.impl
                    .delete(
                            schedule,
                            (AsyncContext<Void>)
                                    new AsyncContextImpl(
                                            SchedulesApiInterface.this.getTypeConverter(),
                                            SchedulesDefinitions.__deleteOutput,
                                            invocationContext,
                                            asyncHandle,
                                            this));
        }
    }
    /**
     * Constructor which attempts to load the user-defined implementation
     * of the interface.
     */
    public SchedulesApiInterface() {
       // The cast on null selects the Class overload. An untyped null would match both the Class
       // and the SchedulesProvider constructors, and the call would not compile.
       this((Class<? extends SchedulesProvider>)
                   null);
    }

    /**
     * Constructor which allows injection of user-defined implementation
     * of the interface.
     *
     * @param implClass the provider class
     */
    public SchedulesApiInterface(Class<? extends SchedulesProvider> implClass) {
         // Passes the class to createImplInstance; it is null when called from the no-argument
         // constructor. The call also gets the default implementation class name and
         // SchedulesProvider.class as the expected type. The resulting instance goes to the
         // provider constructor below.
         this(createImplInstance(implClass, "com.vmware.appliance.recovery.backup.impl.SchedulesImpl",
                    SchedulesProvider.class));
     }

    /**
     * Constructor which allow injection of a ready instance of the provider
     * implementation.
     *
     * @param impl an instance of the provider implementation
     */
    public SchedulesApiInterface(SchedulesProvider impl) {
        // This is the service name the interface is constructed with. The method objects
        // registered below take their identifier from getIdentifier().
        super(
                "com.vmware.appliance.recovery.backup.schedules"
        );
        // Validate.notNull throws IllegalArgumentException for a null provider. Construction
        // therefore stops here, and no half-built interface is left whose calls would dereference
        // a null impl.
        Validate.notNull(impl);
        // impl is assigned before any method is registered. doInvoke reads it through the
        // enclosing instance at call time, and nothing here reassigns it afterwards.
        this.impl = impl;

        // Each registration builds a fresh method object bound to this instance. Together, these
        // six calls define the operations the interface serves.
        registerMethod(new ListApiMethod());
        registerMethod(new RunApiMethod());
        registerMethod(new GetApiMethod());
        registerMethod(new CreateApiMethod());
        registerMethod(new UpdateApiMethod());
        registerMethod(new DeleteApiMethod());
    }
}
