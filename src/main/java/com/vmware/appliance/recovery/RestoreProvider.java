/*
 * Server-side restore validation that delivers the resulting Metadata through the AsyncContext
 * instead of returning it.
 */
package com.vmware.appliance.recovery;

public interface RestoreProvider extends com.vmware.vapi.bindings.Service, RestoreTypes {

    public void validate(RestoreTypes.RestoreRequest piece, com.vmware.vapi.bindings.server.AsyncContext<RestoreTypes.Metadata> _ctx);
}
