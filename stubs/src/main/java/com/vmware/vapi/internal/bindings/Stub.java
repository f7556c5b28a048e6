// Stand-in for the vAPI runtime bindings (client side), written from the project's callers.
package com.vmware.vapi.internal.bindings;

import com.vmware.vapi.bindings.StubConfigurationBase;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;
import com.vmware.vapi.bindings.type.DynamicStructType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.core.InterfaceIdentifier;
import com.vmware.vapi.core.MethodIdentifier;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.ErrorValue;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

/**
 * Base of the generated client stubs: sends an operation's input to the provider in the security
 * context of the stub's configuration, and converts the output back or throws the reported error.
 */
public abstract class Stub {
    protected final TypeConverter converter;
    protected final InterfaceIdentifier ifaceId;
    private final ApiProvider apiProvider;
    private final StubConfigurationBase config;

    protected Stub(ApiProvider apiProvider, TypeConverter converter, InterfaceIdentifier ifaceId,
            StubConfigurationBase config) {
        this.apiProvider = apiProvider;
        this.converter = converter != null ? converter : new TypeConverterImpl();
        this.ifaceId = ifaceId;
        this.config = config;
    }

    protected <T> T invokeMethod(MethodIdentifier methodId, StructValueBuilder input, StructType inputType,
            Type outputType, List<Type> errorTypes, InvocationConfig invocationConfig) {
        final CompletableFuture<T> future = new CompletableFuture<T>();
        invokeMethodAsync(methodId, input, inputType, outputType, errorTypes, invocationConfig,
                new AsyncCallback<T>() {
                    public void onResult(T result) {
                        future.complete(result);
                    }

                    public void onError(RuntimeException error) {
                        future.completeExceptionally(error);
                    }
                });
        try {
            return future.join();
        } catch (CompletionException e) {
            throw (RuntimeException) e.getCause();
        }
    }

    /**
     * This stub ignores inputType, errorTypes and invocationConfig. The input goes out exactly as
     * built, the execution context carries only the configuration's security context, and a
     * reported error is matched only against the standard vAPI errors rather than the operation's
     * declared error types.
     */
    protected <T> void invokeMethodAsync(MethodIdentifier methodId, StructValueBuilder input,
            StructType inputType, final Type outputType, List<Type> errorTypes,
            InvocationConfig invocationConfig, final AsyncCallback<T> callback) {
        ExecutionContext ctx = new ExecutionContext(config == null ? null : config.getSecurityContext());
        apiProvider.invoke(ifaceId.getName(), methodId.getName(), input.getStructValue(), ctx,
                new AsyncHandle<MethodResult>() {
                    public void setResult(MethodResult result) {
                        if (result.success()) {
                            callback.onResult(converter.<T>convertToJava(result.getOutput(), outputType));
                        } else {
                            callback.onError(toException(result.getError()));
                        }
                    }

                    public void setError(RuntimeException error) {
                        callback.onError(error);
                    }
                });
    }

    private RuntimeException toException(ErrorValue error) {
        Object e = converter.convertToJava(error, new DynamicStructType());
        return e instanceof RuntimeException ? (RuntimeException) e
                : new BindingsException("Unknown error reported: " + error);
    }
}
