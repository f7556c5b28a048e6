// Stand-in for the session service bindings of the API runtime, written from the project's callers.
package com.vmware.cis;

import com.vmware.vapi.bindings.annotation.ProviderFor;
import com.vmware.vapi.bindings.server.InvocationContext;

/** The session service com.vmware.cis.session, answered in the caller's thread. */
@ProviderFor(SessionSyncApiInterface.class)
public interface SessionSyncProvider extends com.vmware.vapi.bindings.Service, SessionTypes {
    char[] create(InvocationContext invocationContext);

    void delete(InvocationContext invocationContext);

    SessionTypes.Info get(InvocationContext invocationContext);
}
