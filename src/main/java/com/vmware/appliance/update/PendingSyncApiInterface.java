/*
 * Exposes seven operations of the "com.vmware.appliance.update.pending" service over vAPI by
 * turning generic struct-valued calls into typed calls on a PendingSyncProvider. Each private
 * nested class describes one operation: its name, its input and output definitions from
 * PendingDefinitions, and the error types it declares. Its doInvoke pulls typed arguments out of
 * the incoming StructValue, calls the provider synchronously, and writes either the converted
 * result or an error value to the async handle. The public constructors all lead to the one that
 * takes a provider instance, which stores it and then registers every operation. The provider is
 * read only later, when an operation is invoked.
 */
package com.vmware.appliance.update;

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
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Each doInvoke here sets the handle's result itself from what the provider returns or throws,
 * rather than handing the provider a context to complete later.
 */
public class PendingSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Provider that every operation delegates to. It is set once by the instance constructor,
     * which rejects null, and is read by the nested method classes at invocation time.
     */
    private PendingSyncProvider impl;

    /**
     * Adapts "list", the only operation in this skeleton whose input is a source type plus a URL
     * instead of a version string; it declares the fewest error types of the seven.
     */
    private class ListApiMethod extends ApiMethodSkeleton {
        public ListApiMethod() {
            // The identifier and type converter come from the enclosing interface object, so these
            // method objects can be built only after the outer super constructor has run, which
            // the registering constructor ensures.
            super(getIdentifier(),
                    "list",
                    PendingDefinitions.__listInput,
                    PendingDefinitions.__listOutput,
                    getTypeConverter(),
                    Arrays.<Type>asList(
                        new TypeReference<StructType>(){
                            // Error types are held as TypeReference objects whose resolve()
                            // returns the matching StructDefinitions entry, so the lookup is
                            // deferred until the framework asks for the type rather than done
                            // while this list is built.
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                            }
                        }
                    ),
                    MethodDefinition.TaskSupport.NONE
            );
        }

        /**
         * Produces its result in three steps: read the typed arguments, call the provider with
         * them and the invocation context, then convert the return value back into a vAPI data
         * value using __listOutput so the reply matches the declared output.
         */
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            // The extractor reads inStruct against the same __listInput definition given to the
            // super constructor, so field names such as "source_type" and "url" must match that
            // definition.
            StructValueExtractor extr = new StructValueExtractor(inStruct, PendingDefinitions.__listInput, getTypeConverter());
            // valueForField returns Object; the cast relies on the type converter having produced
            // a PendingTypes.SourceType for this field.
            PendingTypes.SourceType sourceType = (PendingTypes.SourceType) extr.valueForField("source_type");
            String url = (String) extr.valueForField("url");

            // The extraction above sits outside this try, so only runtime exceptions from the
            // provider call or from the output conversion are mapped to error results here.
            try {
                asyncHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(
                        impl.list(sourceType, url, invocationContext),
                        PendingDefinitions.__listOutput)
                ));
            } catch (RuntimeException ex) {
                // Any RuntimeException, including one whose type is not in the declared error
                // list, goes through toErrorValue and is reported as an error result on the handle
                // instead of propagating out of doInvoke.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }


    /**
     * Adapts "get", which takes a single version string. Its declared errors are those of list
     * plus alreadyInDesiredState.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(getIdentifier(),
                    "get",
                    PendingDefinitions.__getInput,
                    PendingDefinitions.__getOutput,
                    getTypeConverter(),
                    Arrays.<Type>asList(
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.alreadyInDesiredState;
                            }
                        }
                    ),
                    MethodDefinition.TaskSupport.NONE
            );
        }

        /**
         * Same extract, call, convert and report sequence as list, with only the version passed to
         * the provider and the result converted through __getOutput.
         */
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, PendingDefinitions.__getInput, getTypeConverter());
            // The version is read before the try, so a failure while extracting it is not turned
            // into an error result by the catch below.
            String version = (String) extr.valueForField("version");

            try {
                asyncHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(
                        impl.get(version, invocationContext),
                        PendingDefinitions.__getOutput)
                ));
            } catch (RuntimeException ex) {
                // Provider failures come back to the caller as an error value, not as a thrown
                // exception.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }


    /**
     * Adapts "precheck", which takes a version string. Its declared errors are those of get plus
     * notAllowedInCurrentState.
     */
    private class PrecheckApiMethod extends ApiMethodSkeleton {
        public PrecheckApiMethod() {
            super(getIdentifier(),
                    "precheck",
                    PendingDefinitions.__precheckInput,
                    PendingDefinitions.__precheckOutput,
                    getTypeConverter(),
                    Arrays.<Type>asList(
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.alreadyInDesiredState;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;
                            }
                        }
                    ),
                    MethodDefinition.TaskSupport.NONE
            );
        }

        /**
         * The provider's return value is converted with __precheckOutput, the same definition
         * registered for this operation, before being set on the handle.
         */
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, PendingDefinitions.__precheckInput, getTypeConverter());
            // Only the "version" field is read; the input definition for this operation is
            // expected to contain it.
            String version = (String) extr.valueForField("version");

            try {
                asyncHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(
                        impl.precheck(version, invocationContext),
                        PendingDefinitions.__precheckOutput)
                ));
            } catch (RuntimeException ex) {
                // A RuntimeException from the provider or from the conversion becomes an error
                // result through toErrorValue.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }


    /**
     * Adapts "stage". With seven entries it declares the longest error list in this skeleton, and
     * it is the only operation here that declares alreadyExists.
     */
    private class StageApiMethod extends ApiMethodSkeleton {
        public StageApiMethod() {
            super(getIdentifier(),
                    "stage",
                    PendingDefinitions.__stageInput,
                    PendingDefinitions.__stageOutput,
                    getTypeConverter(),
                    Arrays.<Type>asList(
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.alreadyInDesiredState;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.alreadyExists;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;
                            }
                        }
                    ),
                    MethodDefinition.TaskSupport.NONE
            );
        }

        /**
         * The provider's stage returns nothing, so the outcome reported here is either a void
         * success or an error value.
         */
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, PendingDefinitions.__stageInput, getTypeConverter());
            String version = (String) extr.valueForField("version");

            try {
                // Called for its effect only; if it returns normally, the operation counts as
                // successful.
                impl.stage(version, invocationContext);

                // The success result is the VoidValue singleton rather than a converted value, so
                // __stageOutput is not consulted at invoke time.
                asyncHandle.setResult(MethodResult.newResult(
                        com.vmware.vapi.data.VoidValue.getInstance()
                ));
            } catch (RuntimeException ex) {
                // Runtime exceptions from stage are mapped to an error result, and no void result
                // is set in that case.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }


    /**
     * Adapts "validate". It declares the same error types as precheck but also takes a user_data
     * map along with the version.
     */
    private class ValidateApiMethod extends ApiMethodSkeleton {
        public ValidateApiMethod() {
            super(getIdentifier(),
                    "validate",
                    PendingDefinitions.__validateInput,
                    PendingDefinitions.__validateOutput,
                    getTypeConverter(),
                    Arrays.<Type>asList(
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.alreadyInDesiredState;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;
                            }
                        }
                    ),
                    MethodDefinition.TaskSupport.NONE
            );
        }

        /**
         * Same extract, call, convert and report sequence as get, with the user data map passed to
         * the provider and its result converted through __validateOutput.
         */
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, PendingDefinitions.__validateInput, getTypeConverter());
            String version = (String) extr.valueForField("version");
            // This unchecked cast relies on the input definition describing user_data as a map of
            // strings to strings; the map is handed to the provider exactly as extracted.
            Map<String,String> userData = (Map<String,String>) extr.valueForField("user_data");

            try {
                asyncHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(
                        impl.validate(version, userData, invocationContext),
                        PendingDefinitions.__validateOutput)
                ));
            } catch (RuntimeException ex) {
                // As in the other operations, only RuntimeException is caught and reported as an
                // error value.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }


    /**
     * Adapts "install". It takes the same version and user_data inputs and declares the same
     * errors as validate, but like stage it reports success as a void value.
     */
    private class InstallApiMethod extends ApiMethodSkeleton {
        public InstallApiMethod() {
            super(getIdentifier(),
                    "install",
                    PendingDefinitions.__installInput,
                    PendingDefinitions.__installOutput,
                    getTypeConverter(),
                    Arrays.<Type>asList(
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.alreadyInDesiredState;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;
                            }
                        }
                    ),
                    MethodDefinition.TaskSupport.NONE
            );
        }

        /**
         * Arguments are extracted before the provider is called, and the result is set on the
         * handle in both the success and the runtime-failure path.
         */
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, PendingDefinitions.__installInput, getTypeConverter());
            String version = (String) extr.valueForField("version");
            // The unchecked cast follows the same convention as validate, and the map is passed
            // through unchanged.
            Map<String,String> userData = (Map<String,String>) extr.valueForField("user_data");

            try {
                // install's return value is unused because the provider returns nothing; a normal
                // return is what marks success.
                impl.install(version, userData, invocationContext);

                asyncHandle.setResult(MethodResult.newResult(
                        com.vmware.vapi.data.VoidValue.getInstance()
                ));
            } catch (RuntimeException ex) {
                // A runtime exception from install is reported through toErrorValue instead of a
                // void result.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }


    /**
     * Adapts "stage_and_install" to the provider's stageAndInstall. Its inputs and error list
     * match install, and it reports success as a void value.
     */
    private class StageAndInstallApiMethod extends ApiMethodSkeleton {
        public StageAndInstallApiMethod() {
            super(getIdentifier(),
                    "stage_and_install",
                    PendingDefinitions.__stageAndInstallInput,
                    PendingDefinitions.__stageAndInstallOutput,
                    getTypeConverter(),
                    Arrays.<Type>asList(
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.error;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.alreadyInDesiredState;
                            }
                        },
                        new TypeReference<StructType>(){
                            @Override
                            public StructType resolve() {
                                return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;
                            }
                        }
                    ),
                    MethodDefinition.TaskSupport.NONE
            );
        }

        /**
         * Follows the same pattern as install: extract version and user_data, call the provider,
         * then set either VoidValue or an error value.
         */
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, PendingDefinitions.__stageAndInstallInput, getTypeConverter());
            String version = (String) extr.valueForField("version");
            Map<String,String> userData = (Map<String,String>) extr.valueForField("user_data");

            try {
                // Only this single provider call happens here; the skeleton itself does not call
                // stage or install.
                impl.stageAndInstall(version, userData, invocationContext);

                asyncHandle.setResult(MethodResult.newResult(
                        com.vmware.vapi.data.VoidValue.getInstance()
                ));
            } catch (RuntimeException ex) {
                // A runtime failure from stageAndInstall is reported as an error value through
                // toErrorValue.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Default constructor. It passes a null class, which leaves the choice of provider to
     * createImplInstance and the default class name given in the next constructor.
     */
    public PendingSyncApiInterface() {
        // The cast selects the Class overload, because a bare null would be ambiguous between the
        // Class and provider constructors.
        this((Class<? extends PendingSyncProvider>) null);
    }

    /**
     * Obtains a provider through createImplInstance, passing the requested class, the fully
     * qualified default implementation name and the PendingSyncProvider type; the returned object
     * is then cast and passed to the instance constructor.
     */
    public PendingSyncApiInterface(Class<? extends PendingSyncProvider> implClass) {
        this((PendingSyncProvider)createImplInstance(implClass, "com.vmware.appliance.update.impl.PendingImpl", PendingSyncProvider.class));
    }

    /**
     * The primary constructor, where every other constructor ends up.
     */
    public PendingSyncApiInterface(PendingSyncProvider impl) {
        // The service identifier set here is what getIdentifier() returns to the method objects
        // created below, so this call must come before any registration.
        super("com.vmware.appliance.update.pending");
        // Validate.notNull throws IllegalArgumentException for a null provider, so no instance is
        // built without a delegate.
        Validate.notNull(impl);
        // Stored before registration, although the method objects read impl only when they are
        // invoked.
        this.impl = impl;

        // Each operation is registered under the name given in its own constructor. Adding an
        // operation means defining another nested class and registering it in this list.
        registerMethod(new ListApiMethod());
        registerMethod(new GetApiMethod());
        registerMethod(new PrecheckApiMethod());
        registerMethod(new StageApiMethod());
        registerMethod(new ValidateApiMethod());
        registerMethod(new InstallApiMethod());
        registerMethod(new StageAndInstallApiMethod());
    }
}
