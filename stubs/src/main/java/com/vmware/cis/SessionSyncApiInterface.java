// Stand-in for the session service bindings of the API runtime, written from the project's callers.
package com.vmware.cis;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.TypeConverterImpl;
import com.vmware.vapi.internal.util.Validate;
import com.vmware.vapi.std.errors.StructDefinitions;

import java.util.Arrays;
import java.util.function.Function;

/** Serves a SessionSyncProvider as the service com.vmware.cis.session: create, delete and get. */
public class SessionSyncApiInterface extends ApiInterfaceSkeleton {
    public SessionSyncApiInterface(SessionSyncProvider impl) {
        super(SessionTypes._VAPI_SERVICE_ID, new TypeConverterImpl());
        Validate.notNull(impl);
        registerMethod(new Method("create", SessionDefinitions.__createInput, SessionDefinitions.__createOutput,
                impl::create));
        registerMethod(new Method("delete", SessionDefinitions.__deleteInput, SessionDefinitions.__deleteOutput,
                ctx -> {
                    impl.delete(ctx);
                    return null;
                }));
        registerMethod(new Method("get", SessionDefinitions.__getInput, SessionDefinitions.__getOutput, impl::get));
    }

    private final class Method extends ApiMethodSkeleton {
        private final Type output;
        private final Function<InvocationContext, Object> call;

        Method(String name, StructType input, Type output, Function<InvocationContext, Object> call) {
            super(getIdentifier(), name, input, output, getTypeConverter(), Arrays.<Type>asList(
                    StructDefinitions.unauthenticated, StructDefinitions.serviceUnavailable));
            this.output = output;
            this.call = call;
        }

        public void doInvoke(InvocationContext ctx, StructValue in, AsyncHandle<MethodResult> handle) {
            handle.setResult(MethodResult.newResult(getTypeConverter().convertToVapi(call.apply(ctx), output)));
        }
    }
}
