/*
 * Exposes the local-accounts service over the vAPI runtime by adapting six operations to a
 * callback-style LocalAccountsProvider. The constructor registers one ApiMethodSkeleton subclass
 * per operation under the service identifier. Each subclass carries the operation name, its input
 * and output struct types from LocalAccountsDefinitions, and the error types it may report. When a
 * call arrives, doInvoke unpacks the named fields from the incoming StructValue and converts them
 * to Java values. It then hands them to the provider together with an AsyncContextImpl tied to the
 * caller's AsyncHandle, so the reply is produced whenever the provider completes that context
 * rather than before doInvoke returns.
 */
package com.vmware.appliance;

import com.vmware.vapi.bindings.server.AsyncContext;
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
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Local accounts provides methods to manage local accounts.
 */
public class LocalAccountsApiInterface extends ApiInterfaceSkeleton {

    /**
     * Provider that every registered method forwards to; it is assigned once in the last
     * constructor after a null check and read by each inner class's doInvoke through the enclosing
     * instance.
     */
    private LocalAccountsProvider impl;

    /**
     * Binds the "get" operation: it takes a username, replies with a LocalAccountsTypes.Info, and
     * declares notFound and the generic error as its possible errors.
     */
    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            // The enclosing service supplies the identifier and type converter, so this
            // constructor depends on the outer superclass constructor having run, which holds
            // because the inner objects are created inside the last outer constructor.
            super(LocalAccountsApiInterface.this.getIdentifier(),
                  "get",
                  LocalAccountsDefinitions.__getInput,
                  LocalAccountsDefinitions.__getOutput,
                  LocalAccountsApiInterface.this.getTypeConverter(),
                  Arrays.<Type>asList(
                                new TypeReference<StructType>() {
                                    // Each TypeReference returns its error struct only when
                                    // resolve() is called, so the standard error definitions are
                                    // looked up lazily instead of while this skeleton is built.
                                    @Override
                                    public StructType resolve() { return
                                        com.vmware.vapi.std.errors.StructDefinitions.notFound; }
                                },
                                new TypeReference<StructType>() {
                                    @Override
                                    public StructType resolve() { return
                                        com.vmware.vapi.std.errors.StructDefinitions.error; }
                                }
                                ),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // The extractor reads fields of inStruct by name against the get input type and
            // converts them with the shared type converter; the cast assumes the converted
            // username is a String, otherwise a ClassCastException is thrown out of doInvoke.
            StructValueExtractor extr = new StructValueExtractor(
                inStruct, LocalAccountsDefinitions.__getInput,
                LocalAccountsApiInterface.this.getTypeConverter());
            String username = (String) extr.valueForField("username");
            // The provider method returns nothing, so the Info or an error can reach the caller
            // only through this context, which pairs the get output type with the caller's
            // invocation context and asyncHandle and names this method skeleton.
            impl.get(username,
              (AsyncContext<LocalAccountsTypes.Info>) new AsyncContextImpl<LocalAccountsTypes.Info>(
                  LocalAccountsApiInterface.this.getTypeConverter(),
                  LocalAccountsDefinitions.__getOutput, invocationContext,
                  asyncHandle, this));
        }
    }

    /**
     * Binds "list": it reads no input fields, so doInvoke builds no extractor and ignores
     * inStruct, and only the generic error is declared.
     */
    private class ListApiMethod extends ApiMethodSkeleton {

        public ListApiMethod() {
            super(LocalAccountsApiInterface.this.getIdentifier(),
                  "list",
                  LocalAccountsDefinitions.__listInput,
                  LocalAccountsDefinitions.__listOutput,
                  LocalAccountsApiInterface.this.getTypeConverter(),
                  Arrays.<Type>asList(
                                new TypeReference<StructType>() {
                                    @Override
                                    public StructType resolve() { return
                                        com.vmware.vapi.std.errors.StructDefinitions.error; }
                                }
                                ),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // The context is built with the list output type, the type in which the provider's
            // list of user names is handed back to the caller.
            impl.list(
              (AsyncContext<List<String>>) new AsyncContextImpl<List<String>>(
                  LocalAccountsApiInterface.this.getTypeConverter(),
                  LocalAccountsDefinitions.__listOutput, invocationContext,
                  asyncHandle, this));
        }
    }

    /**
     * Binds "create", which declares alreadyExists and invalidArgument besides the generic error,
     * and unlike set, update and delete does not declare notFound.
     */
    private class CreateApiMethod extends ApiMethodSkeleton {

        public CreateApiMethod() {
            super(LocalAccountsApiInterface.this.getIdentifier(),
                  "create",
                  LocalAccountsDefinitions.__createInput,
                  LocalAccountsDefinitions.__createOutput,
                  LocalAccountsApiInterface.this.getTypeConverter(),
                  Arrays.<Type>asList(
                                new TypeReference<StructType>() {
                                    @Override
                                    public StructType resolve() { return
                                        com.vmware.vapi.std.errors.StructDefinitions.alreadyExists; }
                                },
                                new TypeReference<StructType>() {
                                    @Override
                                    public StructType resolve() { return
                                        com.vmware.vapi.std.errors.StructDefinitions.invalidArgument; }
                                },
                                new TypeReference<StructType>() {
                                    @Override
                                    public StructType resolve() { return
                                        com.vmware.vapi.std.errors.StructDefinitions.error; }
                                }
                                ),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // Extraction uses the create input type, so the field names read below must match that
            // definition; a name absent from it yields no usable value.
            StructValueExtractor extr = new StructValueExtractor(
                inStruct, LocalAccountsDefinitions.__createInput,
                LocalAccountsApiInterface.this.getTypeConverter());
            String username = (String) extr.valueForField("username");
            // The config field is cast to the full Config type, the same type set takes, whereas
            // update expects UpdateConfig.
            LocalAccountsTypes.Config config = (LocalAccountsTypes.Config) extr.valueForField("config");
            // create, set, update and delete all reply with Void, so on success only completion is
            // reported, and otherwise an error.
            impl.create(username, config,
              (AsyncContext<Void>) new AsyncContextImpl<Void>(
                  LocalAccountsApiInterface.this.getTypeConverter(),
                  LocalAccountsDefinitions.__createOutput, invocationContext,
                  asyncHandle, this));
        }
    }

    /**
     * Binds "set": it takes the same inputs as create, a username and a full Config, but declares
     * notFound instead of alreadyExists and invalidArgument.
     */
    private class SetApiMethod extends ApiMethodSkeleton {

        public SetApiMethod() {
            super(LocalAccountsApiInterface.this.getIdentifier(),
                  "set",
                  LocalAccountsDefinitions.__setInput,
                  LocalAccountsDefinitions.__setOutput,
                  LocalAccountsApiInterface.this.getTypeConverter(),
                  Arrays.<Type>asList(
                                new TypeReference<StructType>() {
                                    @Override
                                    public StructType resolve() { return
                                        com.vmware.vapi.std.errors.StructDefinitions.notFound; }
                                },
                                new TypeReference<StructType>() {
                                    @Override
                                    public StructType resolve() { return
                                        com.vmware.vapi.std.errors.StructDefinitions.error; }
                                }
                                ),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // The set input type is used here, not the create one, even though both read the same
            // two field names.
            StructValueExtractor extr = new StructValueExtractor(
                inStruct, LocalAccountsDefinitions.__setInput,
                LocalAccountsApiInterface.this.getTypeConverter());
            String username = (String) extr.valueForField("username");
            LocalAccountsTypes.Config config = (LocalAccountsTypes.Config) extr.valueForField("config");
            impl.set(username, config,
              (AsyncContext<Void>) new AsyncContextImpl<Void>(
                  LocalAccountsApiInterface.this.getTypeConverter(),
                  LocalAccountsDefinitions.__setOutput, invocationContext,
                  asyncHandle, this));
        }
    }

    /**
     * Binds "update", which differs from set only in taking a LocalAccountsTypes.UpdateConfig for
     * its config field.
     */
    private class UpdateApiMethod extends ApiMethodSkeleton {

        public UpdateApiMethod() {
            super(LocalAccountsApiInterface.this.getIdentifier(),
                  "update",
                  LocalAccountsDefinitions.__updateInput,
                  LocalAccountsDefinitions.__updateOutput,
                  LocalAccountsApiInterface.this.getTypeConverter(),
                  Arrays.<Type>asList(
                                new TypeReference<StructType>() {
                                    @Override
                                    public StructType resolve() { return
                                        com.vmware.vapi.std.errors.StructDefinitions.notFound; }
                                },
                                new TypeReference<StructType>() {
                                    @Override
                                    public StructType resolve() { return
                                        com.vmware.vapi.std.errors.StructDefinitions.error; }
                                }
                                ),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // The update input type governs how config is converted, which is why the cast below
            // is to UpdateConfig rather than Config.
            StructValueExtractor extr = new StructValueExtractor(
                inStruct, LocalAccountsDefinitions.__updateInput,
                LocalAccountsApiInterface.this.getTypeConverter());
            String username = (String) extr.valueForField("username");
            LocalAccountsTypes.UpdateConfig config = (LocalAccountsTypes.UpdateConfig) extr.valueForField("config");
            impl.update(username, config,
              (AsyncContext<Void>) new AsyncContextImpl<Void>(
                  LocalAccountsApiInterface.this.getTypeConverter(),
                  LocalAccountsDefinitions.__updateOutput, invocationContext,
                  asyncHandle, this));
        }
    }

    /**
     * Binds "delete": only a username is read, and notFound plus the generic error are declared.
     */
    private class DeleteApiMethod extends ApiMethodSkeleton {

        public DeleteApiMethod() {
            super(LocalAccountsApiInterface.this.getIdentifier(),
                  "delete",
                  LocalAccountsDefinitions.__deleteInput,
                  LocalAccountsDefinitions.__deleteOutput,
                  LocalAccountsApiInterface.this.getTypeConverter(),
                  Arrays.<Type>asList(
                                new TypeReference<StructType>() {
                                    @Override
                                    public StructType resolve() { return
                                        com.vmware.vapi.std.errors.StructDefinitions.notFound; }
                                },
                                new TypeReference<StructType>() {
                                    @Override
                                    public StructType resolve() { return
                                        com.vmware.vapi.std.errors.StructDefinitions.error; }
                                }
                                ),
                  MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(
                inStruct, LocalAccountsDefinitions.__deleteInput,
                LocalAccountsApiInterface.this.getTypeConverter());
            String username = (String) extr.valueForField("username");
            // The delete output type is Void, so the provider completes this context without a
            // value when the account has been removed.
            impl.delete(username,
              (AsyncContext<Void>) new AsyncContextImpl<Void>(
                  LocalAccountsApiInterface.this.getTypeConverter(),
                  LocalAccountsDefinitions.__deleteOutput, invocationContext,
                  asyncHandle, this));
        }
    }

    /**
     * Uses the default implementation.
     */
    public LocalAccountsApiInterface() {
        // The cast selects the Class overload; a bare null would match both the Class and the
        // provider constructors and the call would not compile.
        this((Class<? extends LocalAccountsProvider>) null);
    }

    /**
     * Use a <tt>null</tt> value for <tt>implClass</tt> to use the default
     * implementation
     *
     * @param implClass Implementation class for the interface
     */
    public LocalAccountsApiInterface(Class<? extends LocalAccountsProvider> implClass) {
        // Per this constructor's doc, a null implClass makes createImplInstance use the default
        // implementation named by the string; the result is cast so the provider constructor below
        // runs.
        this((LocalAccountsProvider) createImplInstance(
            implClass, "com.vmware.appliance.impl.LocalAccountsImpl", LocalAccountsProvider.class));
    }

    /**
     * @param impl Implementation to use
     */
    public LocalAccountsApiInterface(LocalAccountsProvider impl) {
        // Registers under the same service identifier as LocalAccountsSyncApiInterface, which
        // exposes the same operations with the same definitions in a blocking style.
        super("com.vmware.appliance.local_accounts");
        // Validate.notNull throws IllegalArgumentException on a null provider, so no method is
        // ever registered without one.
        Validate.notNull(impl);
        // impl is stored before any method is registered, so it is already set by the time a
        // registered method's doInvoke can be reached.
        this.impl = impl;
        // One skeleton is registered per operation; a new operation needs its own inner class and
        // a registerMethod call here.
        registerMethod(new GetApiMethod());
        registerMethod(new ListApiMethod());
        registerMethod(new CreateApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new UpdateApiMethod());
        registerMethod(new DeleteApiMethod());
    }
}
