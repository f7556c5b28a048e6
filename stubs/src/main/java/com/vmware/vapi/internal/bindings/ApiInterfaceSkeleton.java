// Stand-in for the vAPI runtime bindings (server side), written from the project's callers.
package com.vmware.vapi.internal.bindings;

import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.core.InterfaceIdentifier;
import com.vmware.vapi.core.MethodIdentifier;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.provider.ApiInterface;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.std.errors.OperationNotFound;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the generated server skeletons: holds the service id, the type converter and the
 * registered operations, and hands an invocation to the operation's doInvoke.
 */
public abstract class ApiInterfaceSkeleton implements ApiInterface {
    private final InterfaceIdentifier identifier;
    private final TypeConverter typeConverter;
    private final Map<String, ApiMethodSkeleton> methods = new LinkedHashMap<String, ApiMethodSkeleton>();

    protected ApiInterfaceSkeleton(String interfaceId) {
        this(interfaceId, new TypeConverterImpl());
    }

    protected ApiInterfaceSkeleton(String interfaceId, TypeConverter typeConverter) {
        this.identifier = new InterfaceIdentifier(interfaceId);
        this.typeConverter = typeConverter;
    }

    public InterfaceIdentifier getIdentifier() {
        return identifier;
    }

    public TypeConverter getTypeConverter() {
        return typeConverter;
    }

    protected void registerMethod(ApiMethodSkeleton method) {
        methods.put(method.getMethodIdentifier().getName(), method);
    }

    public void invoke(ExecutionContext ctx, MethodIdentifier methodId, DataValue input,
            AsyncHandle<MethodResult> asyncHandle) {
        ApiMethodSkeleton method = methods.get(methodId.getName());
        if (method == null) {
            asyncHandle.setResult(operationNotFound(identifier, methodId.getName()));
            return;
        }
        method.invoke(ctx, input, asyncHandle);
    }

    /** The error result for an operation the service does not have. */
    public static MethodResult operationNotFound(InterfaceIdentifier iface, String operation) {
        return MethodResult.newErrorResult(new OperationNotFound(
                Collections.singletonList(new LocalizableMessage("vapi.method.input.invalid.method",
                        "Operation '" + operation + "' of '" + iface + "' is not found",
                        Collections.singletonList(operation))),
                null)._getDataValue());
    }

    /**
     * The provider instance: the given class, or when none is given the named default class.
     * Either must have a public no-argument constructor.
     */
    public static <T> T createImplInstance(Class<? extends T> implClass, String defaultImplClassName,
            Class<T> providerInterface) {
        try {
            Class<?> cls = implClass != null ? implClass
                    : Class.forName(defaultImplClassName, true, providerInterface.getClassLoader());
            return providerInterface.cast(cls.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new BindingsException("Cannot create the provider "
                    + (implClass != null ? implClass.getName() : defaultImplClassName), e);
        }
    }
}
