/*
 * Serves the update get and cancel operations, under the same identifier string as the
 * asynchronous interface, through a provider that answers synchronously. The constructor obtains
 * and checks the provider and registers one method object per operation, each declaring its name,
 * input and output definitions and possible errors. When invoked, a method calls the provider
 * directly, converts any return value with the interface's type converter and sets it on the
 * handle. A RuntimeException from that work is turned into an error result rather than leaving the
 * method.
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

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class UpdateSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Synchronous provider behind both operations; set once in the constructor and never null
     * afterwards.
     */
    private UpdateSyncProvider impl;

    public UpdateSyncApiInterface() {
        // The cast picks the Class overload, since a bare null would match both single-argument
        // constructors.
        this((Class<? extends UpdateSyncProvider>) null);
    }

    /**
     * @param impl Provider class
     */
    public UpdateSyncApiInterface(Class<? extends UpdateSyncProvider> impl) {
        // Uses the same fully qualified class name as the asynchronous interface; the returned
        // object must implement UpdateSyncProvider or the cast throws ClassCastException.
        this((UpdateSyncProvider) createImplInstance(impl,
                "com.vmware.appliance.impl.UpdateImpl",
                UpdateSyncProvider.class));
    }

    public UpdateSyncApiInterface(UpdateSyncProvider impl) {
        super("com.vmware.appliance.update");
        // A null provider makes Validate.notNull throw IllegalArgumentException before any method
        // is registered.
        Validate.notNull(impl);
        this.impl = impl;
        // Each method object is an inner class, so it reaches impl and the type converter of this
        // instance at call time.
        registerMethod(new GetApiMethod());
        registerMethod(new CancelApiMethod());
    }

    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            // Passes the interface identifier, the operation name, the get input and output
            // definitions, the converter, three declared errors and no task support.
            super(UpdateSyncApiInterface.this.getIdentifier(), "get",
                    UpdateDefinitions.__getInput,
                    UpdateDefinitions.__getOutput,
                    UpdateSyncApiInterface.this.getTypeConverter(),
                    Arrays.asList(
                                    (Type) new TypeReference<StructType>() {

                                // The anonymous TypeReference looks up the error struct only when
                                // resolve is called.
                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                                }
                            },
                            (Type) new TypeReference<StructType>() {

                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                                }
                            },
                            (Type) new TypeReference<StructType>() {

                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                                }
                            }
                    ),
                    MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext ctx,
                StructValue methodInput,
                AsyncHandle<MethodResult> handle) {

            // Both the provider call and the conversion sit inside the try, so a RuntimeException
            // from either becomes an error result; Error subclasses are not caught.
            try {
                // convertToVapi turns the provider's return value into the data form described by
                // __getOutput before it is wrapped as a success.
                handle.setResult(MethodResult.newResult(
                        UpdateSyncApiInterface.this.getTypeConverter().convertToVapi(
                                impl.get(ctx),
                                UpdateDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
                handle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    private class CancelApiMethod extends ApiMethodSkeleton {

        public CancelApiMethod() {
            // Same layout as get, with the cancel definitions and notAllowedInCurrentState added
            // to the declared errors.
            super(UpdateSyncApiInterface.this.getIdentifier(), "cancel",
                    UpdateDefinitions.__cancelInput,
                    UpdateDefinitions.__cancelOutput,
                    UpdateSyncApiInterface.this.getTypeConverter(),
                    Arrays.asList(
                                    (Type) new TypeReference<StructType>() {

                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                                }
                            },
                            (Type) new TypeReference<StructType>() {

                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;
                                }
                            },
                            (Type) new TypeReference<StructType>() {

                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                                }
                            },
                            (Type) new TypeReference<StructType>() {

                                @Override
                                public StructType resolve() {
                                    return com.vmware.vapi.std.errors.StructDefinitions.unauthorized;
                                }
                            }
                    ),
                    MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext ctx,
                StructValue methodInput,
                AsyncHandle<MethodResult> handle) {

            try {
                // The success result is set only after cancel returns normally; the operation
                // returns nothing, so VoidValue stands as its result.
                impl.cancel(ctx);
                handle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                // toErrorValue turns the caught exception into the error value reported on the
                // handle, so doInvoke itself returns normally.
                handle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
}
