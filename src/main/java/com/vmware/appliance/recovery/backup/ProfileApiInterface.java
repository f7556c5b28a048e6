/*
 * Binds the vAPI interface "com.vmware.appliance.recovery.backup.profile" to a ProfileProvider so
 * incoming calls reach the provider. The constructor registers one method object per operation.
 * When a call arrives, its doInvoke pulls the named input fields out of the StructValue using the
 * operation's input definition and casts them to Java types. It then passes them to the provider
 * together with an AsyncContextImpl built from the type converter, the operation's output
 * definition, the invocation context and the asyncHandle. The provider answers through that
 * context. The only state the methods share is impl, plus the skeleton's identifier and type
 * converter.
 */
package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.data.StructValue;

import java.util.Arrays;

public class ProfileApiInterface
    extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {
    /**
     * The provider that every registered method delegates to; it is assigned once in the
     * constructor, after the null check.
     */
    private ProfileProvider impl;
    public ProfileApiInterface() {
        // The cast selects the Class overload; a bare null would match both the Class and the
        // ProfileProvider constructors and would not compile.
        this((Class<? extends ProfileProvider>) null);
    }

    public ProfileApiInterface(Class<? extends ProfileProvider> implClass) {
        // createImplInstance receives the requested class, the fully qualified name of a default
        // implementation class and the ProfileProvider type the result must have. Its instance
        // then goes through the provider constructor below.
        this(com.vmware.appliance.recovery.backup.ProfileApiInterface
            .<ProfileProvider>createImplInstance(implClass, "com.vmware.appliance.recovery.backup.impl.ProfileImpl",
                                                   ProfileProvider.class));
    }

    public ProfileApiInterface(ProfileProvider impl) {
        // This sets the identifier and type converter that each method constructor reads through
        // getIdentifier and getTypeConverter, so it must run before any registerMethod call.
        super("com.vmware.appliance.recovery.backup.profile");
        // A null provider is rejected here with an IllegalArgumentException, before any method is
        // registered.
        org.apache.commons.lang.Validate.notNull(impl);
        this.impl = impl;
        // Each registration exposes one operation; dropping a line leaves that operation
        // unregistered even though the provider implements it.
        registerMethod(new ListApiMethod());
        registerMethod(new RunApiMethod());
        registerMethod(new GetApiMethod());
        registerMethod(new CreateApiMethod());
        registerMethod(new UpdateApiMethod());
        registerMethod(new DeleteApiMethod());
    }

    /**
     * Handles "list", whose only declared error is the generic error struct.
     */
    private class ListApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public ListApiMethod() {
            // The arguments are the interface identifier, the operation name, the input and output
            // definitions, the converter and the errors the operation may report. Each error type
            // is wrapped in a TypeReference, so StructDefinitions is only read when resolve() is
            // called, not when this object is built.
            super(ProfileApiInterface.this.getIdentifier(),"list",
                  ProfileDefinitions.__listInput,
                  ProfileDefinitions.__listOutput,
                  ProfileApiInterface.this.getTypeConverter(),
                  Arrays.asList(new com.vmware.vapi.bindings.type.Type[]{
                      new TypeReference<StructType>() { @Override public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; } },
                      }));
        }

        @Override
        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext, StructValue inStruct,
                             com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            // list takes no input fields, so inStruct is not read and only the reply context is
            // passed.
            ProfileApiInterface.this.impl.list(new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(ProfileApiInterface.this.getTypeConverter(),ProfileDefinitions.__listOutput,invocationContext,asyncHandle, this));
        }
    }

    /**
     * Handles "run", declaring featureInUse, notFound and the generic error as its possible
     * failures.
     */
    private class RunApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public RunApiMethod() {
            super(ProfileApiInterface.this.getIdentifier(),"run",
                  ProfileDefinitions.__runInput,
                  ProfileDefinitions.__runOutput,
                  ProfileApiInterface.this.getTypeConverter(),
                  Arrays.asList(new com.vmware.vapi.bindings.type.Type[]{
                      new TypeReference<StructType>() { @Override public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.featureInUse; } },
                      new TypeReference<StructType>() { @Override public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.notFound; } },
                      new TypeReference<StructType>() { @Override public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; } },
                      }));
        }

        @Override
        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext, StructValue inStruct,
                             com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            // The extractor interprets inStruct against __runInput with the same converter. The
            // field names requested below must match that definition.
            com.vmware.vapi.internal.bindings.StructValueExtractor extr = new com.vmware.vapi.internal.bindings.StructValueExtractor(inStruct,ProfileDefinitions.__runInput,ProfileApiInterface.this.getTypeConverter());
            // The converted "profile" field is cast to String; a value of another type would fail
            // here with a ClassCastException.
            String profile = (String)extr.valueForField("profile");

            // The context carries __runOutput, so whatever the provider reports is converted with
            // the run operation's output definition.
            ProfileApiInterface.this.impl.run(profile, new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(ProfileApiInterface.this.getTypeConverter(),ProfileDefinitions.__runOutput,invocationContext,asyncHandle, this));
        }
    }

    /**
     * Handles "get", declaring notFound and the generic error.
     */
    private class GetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public GetApiMethod() {
            super(ProfileApiInterface.this.getIdentifier(),"get",
                  ProfileDefinitions.__getInput,
                  ProfileDefinitions.__getOutput,
                  ProfileApiInterface.this.getTypeConverter(),
                  Arrays.asList(new com.vmware.vapi.bindings.type.Type[]{
                      new TypeReference<StructType>() { @Override public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.notFound; } },
                      new TypeReference<StructType>() { @Override public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; } },
                      }));
        }

        @Override
        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext, StructValue inStruct,
                             com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            // Same extraction pattern as run, but against __getInput.
            com.vmware.vapi.internal.bindings.StructValueExtractor extr = new com.vmware.vapi.internal.bindings.StructValueExtractor(inStruct,ProfileDefinitions.__getInput,ProfileApiInterface.this.getTypeConverter());
            String profile = (String)extr.valueForField("profile");

            // The reply is typed by __getOutput and delivered through asyncHandle once the
            // provider completes.
            ProfileApiInterface.this.impl.get(profile, new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(ProfileApiInterface.this.getTypeConverter(),ProfileDefinitions.__getOutput,invocationContext,asyncHandle, this));
        }
    }

    /**
     * Handles "create", declaring invalidArgument, alreadyExists and the generic error.
     */
    private class CreateApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public CreateApiMethod() {
            super(ProfileApiInterface.this.getIdentifier(),"create",
                  ProfileDefinitions.__createInput,
                  ProfileDefinitions.__createOutput,
                  ProfileApiInterface.this.getTypeConverter(),
                  Arrays.asList(new com.vmware.vapi.bindings.type.Type[]{
                      new TypeReference<StructType>() { @Override public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument; } },
                      new TypeReference<StructType>() { @Override public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.alreadyExists; } },
                      new TypeReference<StructType>() { @Override public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; } },
                      }));
        }

        @Override
        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext, StructValue inStruct,
                             com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            // create has two input fields, both read from this one extractor.
            com.vmware.vapi.internal.bindings.StructValueExtractor extr = new com.vmware.vapi.internal.bindings.StructValueExtractor(inStruct,ProfileDefinitions.__createInput,ProfileApiInterface.this.getTypeConverter());
            String profile = (String)extr.valueForField("profile");
            // The "spec" field is converted to and cast as ProfileTypes.CreateSpec, so the input
            // definition must describe it with that binding type.
            com.vmware.appliance.recovery.backup.ProfileTypes.CreateSpec spec = (com.vmware.appliance.recovery.backup.ProfileTypes.CreateSpec)extr.valueForField("spec");

            // Both extracted values go to the provider in declaration order (profile, then spec),
            // with a context typed by __createOutput.
            ProfileApiInterface.this.impl.create(profile, spec, new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(ProfileApiInterface.this.getTypeConverter(),ProfileDefinitions.__createOutput,invocationContext,asyncHandle, this));
        }
    }

    /**
     * Handles "update", declaring invalidArgument, notFound and the generic error.
     */
    private class UpdateApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public UpdateApiMethod() {
            super(ProfileApiInterface.this.getIdentifier(),"update",
                  ProfileDefinitions.__updateInput,
                  ProfileDefinitions.__updateOutput,
                  ProfileApiInterface.this.getTypeConverter(),
                  Arrays.asList(new com.vmware.vapi.bindings.type.Type[]{
                      new TypeReference<StructType>() { @Override public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument; } },
                      new TypeReference<StructType>() { @Override public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.notFound; } },
                      new TypeReference<StructType>() { @Override public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; } },
                      }));
        }

        @Override
        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext, StructValue inStruct,
                             com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            com.vmware.vapi.internal.bindings.StructValueExtractor extr = new com.vmware.vapi.internal.bindings.StructValueExtractor(inStruct,ProfileDefinitions.__updateInput,ProfileApiInterface.this.getTypeConverter());
            String profile = (String)extr.valueForField("profile");
            // Unlike create, the spec here is cast to ProfileTypes.UpdateSpec, matching
            // __updateInput.
            com.vmware.appliance.recovery.backup.ProfileTypes.UpdateSpec spec = (com.vmware.appliance.recovery.backup.ProfileTypes.UpdateSpec)extr.valueForField("spec");

            // The provider receives profile and spec, and a context built from __updateOutput.
            ProfileApiInterface.this.impl.update(profile, spec, new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(ProfileApiInterface.this.getTypeConverter(),ProfileDefinitions.__updateOutput,invocationContext,asyncHandle, this));
        }
    }

    /**
     * Handles "delete", declaring notFound and the generic error.
     */
    private class DeleteApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public DeleteApiMethod() {
            super(ProfileApiInterface.this.getIdentifier(),"delete",
                  ProfileDefinitions.__deleteInput,
                  ProfileDefinitions.__deleteOutput,
                  ProfileApiInterface.this.getTypeConverter(),
                  Arrays.asList(new com.vmware.vapi.bindings.type.Type[]{
                      new TypeReference<StructType>() { @Override public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.notFound; } },
                      new TypeReference<StructType>() { @Override public StructType resolve() { return com.vmware.vapi.std.errors.StructDefinitions.error; } },
                      }));
        }

        @Override
        public void doInvoke(com.vmware.vapi.bindings.server.InvocationContext invocationContext, StructValue inStruct,
                             com.vmware.vapi.core.AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            com.vmware.vapi.internal.bindings.StructValueExtractor extr = new com.vmware.vapi.internal.bindings.StructValueExtractor(inStruct,ProfileDefinitions.__deleteInput,ProfileApiInterface.this.getTypeConverter());
            // delete takes only the profile name; no spec is read.
            String profile = (String)extr.valueForField("profile");

            // The context is built from __deleteOutput, so the provider's completion is converted
            // with the delete operation's output definition.
            ProfileApiInterface.this.impl.delete(profile, new com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl(ProfileApiInterface.this.getTypeConverter(),ProfileDefinitions.__deleteOutput,invocationContext,asyncHandle, this));
        }
    }

}
