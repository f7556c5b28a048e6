/*
 * Exposes the update get and cancel operations to the vAPI runtime through a provider that answers
 * asynchronously. The constructor obtains the provider, checks it and registers one method object
 * per operation, each declaring its name, input and output definitions and the error structs it
 * may report. On invocation a method builds an AsyncContextImpl from the handle, invocation
 * context and output definition and passes it to the provider, which supplies the result or error
 * through it.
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
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class UpdateApiInterface extends ApiInterfaceSkeleton {

    /**
     * Provider that receives every call; assigned once in the constructor after a null check, so
     * the method objects use it without checking again.
     */
    private UpdateProvider impl;

    public UpdateApiInterface() {
        // The cast selects the Class overload; a bare null would match both the Class and the
        // provider constructors and not compile.
        this((Class<? extends UpdateProvider>) null);
    }

    /**
     * @param impl Provider class
     */
    public UpdateApiInterface(Class<? extends UpdateProvider> impl) {
        // Delegates to createImplInstance with the given class, a fully qualified class name and
        // the expected provider type, then casts the returned object to UpdateProvider, which
        // throws ClassCastException for any other type.
        this((UpdateProvider) createImplInstance(impl,
                "com.vmware.appliance.impl.UpdateImpl",
                UpdateProvider.class));
    }

    public UpdateApiInterface(UpdateProvider impl) {
        super("com.vmware.appliance.update");
        // Validate.notNull throws IllegalArgumentException on a null provider, so construction
        // stops before any method is registered.
        Validate.notNull(impl);
        this.impl = impl;
        // The registered methods are inner classes that read impl and the type converter from this
        // instance each time they run.
        registerMethod(new GetApiMethod());
        registerMethod(new CancelApiMethod());
    }

    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            // Arguments are the owning interface identifier, the operation name, its input and
            // output definitions, the converter, the error structs the operation may report and no
            // task support.
            super(UpdateApiInterface.this.getIdentifier(), "get",
                    UpdateDefinitions.__getInput,
                    UpdateDefinitions.__getOutput,
                    UpdateApiInterface.this.getTypeConverter(),
                    Arrays.asList(
                                    (Type) new TypeReference<StructType>() {

                                // Each anonymous TypeReference reads its error struct only when
                                // resolve is called, not while the method object is built.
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

            // methodInput is not read and handle is never completed here; it travels inside the
            // context so the provider's later answer, converted against __getOutput, reaches the
            // caller.
            impl.get(new AsyncContextImpl(UpdateApiInterface.this.getTypeConverter(),
                    UpdateDefinitions.__getOutput, ctx, handle, this));
        }
    }

    private class CancelApiMethod extends ApiMethodSkeleton {

        public CancelApiMethod() {
            // Same argument layout as get, with the cancel input and output definitions and four
            // declared errors instead of three.
            super(UpdateApiInterface.this.getIdentifier(), "cancel",
                    UpdateDefinitions.__cancelInput,
                    UpdateDefinitions.__cancelOutput,
                    UpdateApiInterface.this.getTypeConverter(),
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
                                    // In this interface only cancel lists notAllowedInCurrentState
                                    // among its errors.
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

            // As with get, the provider completes the call through the context, here converted
            // against __cancelOutput.
            impl.cancel(new AsyncContextImpl(UpdateApiInterface.this.getTypeConverter(),
                    UpdateDefinitions.__cancelOutput, ctx, handle, this));
        }
    }
}
