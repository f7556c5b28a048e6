/*
 * Exposes the local-accounts user service as five remote operations, delete, add, set, list and
 * get, and hands each call to a UserProvider that finishes it asynchronously. Each inner method
 * class declares its input, output and error types from UserDefinitions. On a call, it unpacks the
 * incoming struct into Java values and passes them to the provider. The provider also receives an
 * AsyncContextImpl that wraps the caller's AsyncHandle. doInvoke never sets a result itself, so
 * every call completes only through that context.
 */
package com.vmware.appliance.techpreview.localaccounts;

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

public class UserApiInterface extends ApiInterfaceSkeleton {
    /**
     * Set once by the constructor and checked there to be non-null; every doInvoke below reads it
     * and hands it all the work.
     */
    private UserProvider impl;

    /**
     * Binds the "delete" operation name to its input and output definitions and forwards the
     * username to the provider.
     */
    private class DeleteApiMethod extends ApiMethodSkeleton {
        public DeleteApiMethod() {
            // The error list holds exactly one entry, the standard error struct, and
            // TaskSupport.NONE marks the operation as a plain call rather than a task.
            super(UserApiInterface.this.getIdentifier(), "delete", UserDefinitions.__deleteInput, UserDefinitions.__deleteOutput, UserApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[] { new TypeReference<StructType>() {
                // The error type is wrapped in a TypeReference so the standard error struct is
                // looked up through resolve() rather than read while this constructor runs.
                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            } }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // The extractor reads named fields from the raw struct according to the delete input
            // definition, converting each one with the shared type converter.
            StructValueExtractor extr = new StructValueExtractor(inStruct, UserDefinitions.__deleteInput, UserApiInterface.this.getTypeConverter());
            String username = (String) extr.valueForField("username");
            // The context carries the delete output type, so whatever value the provider completes
            // with is converted against that definition before it reaches the handle.
            impl.delete(username, new AsyncContextImpl(UserApiInterface.this.getTypeConverter(), UserDefinitions.__deleteOutput, invocationContext, asyncHandle, this));
        }
    }

    private class AddApiMethod extends ApiMethodSkeleton {
        public AddApiMethod() {
            super(UserApiInterface.this.getIdentifier(), "add", UserDefinitions.__addInput, UserDefinitions.__addOutput, UserApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[] { new TypeReference<StructType>() {
                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            } }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, UserDefinitions.__addInput, UserApiInterface.this.getTypeConverter());
            // The cast depends on the add input definition mapping "config" to NewUserConfig; any
            // other binding would throw ClassCastException here, before the provider is reached.
            UserTypes.NewUserConfig config = (UserTypes.NewUserConfig) extr.valueForField("config");
            impl.add(config, new AsyncContextImpl(UserApiInterface.this.getTypeConverter(), UserDefinitions.__addOutput, invocationContext, asyncHandle, this));
        }
    }

    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            super(UserApiInterface.this.getIdentifier(), "set", UserDefinitions.__setInput, UserDefinitions.__setOutput, UserApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[] { new TypeReference<StructType>() {
                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            } }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, UserDefinitions.__setInput, UserApiInterface.this.getTypeConverter());
            // Unlike add, set reads its "config" field as a UserConfig, so the two operations
            // accept different structures.
            UserTypes.UserConfig config = (UserTypes.UserConfig) extr.valueForField("config");
            impl.set(config, new AsyncContextImpl(UserApiInterface.this.getTypeConverter(), UserDefinitions.__setOutput, invocationContext, asyncHandle, this));
        }
    }

    private class ListApiMethod extends ApiMethodSkeleton {
        public ListApiMethod() {
            super(UserApiInterface.this.getIdentifier(), "list", UserDefinitions.__listInput, UserDefinitions.__listOutput, UserApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[] { new TypeReference<StructType>() {
                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            } }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // No extractor is built because list takes no input fields; inStruct is ignored.
            impl.list(new AsyncContextImpl(UserApiInterface.this.getTypeConverter(), UserDefinitions.__listOutput, invocationContext, asyncHandle, this));
        }
    }

    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(UserApiInterface.this.getIdentifier(), "get", UserDefinitions.__getInput, UserDefinitions.__getOutput, UserApiInterface.this.getTypeConverter(),
                  Arrays.asList(new Type[] { new TypeReference<StructType>() {
                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            } }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, UserDefinitions.__getInput, UserApiInterface.this.getTypeConverter());
            // The get operation reads the same "username" field that delete reads, but against the
            // get input definition.
            String username = (String) extr.valueForField("username");
            impl.get(username, new AsyncContextImpl(UserApiInterface.this.getTypeConverter(), UserDefinitions.__getOutput, invocationContext, asyncHandle, this));
        }
    }

    public UserApiInterface() {
        // The cast on null only selects the Class-typed overload over the UserProvider one. Which
        // provider is then used is decided by createImplInstance.
        this((Class<? extends UserProvider>) null);
    }

    public UserApiInterface(Class<? extends UserProvider> implClass) {
        // The Class argument, which may be null, is passed to the inherited createImplInstance
        // together with a fully qualified class name and the provider interface. The object it
        // returns is cast and given to the constructor below.
        this((UserProvider) createImplInstance(implClass, "com.vmware.appliance.techpreview.localaccounts.impl.UserImpl", UserProvider.class));
    }

    public UserApiInterface(UserProvider impl) {
        super("com.vmware.appliance.techpreview.localaccounts.user");
        // Validate.notNull throws IllegalArgumentException for a null provider, so no methods are
        // registered without one.
        Validate.notNull(impl);
        this.impl = impl;
        // The inner classes' constructors call getIdentifier and getTypeConverter, so they can
        // only be built after the super call above has set up the interface.
        registerMethod(new DeleteApiMethod());
        registerMethod(new AddApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new ListApiMethod());
        registerMethod(new GetApiMethod());
    }
}
