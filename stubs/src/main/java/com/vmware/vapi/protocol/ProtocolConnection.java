// Stand-in for the vAPI runtime protocol API, written from the project's callers.
package com.vmware.vapi.protocol;

import com.vmware.vapi.core.ApiProvider;

/** A connection to a remote endpoint, seen as a provider. */
public interface ProtocolConnection {
    ApiProvider getApiProvider();

    void disconnect();
}
