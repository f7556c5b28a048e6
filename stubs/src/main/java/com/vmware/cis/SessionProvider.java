// Stand-in for the session service bindings of the API runtime, written from the project's callers.
package com.vmware.cis;

import com.vmware.vapi.bindings.annotation.ProviderFor;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * The session service com.vmware.cis.session: create answers a session id for the credentials of
 * the call; get and delete act on the session of the call.
 */
@ProviderFor(SessionApiInterface.class)
public interface SessionProvider extends com.vmware.vapi.bindings.Service, SessionTypes {
    void create(AsyncContext<char[]> asyncContext);

    void delete(AsyncContext<Void> asyncContext);

    void get(AsyncContext<SessionTypes.Info> asyncContext);
}
