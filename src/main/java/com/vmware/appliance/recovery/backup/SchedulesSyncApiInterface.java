/*
 * Serves backup-schedule operations as a blocking adapter over a SchedulesSyncProvider. Each
 * registered method object extracts its input fields, calls the provider directly with the
 * invocation context, and writes the outcome to the async handle before returning. Returned values
 * are converted to data values with the type converter against the operation's output type from
 * SchedulesDefinitions. Operations with no return value report the shared VoidValue instead. A
 * RuntimeException thrown by the provider or by the conversion is caught and turned into an error
 * result with toErrorValue. The identifier, input and output definitions and declared error lists
 * are the same as in SchedulesApiInterface, so both front ends describe the same operations.
 */
package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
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
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * API Interface for Schedules. This class has
 * the stub methods for the different methods
 * in this API.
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
public class SchedulesSyncApiInterface
        extends ApiInterfaceSkeleton {

    /**
     * The service provider implementation.
     */
    private SchedulesSyncProvider impl;

    /**
     * API class that implements the <tt>list</tt> operation
     */
    private class ListApiMethod
            extends ApiMethodSkeleton {

        /**
         * Constructor
         */
        public ListApiMethod() {
            // Uses the same name, definitions and declared errors as the asynchronous list. It is
            // built from the enclosing instance's identifier and converter, which exist only once
            // super(...) has run in the outer constructor.
            super(SchedulesSyncApiInterface.this.getIdentifier(), "list",
                    SchedulesDefinitions.__listInput,
                    SchedulesDefinitions.__listOutput,
                    SchedulesSyncApiInterface.this.getTypeConverter(),
                    Arrays.asList(
                            new TypeReference<StructType>() {
                                // resolve() returns the standard error struct only when called,
                                // not while this list is built.
                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                                }
                            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {


            // list reads no input fields. The provider is called directly, and this thread waits
            // until it returns the map.
            try {
                Map<String, SchedulesTypes.Info> result = SchedulesSyncApiInterface.this.impl
                        .list(invocationContext);

                // The returned map is converted against __listOutput before it is set. A
                // RuntimeException thrown during conversion is caught below just like a provider
                // failure.
                asyncHandle.setResult(
                       MethodResult.newResult(
                               SchedulesSyncApiInterface.this.getTypeConverter().convertToVapi(
                                       result, SchedulesDefinitions.__listOutput)));
            } catch (RuntimeException re) {
                // toErrorValue turns the caught exception into the error value sent back. Only
                // RuntimeException is caught here, so anything else thrown leaves doInvoke without
                // a result being set.
                asyncHandle.setResult(
                        MethodResult.newErrorResult(toErrorValue(re)));
            }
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
            // run declares FeatureInUse, NotFound and the generic Error, the same list as the
            // asynchronous run.
            super(SchedulesSyncApiInterface.this.getIdentifier(), "run",
                    SchedulesDefinitions.__runInput,
                    SchedulesDefinitions.__runOutput,
                    SchedulesSyncApiInterface.this.getTypeConverter(),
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

            // Extraction and the casts happen before the try. An exception while reading
            // "schedule" or "comment" is therefore not turned into an error result here; it leaves
            // doInvoke instead.
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    SchedulesDefinitions.__runInput, SchedulesSyncApiInterface.this.getTypeConverter());
            String schedule = (String) extr.valueForField("schedule");
            String comment = (String) extr.valueForField("comment");

            try {
                // The provider returns the BackupJobStatus directly. The invocation context is
                // passed as the last argument, as every SchedulesSyncProvider method expects.
                JobTypes.BackupJobStatus result = SchedulesSyncApiInterface.this.impl
                        .run(schedule, comment, invocationContext);

                // The status is converted against __runOutput and set as a successful result.
                asyncHandle.setResult(
                       MethodResult.newResult(
                               SchedulesSyncApiInterface.this.getTypeConverter().convertToVapi(
                                       result, SchedulesDefinitions.__runOutput)));
            } catch (RuntimeException re) {
                asyncHandle.setResult(
                        MethodResult.newErrorResult(toErrorValue(re)));
            }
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
            super(SchedulesSyncApiInterface.this.getIdentifier(), "get",
                    SchedulesDefinitions.__getInput,
                    SchedulesDefinitions.__getOutput,
                    SchedulesSyncApiInterface.this.getTypeConverter(),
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
                    SchedulesDefinitions.__getInput, SchedulesSyncApiInterface.this.getTypeConverter());
            String schedule = (String) extr.valueForField("schedule");

            try {
                // A single Info comes back and is converted against __getOutput below.
                SchedulesTypes.Info result = SchedulesSyncApiInterface.this.impl
                        .get(schedule, invocationContext);

                asyncHandle.setResult(
                       MethodResult.newResult(
                               SchedulesSyncApiInterface.this.getTypeConverter().convertToVapi(
                                       result, SchedulesDefinitions.__getOutput)));
            } catch (RuntimeException re) {
                asyncHandle.setResult(
                        MethodResult.newErrorResult(toErrorValue(re)));
            }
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
            super(SchedulesSyncApiInterface.this.getIdentifier(), "create",
                    SchedulesDefinitions.__createInput,
                    SchedulesDefinitions.__createOutput,
                    SchedulesSyncApiInterface.this.getTypeConverter(),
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
                    SchedulesDefinitions.__createInput, SchedulesSyncApiInterface.this.getTypeConverter());
            String schedule = (String) extr.valueForField("schedule");
            // The cast relies on __createInput declaring a CreateSpec structure for the "spec"
            // field. Like the schedule cast, it sits outside the try.
            SchedulesTypes.CreateSpec spec = (SchedulesTypes.CreateSpec) extr.valueForField("spec");

            try {
                // create has no return value, so reaching the next statement means the provider
                // did not throw.
                SchedulesSyncApiInterface.this.impl
                        .create(schedule, spec, invocationContext);

                // VoidValue.getInstance() is the result for operations that return nothing. The
                // caller sees success with no payload.
                asyncHandle.setResult(
                        MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException re) {
                asyncHandle.setResult(
                        MethodResult.newErrorResult(toErrorValue(re)));
            }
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
            // update declares InvalidArgument and NotFound before the generic Error.
            super(SchedulesSyncApiInterface.this.getIdentifier(), "update",
                    SchedulesDefinitions.__updateInput,
                    SchedulesDefinitions.__updateOutput,
                    SchedulesSyncApiInterface.this.getTypeConverter(),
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
                    SchedulesDefinitions.__updateInput, SchedulesSyncApiInterface.this.getTypeConverter());
            String schedule = (String) extr.valueForField("schedule");
            // UpdateSpec is read through __updateInput, a different definition from the one create
            // uses.
            SchedulesTypes.UpdateSpec spec = (SchedulesTypes.UpdateSpec) extr.valueForField("spec");

            try {
                SchedulesSyncApiInterface.this.impl
                        .update(schedule, spec, invocationContext);

                // Same void success path as create.
                asyncHandle.setResult(
                        MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException re) {
                asyncHandle.setResult(
                        MethodResult.newErrorResult(toErrorValue(re)));
            }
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
            super(SchedulesSyncApiInterface.this.getIdentifier(), "delete",
                    SchedulesDefinitions.__deleteInput,
                    SchedulesDefinitions.__deleteOutput,
                    SchedulesSyncApiInterface.this.getTypeConverter(),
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
                    SchedulesDefinitions.__deleteInput, SchedulesSyncApiInterface.this.getTypeConverter());
            String schedule = (String) extr.valueForField("schedule");

            try {
                // Only the schedule id and the invocation context go to the provider. Success is
                // reported as VoidValue below.
                SchedulesSyncApiInterface.this.impl
                        .delete(schedule, invocationContext);

                asyncHandle.setResult(
                        MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException re) {
                asyncHandle.setResult(
                        MethodResult.newErrorResult(toErrorValue(re)));
            }
        }
    }
    /**
     * Constructor which attempts to load the user-defined implementation
     * of the interface.
     */
    public SchedulesSyncApiInterface() {
       // The cast on null selects the Class overload over the SchedulesSyncProvider one, which an
       // untyped null would also match.
       this((Class<? extends SchedulesSyncProvider>)
                   null);
    }

    /**
     * Constructor which allows injection of user-defined implementation
     * of the interface.
     *
     * @param implClass the provider class
     */
    public SchedulesSyncApiInterface(Class<? extends SchedulesSyncProvider> implClass) {
         // Uses the same default implementation class name as the asynchronous interface, but
         // passes SchedulesSyncProvider.class as the expected type. The instance that comes back
         // goes to the provider constructor below.
         this(createImplInstance(implClass, "com.vmware.appliance.recovery.backup.impl.SchedulesImpl",
                    SchedulesSyncProvider.class));
     }

    /**
     * Constructor which allows injection of a ready instance of the
     * synchronous provider implementation.
     *
     * @param impl an instance of the synchronous provider implementation
     */
    public SchedulesSyncApiInterface(SchedulesSyncProvider impl) {
        // Registers under the same service name as SchedulesApiInterface. The method objects read
        // it back through getIdentifier().
        super(
                "com.vmware.appliance.recovery.backup.schedules"
        );
        // Validate.notNull throws IllegalArgumentException for a null provider, so construction
        // fails here and not on the first call.
        Validate.notNull(impl);
        // impl is set before the method objects are registered. Each doInvoke dereferences it at
        // call time.
        this.impl = impl;

        // One fresh method object per operation is registered, each bound to this instance and its
        // provider.
        registerMethod(new ListApiMethod());
        registerMethod(new RunApiMethod());
        registerMethod(new GetApiMethod());
        registerMethod(new CreateApiMethod());
        registerMethod(new UpdateApiMethod());
        registerMethod(new DeleteApiMethod());
    }
}
