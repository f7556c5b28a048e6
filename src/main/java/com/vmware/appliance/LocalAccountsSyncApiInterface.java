/*
 * Exposes the same local-accounts service as LocalAccountsApiInterface, with the same identifier,
 * definitions and default implementation name, but adapts each operation to a blocking
 * LocalAccountsSyncProvider. The constructor registers one ApiMethodSkeleton subclass per
 * operation, each carrying the operation name, its input and output types, and its declared
 * errors. On a call, doInvoke unpacks the named input fields and calls the provider directly with
 * the caller's InvocationContext. It then sets the asyncHandle result itself: the converted return
 * value, VoidValue for operations with no return, or an error value built from a RuntimeException
 * the provider throws. The reply is therefore set before doInvoke returns whenever the provider
 * returns or throws a RuntimeException.
 */
package com.vmware.appliance;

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
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Local accounts provides methods to manage local accounts.
 */
public class LocalAccountsSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Blocking provider that every registered method calls; it is assigned once in the last
     * constructor after a null check and read by each inner class through the enclosing instance.
     */
    private LocalAccountsSyncProvider impl;

    /**
     * Binds "get": it reads a username, returns LocalAccountsTypes.Info, and declares notFound and
     * the generic error.
     */
    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            // The input and output types are the same LocalAccountsDefinitions entries the
            // callback-style interface uses, so both interfaces accept and return identical
            // structures.
            super(LocalAccountsSyncApiInterface.this.getIdentifier(),
                  "get",
                  LocalAccountsDefinitions.__getInput,
                  LocalAccountsDefinitions.__getOutput,
                  LocalAccountsSyncApiInterface.this.getTypeConverter(),
                  Arrays.<Type>asList(
                                new TypeReference<StructType>() {
                                    // TypeReference defers each error struct lookup until
                                    // resolve() is called.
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
            // Extraction runs outside the try block, so a failure converting or casting the
            // username propagates out of doInvoke instead of becoming an error result.
            StructValueExtractor extr = new StructValueExtractor(
                inStruct, LocalAccountsDefinitions.__getInput,
                LocalAccountsSyncApiInterface.this.getTypeConverter());
            String username = (String) extr.valueForField("username");
            // Declared before the try so the same variable carries the provider's value into the
            // conversion step.
            LocalAccountsTypes.Info result;
            try {
                // The provider call blocks until the Info is ready, and the caller's
                // InvocationContext is passed straight through to it.
                result = impl.get(username, invocationContext);
                // convertToVapi runs inside the try, so a failure converting the Info with the get
                // output type is also reported as an error result instead of being thrown.
                asyncHandle.setResult(
                    MethodResult.newResult(
                        LocalAccountsSyncApiInterface.this.getTypeConverter()
                        .convertToVapi(
                            result, LocalAccountsDefinitions.__getOutput)
                        )
                    );
            } catch (RuntimeException ex) {
                // Only RuntimeException is caught; the provider methods declare no checked
                // exceptions, and an Error is not caught here, so it leaves this method without
                // setting a result.
                asyncHandle.setResult(
                    MethodResult.newErrorResult(toErrorValue(ex))
                    );
            }
        }
    }

    /**
     * Binds "list": no input fields are read, so there is no extractor and inStruct is unused;
     * only the generic error is declared.
     */
    private class ListApiMethod extends ApiMethodSkeleton {

        public ListApiMethod() {
            super(LocalAccountsSyncApiInterface.this.getIdentifier(),
                  "list",
                  LocalAccountsDefinitions.__listInput,
                  LocalAccountsDefinitions.__listOutput,
                  LocalAccountsSyncApiInterface.this.getTypeConverter(),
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
            List<String> result;
            try {
                // The provider's list is converted with the list output type like any other value;
                // an empty list gets no special case here.
                result = impl.list(invocationContext);
                asyncHandle.setResult(
                    MethodResult.newResult(
                        LocalAccountsSyncApiInterface.this.getTypeConverter()
                        .convertToVapi(
                            result, LocalAccountsDefinitions.__listOutput)
                        )
                    );
            } catch (RuntimeException ex) {
                asyncHandle.setResult(
                    MethodResult.newErrorResult(toErrorValue(ex))
                    );
            }
        }
    }

    /**
     * Binds "create", declaring alreadyExists and invalidArgument as well as the generic error,
     * but not notFound.
     */
    private class CreateApiMethod extends ApiMethodSkeleton {

        public CreateApiMethod() {
            super(LocalAccountsSyncApiInterface.this.getIdentifier(),
                  "create",
                  LocalAccountsDefinitions.__createInput,
                  LocalAccountsDefinitions.__createOutput,
                  LocalAccountsSyncApiInterface.this.getTypeConverter(),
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
            StructValueExtractor extr = new StructValueExtractor(
                inStruct, LocalAccountsDefinitions.__createInput,
                LocalAccountsSyncApiInterface.this.getTypeConverter());
            String username = (String) extr.valueForField("username");
            // Both fields are read before the try, so a username or config that fails conversion
            // or the cast is thrown from doInvoke rather than reported through asyncHandle.
            LocalAccountsTypes.Config config = (LocalAccountsTypes.Config) extr.valueForField("config");
            try {
                // create returns nothing, so success is reported with the VoidValue instance
                // instead of a converted value.
                impl.create(username, config, invocationContext);
                asyncHandle.setResult(
                    MethodResult.newResult(
                        VoidValue.getInstance()
                        )
                    );
            } catch (RuntimeException ex) {
                // toErrorValue turns the caught exception into the error value that is sent back
                // to the caller as the method result.
                asyncHandle.setResult(
                    MethodResult.newErrorResult(toErrorValue(ex))
                    );
            }
        }
    }

    /**
     * Binds "set": it takes a username and a full Config, like create, but declares notFound and
     * the generic error.
     */
    private class SetApiMethod extends ApiMethodSkeleton {

        public SetApiMethod() {
            super(LocalAccountsSyncApiInterface.this.getIdentifier(),
                  "set",
                  LocalAccountsDefinitions.__setInput,
                  LocalAccountsDefinitions.__setOutput,
                  LocalAccountsSyncApiInterface.this.getTypeConverter(),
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
                inStruct, LocalAccountsDefinitions.__setInput,
                LocalAccountsSyncApiInterface.this.getTypeConverter());
            String username = (String) extr.valueForField("username");
            LocalAccountsTypes.Config config = (LocalAccountsTypes.Config) extr.valueForField("config");
            try {
                // Same shape as create: a blocking call, then VoidValue on return or an error
                // value on a RuntimeException.
                impl.set(username, config, invocationContext);
                asyncHandle.setResult(
                    MethodResult.newResult(
                        VoidValue.getInstance()
                        )
                    );
            } catch (RuntimeException ex) {
                asyncHandle.setResult(
                    MethodResult.newErrorResult(toErrorValue(ex))
                    );
            }
        }
    }

    /**
     * Binds "update", which takes LocalAccountsTypes.UpdateConfig instead of the full Config used
     * by create and set.
     */
    private class UpdateApiMethod extends ApiMethodSkeleton {

        public UpdateApiMethod() {
            super(LocalAccountsSyncApiInterface.this.getIdentifier(),
                  "update",
                  LocalAccountsDefinitions.__updateInput,
                  LocalAccountsDefinitions.__updateOutput,
                  LocalAccountsSyncApiInterface.this.getTypeConverter(),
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
                inStruct, LocalAccountsDefinitions.__updateInput,
                LocalAccountsSyncApiInterface.this.getTypeConverter());
            String username = (String) extr.valueForField("username");
            // The cast must match the update input type's config field; passing a full Config here
            // would fail with a ClassCastException before the try.
            LocalAccountsTypes.UpdateConfig config = (LocalAccountsTypes.UpdateConfig) extr.valueForField("config");
            try {
                // A provider that rejects the changes by throwing a RuntimeException has the
                // exception turned into the error result below.
                impl.update(username, config, invocationContext);
                asyncHandle.setResult(
                    MethodResult.newResult(
                        VoidValue.getInstance()
                        )
                    );
            } catch (RuntimeException ex) {
                asyncHandle.setResult(
                    MethodResult.newErrorResult(toErrorValue(ex))
                    );
            }
        }
    }

    /**
     * Binds "delete": only the username is read, and notFound plus the generic error are declared.
     */
    private class DeleteApiMethod extends ApiMethodSkeleton {

        public DeleteApiMethod() {
            super(LocalAccountsSyncApiInterface.this.getIdentifier(),
                  "delete",
                  LocalAccountsDefinitions.__deleteInput,
                  LocalAccountsDefinitions.__deleteOutput,
                  LocalAccountsSyncApiInterface.this.getTypeConverter(),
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
                LocalAccountsSyncApiInterface.this.getTypeConverter());
            String username = (String) extr.valueForField("username");
            try {
                // As with the other void operations, the reply is VoidValue when the call returns
                // and an error value when it throws a RuntimeException.
                impl.delete(username, invocationContext);
                asyncHandle.setResult(
                    MethodResult.newResult(
                        VoidValue.getInstance()
                        )
                    );
            } catch (RuntimeException ex) {
                asyncHandle.setResult(
                    MethodResult.newErrorResult(toErrorValue(ex))
                    );
            }
        }
    }

    /**
     * Uses the default implementation.
     */
    public LocalAccountsSyncApiInterface() {
        // The cast is needed because a bare null would fit both the Class and the provider
        // constructors, making the call ambiguous.
        this((Class<? extends LocalAccountsSyncProvider>) null);
    }

    /**
     * Use a <tt>null</tt> value for <tt>implClass</tt> to use the default
     * implementation
     *
     * @param implClass Implementation class for the interface
     */
    public LocalAccountsSyncApiInterface(Class<? extends LocalAccountsSyncProvider> implClass) {
        // Per the doc above, a null implClass falls back to the class named by the string, the
        // same default name the callback-style interface uses; the cast selects the provider
        // constructor.
        this((LocalAccountsSyncProvider) createImplInstance(
            implClass, "com.vmware.appliance.impl.LocalAccountsImpl", LocalAccountsSyncProvider.class));
    }

    /**
     * @param impl Implementation to use
     */
    public LocalAccountsSyncApiInterface(LocalAccountsSyncProvider impl) {
        // Uses the same service identifier as LocalAccountsApiInterface, so the two register the
        // same service name and differ only in how the provider is called.
        super("com.vmware.appliance.local_accounts");
        // Validate.notNull throws IllegalArgumentException for a null provider before anything is
        // stored or registered.
        Validate.notNull(impl);
        // Stored before registration, so it is in place before any registered method can be
        // invoked.
        this.impl = impl;
        // Operations are registered one per call, in the same order as the callback-style
        // interface; a new operation needs both an inner class and a call here.
        registerMethod(new GetApiMethod());
        registerMethod(new ListApiMethod());
        registerMethod(new CreateApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new UpdateApiMethod());
        registerMethod(new DeleteApiMethod());
    }
}
