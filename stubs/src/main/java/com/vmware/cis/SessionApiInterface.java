// Stand-in for the session service bindings of the API runtime, written from the project's callers.
package com.vmware.cis;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.TypeConverterImpl;
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;
import com.vmware.vapi.internal.util.Validate;
import com.vmware.vapi.std.errors.StructDefinitions;

import java.util.Arrays;

/** Serves a SessionProvider as the service com.vmware.cis.session: create, delete and get. */
public class SessionApiInterface extends ApiInterfaceSkeleton {
    private final SessionProvider impl;

    public SessionApiInterface(SessionProvider impl) {
        super(SessionTypes._VAPI_SERVICE_ID, new TypeConverterImpl());
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new Method("create", SessionDefinitions.__createInput, SessionDefinitions.__createOutput) {
            public void doInvoke(InvocationContext ctx, StructValue in, AsyncHandle<MethodResult> handle) {
                SessionApiInterface.this.impl.create(new AsyncContextImpl<char[]>(getTypeConverter(),
                        SessionDefinitions.__createOutput, ctx, handle, this));
            }
        });
        registerMethod(new Method("delete", SessionDefinitions.__deleteInput, SessionDefinitions.__deleteOutput) {
            public void doInvoke(InvocationContext ctx, StructValue in, AsyncHandle<MethodResult> handle) {
                SessionApiInterface.this.impl.delete(new AsyncContextImpl<Void>(getTypeConverter(),
                        SessionDefinitions.__deleteOutput, ctx, handle, this));
            }
        });
        registerMethod(new Method("get", SessionDefinitions.__getInput, SessionDefinitions.__getOutput) {
            public void doInvoke(InvocationContext ctx, StructValue in, AsyncHandle<MethodResult> handle) {
                SessionApiInterface.this.impl.get(new AsyncContextImpl<SessionTypes.Info>(getTypeConverter(),
                        SessionDefinitions.__getOutput, ctx, handle, this));
            }
        });
    }

    private abstract class Method extends ApiMethodSkeleton {
        Method(String name, com.vmware.vapi.bindings.type.StructType input, Type output) {
            super(getIdentifier(), name, input, output, getTypeConverter(),
                    Arrays.<Type>asList(StructDefinitions.unauthenticated, StructDefinitions.serviceUnavailable));
        }
    }
}
