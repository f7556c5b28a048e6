/*
 * Exposes the same five user operations as the asynchronous binding, under the same interface
 * identifier and the same UserDefinitions types, but for a UserSyncProvider whose methods return
 * directly. Each doInvoke first extracts arguments from the incoming struct. It then calls the
 * provider with the raw InvocationContext and sets the AsyncHandle result itself before returning.
 * delete, add and set answer with the VoidValue singleton. list and get convert the provider's
 * return value to a data value using the operation's output definition. A RuntimeException from
 * the provider or from that conversion is turned into an error result instead of escaping.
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
import com.vmware.vapi.data.VoidValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class UserSyncApiInterface extends ApiInterfaceSkeleton {
    /**
     * Non-null after construction; every call runs on the caller's thread through this provider.
     */
    private UserSyncProvider impl;

    private class DeleteApiMethod extends ApiMethodSkeleton {
        public DeleteApiMethod() {
            // Uses the same delete definitions as UserApiInterface, so clients see no difference
            // between the synchronous and asynchronous bindings.
            super(UserSyncApiInterface.this.getIdentifier(), "delete", UserDefinitions.__deleteInput, UserDefinitions.__deleteOutput, UserSyncApiInterface.this.getTypeConverter(),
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
            // Extraction and the cast sit outside the try block, so a failure while reading
            // "username" leaves doInvoke as an exception instead of becoming an error result.
            StructValueExtractor extr = new StructValueExtractor(inStruct, UserDefinitions.__deleteInput, UserSyncApiInterface.this.getTypeConverter());
            String username = (String) extr.valueForField("username");
            try {
                // The provider gets the InvocationContext directly, with no wrapping context,
                // because this method reports the outcome itself.
                impl.delete(username, invocationContext);
                // A successful return carries no data, so the reply is the shared VoidValue
                // instance rather than a converted object.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            }
            catch (RuntimeException ex) {
                // toErrorValue is inherited from the skeleton and turns the exception into the
                // data value carried by the error result.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    private class AddApiMethod extends ApiMethodSkeleton {
        public AddApiMethod() {
            super(UserSyncApiInterface.this.getIdentifier(), "add", UserDefinitions.__addInput, UserDefinitions.__addOutput, UserSyncApiInterface.this.getTypeConverter(),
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
            StructValueExtractor extr = new StructValueExtractor(inStruct, UserDefinitions.__addInput, UserSyncApiInterface.this.getTypeConverter());
            // As in the async binding, "config" must convert to NewUserConfig for this cast to
            // succeed.
            UserTypes.NewUserConfig config = (UserTypes.NewUserConfig) extr.valueForField("config");
            try {
                impl.add(config, invocationContext);
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            }
            catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            super(UserSyncApiInterface.this.getIdentifier(), "set", UserDefinitions.__setInput, UserDefinitions.__setOutput, UserSyncApiInterface.this.getTypeConverter(),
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
            StructValueExtractor extr = new StructValueExtractor(inStruct, UserDefinitions.__setInput, UserSyncApiInterface.this.getTypeConverter());
            UserTypes.UserConfig config = (UserTypes.UserConfig) extr.valueForField("config");
            try {
                // The provider either returns normally, giving a void result, or throws, giving an
                // error result. Exactly one setResult call runs on either path.
                impl.set(config, invocationContext);
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            }
            catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    private class ListApiMethod extends ApiMethodSkeleton {
        public ListApiMethod() {
            super(UserSyncApiInterface.this.getIdentifier(), "list", UserDefinitions.__listInput, UserDefinitions.__listOutput, UserSyncApiInterface.this.getTypeConverter(),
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
            try {
                // Both the provider call and convertToVapi run inside the try, so a
                // RuntimeException thrown while converting the returned list against the list
                // output definition also becomes an error result.
                asyncHandle.setResult(MethodResult.newResult(UserSyncApiInterface.this.getTypeConverter().convertToVapi(impl.list(invocationContext), UserDefinitions.__listOutput)));
            }
            catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(UserSyncApiInterface.this.getIdentifier(), "get", UserDefinitions.__getInput, UserDefinitions.__getOutput, UserSyncApiInterface.this.getTypeConverter(),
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
            StructValueExtractor extr = new StructValueExtractor(inStruct, UserDefinitions.__getInput, UserSyncApiInterface.this.getTypeConverter());
            // This cast also runs before the try, so it follows the same rule as delete.
            String username = (String) extr.valueForField("username");
            try {
                // The provider's return value is converted against the get output definition,
                // which must describe the type that impl.get returns.
                asyncHandle.setResult(MethodResult.newResult(UserSyncApiInterface.this.getTypeConverter().convertToVapi(impl.get(username, invocationContext), UserDefinitions.__getOutput)));
            }
            catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    public UserSyncApiInterface() {
        // Casting null selects the Class-typed constructor, leaving the choice of implementation
        // to createImplInstance.
        this((Class<? extends UserSyncProvider>) null);
    }

    public UserSyncApiInterface(Class<? extends UserSyncProvider> implClass) {
        // The same class name as the async binding is passed, with UserSyncProvider as the
        // expected interface, so the object returned is cast to the synchronous provider type.
        this((UserSyncProvider) createImplInstance(implClass, "com.vmware.appliance.techpreview.localaccounts.impl.UserImpl", UserSyncProvider.class));
    }

    public UserSyncApiInterface(UserSyncProvider impl) {
        super("com.vmware.appliance.techpreview.localaccounts.user");
        // Rejects a null provider with IllegalArgumentException before any method is registered.
        Validate.notNull(impl);
        this.impl = impl;
        // Registers the same five operations in the same order as UserApiInterface, each bound to
        // this instance's provider.
        registerMethod(new DeleteApiMethod());
        registerMethod(new AddApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new ListApiMethod());
        registerMethod(new GetApiMethod());
    }
}
