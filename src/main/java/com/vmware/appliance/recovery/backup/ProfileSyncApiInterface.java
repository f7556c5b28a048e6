/*
 * Publishes a ProfileSyncProvider as the vAPI interface
 * "com.vmware.appliance.recovery.backup.profile" by registering six operation skeletons: list,
 * run, get, create, update and delete. Each skeleton reads its arguments by field name out of the
 * incoming StructValue and calls the matching provider method. It then hands the AsyncHandle
 * either the converted return value or an error value built from a RuntimeException. All six share
 * the one provider held in the enclosing instance's impl field, which the constructor sets before
 * any operation is registered.
 */
package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.data.VoidValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * Built either around a given provider or from a provider class, which is instantiated through
 * createImplInstance; both paths end in the constructor that validates and registers.
 */
public class ProfileSyncApiInterface
        extends ApiInterfaceSkeleton {
    /**
     * Operation "list" takes no fields beyond the context, and its only declared failure type is
     * the generic error struct.
     */
    private class ListApiMethod
            extends ApiMethodSkeleton {
        public ListApiMethod() {
            // Passes the interface identifier, the operation name, the input and output
            // definitions, the shared type converter, and the error types the operation may
            // report; each TypeReference reads its StructDefinitions entry only when resolve() is
            // called.
            super(getIdentifier(),
                    "list",
                    com.vmware.appliance.recovery.backup.ProfileDefinitions.__listInput,
                    com.vmware.appliance.recovery.backup.ProfileDefinitions.__listOutput,
                    getTypeConverter(),
                    Arrays.<Type>asList(
                            new TypeReference<StructType>() {
                                public StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error; }
                            }
                            ));
        }

        /**
         * Ignores params because list has no input fields, and converts the returned Map into a
         * vAPI value shaped by __listOutput.
         */
        @SuppressWarnings("unused")
        public void doInvoke(InvocationContext ctx, StructValue params, AsyncHandle<MethodResult> asyncHandle) {
            try {
                asyncHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(
                        impl.list(ctx),
                        com.vmware.appliance.recovery.backup.ProfileDefinitions.__listOutput)));
            } catch (RuntimeException ex) {
                // A RuntimeException from the provider or from conversion becomes an error result
                // through toErrorValue, so the handle still receives exactly one result.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Operation "run" declares featureInUse and notFound in addition to the generic error, and
     * returns a converted BackupJobStatus.
     */
    private class RunApiMethod
            extends ApiMethodSkeleton {
        public RunApiMethod() {
            super(getIdentifier(),
                    "run",
                    com.vmware.appliance.recovery.backup.ProfileDefinitions.__runInput,
                    com.vmware.appliance.recovery.backup.ProfileDefinitions.__runOutput,
                    getTypeConverter(),
                    Arrays.<Type>asList(
                            new TypeReference<StructType>() {
                                public StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.featureInUse; }
                            },
                            new TypeReference<StructType>() {
                                public StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notFound; }
                            },
                            new TypeReference<StructType>() {
                                public StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error; }
                            }
                            ));
        }

        @SuppressWarnings("unused")
        public void doInvoke(InvocationContext ctx, StructValue params, AsyncHandle<MethodResult> asyncHandle) {
            // Extraction happens before the try block, so an exception raised while reading fields
            // is not turned into an error result by this method.
            StructValueExtractor extr = new StructValueExtractor(params, com.vmware.appliance.recovery.backup.ProfileDefinitions.__runInput, getTypeConverter());
            // The field name "profile" must match the name in __runInput, and the cast assumes the
            // converter yields a String for it.
            java.lang.String profile = (java.lang.String)extr.valueForField("profile");
            try {
                asyncHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(
                        impl.run(profile, ctx),
                        com.vmware.appliance.recovery.backup.ProfileDefinitions.__runOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Operation "get" looks up one profile by name, declaring notFound and the generic error as
     * its possible failures.
     */
    private class GetApiMethod
            extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(getIdentifier(),
                    "get",
                    com.vmware.appliance.recovery.backup.ProfileDefinitions.__getInput,
                    com.vmware.appliance.recovery.backup.ProfileDefinitions.__getOutput,
                    getTypeConverter(),
                    Arrays.<Type>asList(
                            new TypeReference<StructType>() {
                                public StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notFound; }
                            },
                            new TypeReference<StructType>() {
                                public StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error; }
                            }
                            ));
        }

        @SuppressWarnings("unused")
        public void doInvoke(InvocationContext ctx, StructValue params, AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(params, com.vmware.appliance.recovery.backup.ProfileDefinitions.__getInput, getTypeConverter());
            java.lang.String profile = (java.lang.String)extr.valueForField("profile");
            try {
                // The Info returned by the provider is converted against __getOutput before being
                // wrapped as a success result.
                asyncHandle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(
                        impl.get(profile, ctx),
                        com.vmware.appliance.recovery.backup.ProfileDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Operation "create" declares invalidArgument, alreadyExists and the generic error, and
     * returns no value.
     */
    private class CreateApiMethod
            extends ApiMethodSkeleton {
        public CreateApiMethod() {
            super(getIdentifier(),
                    "create",
                    com.vmware.appliance.recovery.backup.ProfileDefinitions.__createInput,
                    com.vmware.appliance.recovery.backup.ProfileDefinitions.__createOutput,
                    getTypeConverter(),
                    Arrays.<Type>asList(
                            new TypeReference<StructType>() {
                                public StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument; }
                            },
                            new TypeReference<StructType>() {
                                public StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.alreadyExists; }
                            },
                            new TypeReference<StructType>() {
                                public StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error; }
                            }
                            ));
        }

        @SuppressWarnings("unused")
        public void doInvoke(InvocationContext ctx, StructValue params, AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(params, com.vmware.appliance.recovery.backup.ProfileDefinitions.__createInput,getTypeConverter());
            java.lang.String profile = (java.lang.String)extr.valueForField("profile");
            // The converter turns the "spec" struct field into the binding type CreateSpec; the
            // cast relies on __createInput describing that field with the matching type.
            com.vmware.appliance.recovery.backup.ProfileTypes.CreateSpec spec = (com.vmware.appliance.recovery.backup.ProfileTypes.CreateSpec)extr.valueForField("spec");
            try {
                impl.create(profile, spec, ctx);
                // The provider method returns void, so success is reported with the VoidValue
                // singleton; the caller still gets a non-error result.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Operation "update" declares invalidArgument, notFound and the generic error, and, like
     * create, reads a name plus a spec and returns nothing.
     */
    private class UpdateApiMethod
            extends ApiMethodSkeleton {
        public UpdateApiMethod() {
            super(getIdentifier(),
                    "update",
                    com.vmware.appliance.recovery.backup.ProfileDefinitions.__updateInput,
                    com.vmware.appliance.recovery.backup.ProfileDefinitions.__updateOutput,
                    getTypeConverter(),
                    Arrays.<Type>asList(
                            new TypeReference<StructType>() {
                                public StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument; }
                            },
                            new TypeReference<StructType>() {
                                public StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notFound; }
                            },
                            new TypeReference<StructType>() {
                                public StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error; }
                            }
                            ));
        }

        @SuppressWarnings("unused")
        public void doInvoke(InvocationContext ctx, StructValue params, AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(params, com.vmware.appliance.recovery.backup.ProfileDefinitions.__updateInput, getTypeConverter());
            java.lang.String profile = (java.lang.String)extr.valueForField("profile");
            // Same extraction pattern as create, but the spec field is cast to UpdateSpec as
            // defined by __updateInput.
            com.vmware.appliance.recovery.backup.ProfileTypes.UpdateSpec spec = (com.vmware.appliance.recovery.backup.ProfileTypes.UpdateSpec)extr.valueForField("spec");
            try {
                impl.update(profile, spec, ctx);
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Operation "delete" needs only the profile name and declares notFound and the generic error.
     */
    private class DeleteApiMethod
            extends ApiMethodSkeleton {
        public DeleteApiMethod() {
            super(getIdentifier(),
                    "delete",
                    com.vmware.appliance.recovery.backup.ProfileDefinitions.__deleteInput,
                    com.vmware.appliance.recovery.backup.ProfileDefinitions.__deleteOutput,
                    getTypeConverter(),
                    Arrays.<Type>asList(
                            new TypeReference<StructType>() {
                                public StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.notFound; }
                            },
                            new TypeReference<StructType>() {
                                public StructType resolve() {return com.vmware.vapi.std.errors.StructDefinitions.error; }
                            }
                            ));
        }

        @SuppressWarnings("unused")
        public void doInvoke(InvocationContext ctx, StructValue params, AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(params, com.vmware.appliance.recovery.backup.ProfileDefinitions.__deleteInput, getTypeConverter());
            java.lang.String profile = (java.lang.String)extr.valueForField("profile");
            try {
                impl.delete(profile, ctx);
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
    /**
     * Reached by every inner operation class through the enclosing instance; assigned once in the
     * validating constructor and never reassigned in this class.
     */
    private com.vmware.appliance.recovery.backup.ProfileSyncProvider impl;

    public ProfileSyncApiInterface(
            com.vmware.appliance.recovery.backup.ProfileSyncProvider impl) {
        // Joins the package and "profile" with '.', so the registered identifier is
        // "com.vmware.appliance.recovery.backup.profile", which each operation picks up via
        // getIdentifier().
        super("com.vmware.appliance.recovery.backup" + '.' + "profile");
        // Rejects a null provider with IllegalArgumentException before any operation is
        // registered, so no registered skeleton can observe a null impl.
        Validate.notNull(impl);
        this.impl = impl;

        // Registration comes after impl is assigned; each inner constructor also calls
        // getIdentifier() and getTypeConverter(), which depend on the superclass constructor
        // having run.
        registerMethod(new ListApiMethod());
        registerMethod(new RunApiMethod());
        registerMethod(new GetApiMethod());
        registerMethod(new CreateApiMethod());
        registerMethod(new UpdateApiMethod());
        registerMethod(new DeleteApiMethod());
    }

    /**
     * Delegates with a null class, casting so the call binds to the Class overload rather than the
     * provider overload; the choice of implementation is left to createImplInstance.
     */
    public ProfileSyncApiInterface() {
        this((Class<? extends com.vmware.appliance.recovery.backup.ProfileSyncProvider>)null);
    }
    public ProfileSyncApiInterface(
            Class<? extends com.vmware.appliance.recovery.backup.ProfileSyncProvider> implClass) {
        // Hands createImplInstance the requested class, the fallback class name
        // "com.vmware.appliance.recovery.backup.impl.ProfileImpl" and the interface the instance
        // must satisfy; whatever it returns still goes through the null check above.
        this(createImplInstance(
                implClass,
                "com.vmware.appliance.recovery.backup.impl" + '.' + "ProfileImpl",
                com.vmware.appliance.recovery.backup.ProfileSyncProvider.class));
    }
}
