// Stand-in for the definitions of the vAPI standard errors, written from the project's callers.
package com.vmware.vapi.std.errors;

import com.vmware.vapi.bindings.type.DynamicStructType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;

import java.util.LinkedHashMap;
import java.util.Map;

/** The types of the standard errors. Errors without a class of their own bind to Error. */
public class StructDefinitions {
    public static final StructType error = errorType("error", Error.class);
    public static final StructType notFound = errorType("not_found", NotFound.class);
    public static final StructType alreadyExists = errorType("already_exists", AlreadyExists.class);
    public static final StructType alreadyInUse = errorType("already_in_use", AlreadyInUse.class);
    public static final StructType invalidArgument = errorType("invalid_argument", InvalidArgument.class);
    public static final StructType notAllowedInCurrentState = errorType("not_allowed_in_current_state", NotAllowedInCurrentState.class);
    public static final StructType internalServerError = errorType("internal_server_error", InternalServerError.class);
    public static final StructType operationNotFound = errorType("operation_not_found", OperationNotFound.class);
    public static final StructType unauthenticated = errorType("unauthenticated", Unauthenticated.class);
    public static final StructType serviceUnavailable = errorType("service_unavailable", ServiceUnavailable.class);
    public static final StructType featureInUse = errorType("feature_in_use", FeatureInUse.class);
    /**
     * In this stub the error types timed_out, unauthorized, resource_busy,
     * unable_to_allocate_resource, already_in_desired_state and unsupported bind to the base Error
     * class. The vAPI runtime has a binding class of its own for each of them, such as TimedOut
     * and Unsupported.
     */
    public static final StructType timedOut = errorType("timed_out", Error.class);
    public static final StructType unauthorized = errorType("unauthorized", Error.class);
    public static final StructType resourceBusy = errorType("resource_busy", Error.class);
    public static final StructType unableToAllocateResource = errorType("unable_to_allocate_resource", Error.class);
    public static final StructType alreadyInDesiredState = errorType("already_in_desired_state", Error.class);
    public static final StructType unsupported = errorType("unsupported", Error.class);

    private static StructType errorType(String name, Class<?> bindingClass) {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("messages", new ListType(new TypeReference<StructType>() {
            public StructType resolve() {
                return com.vmware.vapi.std.StructDefinitions.localizableMessage;
            }
        }));
        fields.put("data", new OptionalType(new DynamicStructType()));
        return new StructType("com.vmware.vapi.std.errors." + name, fields, bindingClass, null, false, null, null);
    }
}
