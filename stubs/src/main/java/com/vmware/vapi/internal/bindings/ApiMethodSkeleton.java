// Stand-in for the vAPI runtime bindings (server side), written from the project's callers.
package com.vmware.vapi.internal.bindings;

import com.vmware.vapi.bindings.ApiError;
import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.core.InterfaceIdentifier;
import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.core.MethodIdentifier;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.ErrorValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.std.errors.InternalServerError;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One operation of a skeleton. invoke calls doInvoke; an exception that leaves doInvoke is
 * reported as the operation's error.
 */
public abstract class ApiMethodSkeleton {
    private static final Logger logger = LoggerFactory.getLogger(ApiMethodSkeleton.class);

    private final MethodIdentifier methodIdentifier;

    protected ApiMethodSkeleton(InterfaceIdentifier iface, String operation, StructType inputType,
            Type outputType, TypeConverter converter, List<Type> errorTypes) {
        this(iface, operation, inputType, outputType, converter, errorTypes,
                MethodDefinition.TaskSupport.NONE);
    }

    protected ApiMethodSkeleton(InterfaceIdentifier iface, String operation, StructType inputType,
            Type outputType, TypeConverter converter, List<Type> errorTypes,
            MethodDefinition.TaskSupport taskSupport) {
        // This stub keeps only the operation's identifier and ignores the input and output types,
        // the type converter, the error types and the task support it is given, while the vAPI
        // runtime keeps them to build the operation's method definition.
        this.methodIdentifier = new MethodIdentifier(iface, operation);
    }

    public MethodIdentifier getMethodIdentifier() {
        return methodIdentifier;
    }

    public abstract void doInvoke(InvocationContext invocationContext, StructValue inStruct,
            AsyncHandle<MethodResult> asyncHandle);

    public void invoke(final ExecutionContext ctx, DataValue input, AsyncHandle<MethodResult> asyncHandle) {
        try {
            doInvoke(new InvocationContext() {
                public ExecutionContext getExecutionContext() {
                    return ctx;
                }
            }, (StructValue) input, asyncHandle);
        } catch (RuntimeException e) {
            asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(e)));
        }
    }

    /**
     * The error value of an exception: a reported error as it is, any other exception as an
     * internal server error.
     */
    public <T> ErrorValue toErrorValue(RuntimeException ex) {
        if (ex instanceof ApiError) {
            return ((ApiError) ex)._getDataValue();
        }
        logger.error("Operation {} failed", methodIdentifier, ex);
        return new InternalServerError(Collections.singletonList(new LocalizableMessage(
                "vapi.bindings.skeleton.unexpected.exception", String.valueOf(ex),
                Collections.singletonList(String.valueOf(ex)))), null)._getDataValue();
    }

    public <T> ErrorValue toErrorValue(RuntimeException ex, ExecutionContext ctx) {
        return toErrorValue(ex);
    }
}
