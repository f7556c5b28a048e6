/*
 * Serves a ConfigProvider as the vAPI interface "com.vmware.appliance.vcenter.settings.v1.config"
 * by registering ten method skeletons, one per operation. Each inner skeleton gives its base class
 * five things from ConfigDefinitions and the standard error definitions: its input definition, its
 * output definition, the error structs it may report, and its task mode. Its doInvoke reads named
 * fields from the incoming StructValue and forwards them, with a result context, to the matching
 * provider method. The four plain operations (create, get, delete, set) receive an
 * AsyncContextImpl. The six scan, check and apply operations receive an AsyncTaskContextImpl that
 * also carries the inherited taskManager. Every skeleton reads its identifier, its type converter
 * and the impl field from the enclosing instance, which is the only state they share.
 */
package com.vmware.appliance.vcenter.settings.v1;

import com.vmware.vapi.bindings.server.InvocationContext;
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
import com.vmware.vapi.task.internal.bindings.server.impl.AsyncTaskContextImpl;

import java.util.Arrays;

/**
 * Extends the task-aware skeleton because six of the registered operations pass its taskManager
 * field to their result contexts; the field is not declared in this class.
 */
public class ConfigApiInterface
        extends
            com.vmware.vapi.task.internal.bindings.server.TaskApiInterfaceSkeleton {

    /**
     * Provider that does the real work for every operation. In the shown code it is assigned only
     * in the two-argument constructor, and it is read by each doInvoke.
     */
    private ConfigProvider impl;

    /**
     * Skeleton for "create". It reads a CreateSpec from the field "spec" and declares five errors:
     * alreadyExists, error, invalidArgument, serviceUnavailable and unauthenticated.
     */
    private class CreateApiMethod extends ApiMethodSkeleton {
        public CreateApiMethod() {
            // The base skeleton receives, in this order, the interface identifier, the operation
            // name, the input and output definitions, the converter, the declared errors and the
            // task mode. NONE pairs with the plain AsyncContextImpl built in doInvoke.
            super(
                ConfigApiInterface.this.getIdentifier(),
                "create",
                ConfigDefinitions.__createInput,
                ConfigDefinitions.__createOutput,
                ConfigApiInterface.this.getTypeConverter(),
                Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        // Each anonymous TypeReference looks up its error struct only when resolve
                        // runs, not while this list is being built.
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.alreadyExists; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.error; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated; 
                    }}
                ),
                MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Extracts the spec and hands it to the provider together with a context bound to
         * __createOutput. The provider, not this method, completes the call through that context
         * and asyncHandle.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                                 AsyncHandle<MethodResult> asyncHandle) {
            // The extractor is bound to __createInput, so any field name looked up below must
            // exist in that definition.
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    ConfigDefinitions.__createInput, ConfigApiInterface.this.getTypeConverter());
            // The value comes back as Object. If the converter produces anything other than a
            // CreateSpec, the cast throws ClassCastException and impl.create is never reached. A
            // null value passes the cast unchanged.
            ConfigTypes.CreateSpec spec = (ConfigTypes.CreateSpec) extr.valueForField("spec");
            // Passing this skeleton as the last argument links the context to the method being
            // served. Any change to the output definition must be made here as well as in the
            // constructor, so both use the same type.
            impl.create(spec, 
                new AsyncContextImpl(ConfigApiInterface.this.getTypeConverter(),
                ConfigDefinitions.__createOutput, invocationContext,
                asyncHandle, this));
        }
    }

    /**
     * Skeleton for "get". It reads no input fields and declares five errors: error,
     * invalidArgument, notFound, serviceUnavailable and unauthenticated. It runs without task
     * support.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            // The error list here differs from create's: notFound replaces alreadyExists.
            super(
                ConfigApiInterface.this.getIdentifier(),
                "get",
                ConfigDefinitions.__getInput,
                ConfigDefinitions.__getOutput,
                ConfigApiInterface.this.getTypeConverter(),
                Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.error; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated; 
                    }}
                ),
                MethodDefinition.TaskSupport.NONE);
        }

        /**
         * inStruct is never read. The provider receives only the result context, bound to
         * __getOutput.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                                 AsyncHandle<MethodResult> asyncHandle) {
            // No StructValueExtractor is created, unlike the operations that take arguments.
            impl.get( 
                new AsyncContextImpl(ConfigApiInterface.this.getTypeConverter(),
                ConfigDefinitions.__getOutput, invocationContext,
                asyncHandle, this));
        }
    }

    /**
     * Skeleton for "delete". Like get, it takes no arguments. Its declared errors swap
     * invalidArgument for notAllowedInCurrentState: error, notAllowedInCurrentState, notFound,
     * serviceUnavailable, unauthenticated.
     */
    private class DeleteApiMethod extends ApiMethodSkeleton {
        public DeleteApiMethod() {
            // The task mode is NONE, which matches the AsyncContextImpl that doInvoke builds.
            super(
                ConfigApiInterface.this.getIdentifier(),
                "delete",
                ConfigDefinitions.__deleteInput,
                ConfigDefinitions.__deleteOutput,
                ConfigApiInterface.this.getTypeConverter(),
                Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.error; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated; 
                    }}
                ),
                MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Follows the same pattern as get: inStruct is ignored and only the context is forwarded.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                                 AsyncHandle<MethodResult> asyncHandle) {
            // The context is bound to __deleteOutput. Reusing another operation's output
            // definition here would make results be checked against the wrong type.
            impl.delete( 
                new AsyncContextImpl(ConfigApiInterface.this.getTypeConverter(),
                ConfigDefinitions.__deleteOutput, invocationContext,
                asyncHandle, this));
        }
    }

    /**
     * Skeleton for "set". It reads a SetSpec from "spec". With six declared errors it ties with
     * apply for the most of any operation: error, invalidArgument, notFound,
     * notAllowedInCurrentState, serviceUnavailable, unauthenticated.
     */
    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            // This is the last of the four operations that use TaskSupport.NONE; every skeleton
            // declared after it uses TASK_ONLY.
            super(
                ConfigApiInterface.this.getIdentifier(),
                "set",
                ConfigDefinitions.__setInput,
                ConfigDefinitions.__setOutput,
                ConfigApiInterface.this.getTypeConverter(),
                Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.error; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated; 
                    }}
                ),
                MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Has the same shape as create's doInvoke, with the set definitions and a SetSpec in place
         * of the create ones.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                                 AsyncHandle<MethodResult> asyncHandle) {
            // Bound to __setInput, so "spec" must be a field of that definition.
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    ConfigDefinitions.__setInput, ConfigApiInterface.this.getTypeConverter());
            // Follows the same cast rule as create: a value of another type fails here before
            // impl.set runs.
            ConfigTypes.SetSpec spec = (ConfigTypes.SetSpec) extr.valueForField("spec");
            // The plain context is used because this method was registered with TaskSupport.NONE.
            impl.set(spec, 
                new AsyncContextImpl(ConfigApiInterface.this.getTypeConverter(),
                ConfigDefinitions.__setOutput, invocationContext,
                asyncHandle, this));
        }
    }

    /**
     * Skeleton for "scan". It reads a version string and declares four errors: error, notFound,
     * serviceUnavailable, unauthenticated. TASK_ONLY marks it as served only as a task.
     */
    private class ScanApiMethod extends ApiMethodSkeleton {
        public ScanApiMethod() {
            // The task mode passed at the end of this call must agree with the context type chosen
            // in doInvoke. Here that context is AsyncTaskContextImpl.
            super(
                ConfigApiInterface.this.getIdentifier(),
                "scan",
                ConfigDefinitions.__scanInput,
                ConfigDefinitions.__scanOutput,
                ConfigApiInterface.this.getTypeConverter(),
                Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.error; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated; 
                    }}
                ),
                MethodDefinition.TaskSupport.TASK_ONLY);
        }

        /**
         * Differs from the plain operations only in its context: AsyncTaskContextImpl additionally
         * receives the inherited taskManager, which matches the TASK_ONLY mode declared above.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                                 AsyncHandle<MethodResult> asyncHandle) {
            // Bound to __scanInput; this operation's only argument is the field "version".
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    ConfigDefinitions.__scanInput, ConfigApiInterface.this.getTypeConverter());
            // If the extracted value is null, the cast to String still succeeds and null is what
            // reaches impl.scan.
            String version = (String) extr.valueForField("version");
            // taskManager is read from the enclosing instance each time the method is invoked, not
            // captured when the skeleton is built.
            impl.scan(version, 
                new AsyncTaskContextImpl(taskManager, ConfigApiInterface.this.getTypeConverter(),
                ConfigDefinitions.__scanOutput, invocationContext,
                asyncHandle, this));
        }
    }

    /**
     * Skeleton for "scan_desired_state". It reads a ScanSpec from "spec" and declares only three
     * errors: error, serviceUnavailable, unauthenticated. Unlike scan, notFound is not among them.
     */
    private class ScanDesiredStateApiMethod extends ApiMethodSkeleton {
        public ScanDesiredStateApiMethod() {
            // The string registered here, not the Java method name, identifies the operation on
            // the interface; doInvoke forwards it to scanDesiredState.
            super(
                ConfigApiInterface.this.getIdentifier(),
                "scan_desired_state",
                ConfigDefinitions.__scanDesiredStateInput,
                ConfigDefinitions.__scanDesiredStateOutput,
                ConfigApiInterface.this.getTypeConverter(),
                Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.error; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated; 
                    }}
                ),
                MethodDefinition.TaskSupport.TASK_ONLY);
        }

        /**
         * Follows the task pattern: extract one spec, then forward it with a task context bound to
         * __scanDesiredStateOutput.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                                 AsyncHandle<MethodResult> asyncHandle) {
            // Bound to __scanDesiredStateInput, which must define the field "spec".
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    ConfigDefinitions.__scanDesiredStateInput, ConfigApiInterface.this.getTypeConverter());
            // A value that is not a ScanSpec throws ClassCastException here, before the provider
            // is called.
            ConfigTypes.ScanSpec spec = (ConfigTypes.ScanSpec) extr.valueForField("spec");
            // The argument order follows the provider signature: the spec first, then the task
            // context.
            impl.scanDesiredState(spec, 
                new AsyncTaskContextImpl(taskManager, ConfigApiInterface.this.getTypeConverter(),
                ConfigDefinitions.__scanDesiredStateOutput, invocationContext,
                asyncHandle, this));
        }
    }

    /**
     * Skeleton for "check". It reads a version string and declares the same four errors as scan:
     * error, notFound, serviceUnavailable, unauthenticated.
     */
    private class CheckApiMethod extends ApiMethodSkeleton {
        public CheckApiMethod() {
            // The mode is TASK_ONLY, matching the AsyncTaskContextImpl built in doInvoke.
            super(
                ConfigApiInterface.this.getIdentifier(),
                "check",
                ConfigDefinitions.__checkInput,
                ConfigDefinitions.__checkOutput,
                ConfigApiInterface.this.getTypeConverter(),
                Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.error; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated; 
                    }}
                ),
                MethodDefinition.TaskSupport.TASK_ONLY);
        }

        /**
         * Has the same shape as scan's doInvoke, using the check definitions.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                                 AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    ConfigDefinitions.__checkInput, ConfigApiInterface.this.getTypeConverter());
            // As in scan, a null value passes the cast and reaches impl.check.
            String version = (String) extr.valueForField("version");
            // The context is bound to __checkOutput, so the provider's result is tied to check's
            // output definition, not scan's.
            impl.check(version, 
                new AsyncTaskContextImpl(taskManager, ConfigApiInterface.this.getTypeConverter(),
                ConfigDefinitions.__checkOutput, invocationContext,
                asyncHandle, this));
        }
    }

    /**
     * Skeleton for "check_desired_state". It reads a CheckDesiredStateSpec from "spec" and
     * declares the same three errors as scan_desired_state.
     */
    private class CheckDesiredStateApiMethod extends ApiMethodSkeleton {
        public CheckDesiredStateApiMethod() {
            // The registered name uses underscores; doInvoke maps it to the provider's
            // checkDesiredState.
            super(
                ConfigApiInterface.this.getIdentifier(),
                "check_desired_state",
                ConfigDefinitions.__checkDesiredStateInput,
                ConfigDefinitions.__checkDesiredStateOutput,
                ConfigApiInterface.this.getTypeConverter(),
                Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.error; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated; 
                    }}
                ),
                MethodDefinition.TaskSupport.TASK_ONLY);
        }

        /**
         * Extracts the spec and forwards it with a task context bound to
         * __checkDesiredStateOutput.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                                 AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    ConfigDefinitions.__checkDesiredStateInput, ConfigApiInterface.this.getTypeConverter());
            // The cast must match the type the converter builds for "spec" in
            // __checkDesiredStateInput. A mismatch fails here.
            ConfigTypes.CheckDesiredStateSpec spec = (ConfigTypes.CheckDesiredStateSpec) extr.valueForField("spec");
            // taskManager is passed first to AsyncTaskContextImpl, ahead of the converter; the
            // plain contexts have no such argument.
            impl.checkDesiredState(spec, 
                new AsyncTaskContextImpl(taskManager, ConfigApiInterface.this.getTypeConverter(),
                ConfigDefinitions.__checkDesiredStateOutput, invocationContext,
                asyncHandle, this));
        }
    }

    /**
     * Skeleton for "apply". It is the only operation that reads two fields, "version" and "spec".
     * It declares six errors: error, notFound, notAllowedInCurrentState, invalidArgument,
     * serviceUnavailable, unauthenticated.
     */
    private class ApplyApiMethod extends ApiMethodSkeleton {
        public ApplyApiMethod() {
            // The declared error list covers both not-found and invalid-state outcomes, in
            // addition to invalidArgument.
            super(
                ConfigApiInterface.this.getIdentifier(),
                "apply",
                ConfigDefinitions.__applyInput,
                ConfigDefinitions.__applyOutput,
                ConfigApiInterface.this.getTypeConverter(),
                Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.error; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated; 
                    }}
                ),
                MethodDefinition.TaskSupport.TASK_ONLY);
        }

        /**
         * Both fields come from the same extractor, and the two values are passed to the provider
         * in the order (version, spec).
         */
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                                 AsyncHandle<MethodResult> asyncHandle) {
            // Bound to __applyInput, which must define both "version" and "spec".
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    ConfigDefinitions.__applyInput, ConfigApiInterface.this.getTypeConverter());
            // A null version passes the cast and is forwarded as null.
            String version = (String) extr.valueForField("version");
            // A spec of the wrong type throws here, after version was already read but before
            // impl.apply runs.
            ConfigTypes.ApplySpec spec = (ConfigTypes.ApplySpec) extr.valueForField("spec");
            // Arguments are positional: impl.apply receives the version string, then the
            // ApplySpec, then the task context.
            impl.apply(version, spec, 
                new AsyncTaskContextImpl(taskManager, ConfigApiInterface.this.getTypeConverter(),
                ConfigDefinitions.__applyOutput, invocationContext,
                asyncHandle, this));
        }
    }

    /**
     * Skeleton for "apply_desired_state". It reads an ApplyDesiredStateSpec from "spec" and
     * declares five errors: error, notAllowedInCurrentState, invalidArgument, serviceUnavailable,
     * unauthenticated. notFound is not among them.
     */
    private class ApplyDesiredStateApiMethod extends ApiMethodSkeleton {
        public ApplyDesiredStateApiMethod() {
            // This is the last of the six TASK_ONLY operations.
            super(
                ConfigApiInterface.this.getIdentifier(),
                "apply_desired_state",
                ConfigDefinitions.__applyDesiredStateInput,
                ConfigDefinitions.__applyDesiredStateOutput,
                ConfigApiInterface.this.getTypeConverter(),
                Arrays.asList(
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.error; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.serviceUnavailable; 
                    }}
                    , 
                    new com.vmware.vapi.bindings.type.TypeReference<com.vmware.vapi.bindings.type.StructType>() { 
                        @Override
                        public com.vmware.vapi.bindings.type.StructType resolve() { 
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated; 
                    }}
                ),
                MethodDefinition.TaskSupport.TASK_ONLY);
        }

        /**
         * Follows the same single-spec task pattern as the other desired-state operations.
         */
        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct,
                                 AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct,
                    ConfigDefinitions.__applyDesiredStateInput, ConfigApiInterface.this.getTypeConverter());
            // The cast must agree with the type built for "spec" in __applyDesiredStateInput.
            ConfigTypes.ApplyDesiredStateSpec spec = (ConfigTypes.ApplyDesiredStateSpec) extr.valueForField("spec");
            // The context is bound to __applyDesiredStateOutput. The provider completes the task
            // through it.
            impl.applyDesiredState(spec, 
                new AsyncTaskContextImpl(taskManager, ConfigApiInterface.this.getTypeConverter(),
                ConfigDefinitions.__applyDesiredStateOutput, invocationContext,
                asyncHandle, this));
        }
    }

    /**
     * The null is cast to the Class type to select the Class overload. A bare null would be
     * ambiguous between the Class and ConfigProvider constructors and would not compile.
     */
    public ConfigApiInterface() {
        this((Class<? extends ConfigProvider>) null);
    }

    /**
     * @param implClass
     *     Implementation class
     */
    public ConfigApiInterface(Class<? extends ConfigProvider> implClass) {
        // createImplInstance receives the requested class (possibly null), a fallback class name
        // and the expected ConfigProvider type. Its result is cast and passed on, so it reaches
        // the Validate.notNull call in the two-argument constructor.
        this((ConfigProvider) createImplInstance(
            implClass, "com.vmware.appliance.vcenter.settings.v1.impl.ConfigImpl", ConfigProvider.class));
    }

    /**
     * @param impl Implementation object
     */
    public ConfigApiInterface(ConfigProvider impl) {
        // Callers that pass only a provider get a new TypeConverterImpl. Every skeleton registered
        // by this instance then uses that converter.
        this(impl, new TypeConverterImpl());
    }

    /**
     * @param impl Implementation object
     */
    public ConfigApiInterface(ConfigProvider impl, 
                                  TypeConverter converter) {
        // The super call runs first, as Java requires. It receives the identifier and converter
        // that each skeleton constructor below reads back through getIdentifier and
        // getTypeConverter.
        super("com.vmware.appliance.vcenter.settings.v1.config", converter);
        // Guards the provider before it is stored and before any method is registered, so a null
        // provider is caught during construction rather than on the first doInvoke.
        Validate.notNull(impl);
        // Assigned before registration. The skeletons read impl only when invoked, so it must be
        // set before this instance serves any call.
        this.impl = impl;

        // Each skeleton's constructor reads the enclosing instance, so registration must come
        // after the super call. In all, ten methods are registered: four with NONE and six with
        // TASK_ONLY.
        registerMethod(new CreateApiMethod());
        registerMethod(new GetApiMethod());
        registerMethod(new DeleteApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new ScanApiMethod());
        registerMethod(new ScanDesiredStateApiMethod());
        registerMethod(new CheckApiMethod());
        registerMethod(new CheckDesiredStateApiMethod());
        registerMethod(new ApplyApiMethod());
        // Adding an operation needs four pieces kept in step: a new inner skeleton, its input and
        // output entries in ConfigDefinitions, a matching ConfigProvider method, and a
        // registerMethod call here.
        registerMethod(new ApplyDesiredStateApiMethod());
    }

}
