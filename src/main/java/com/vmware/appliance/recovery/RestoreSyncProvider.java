/*
 * Blocking form of restore validation: validate returns the Metadata directly and receives an
 * InvocationContext alongside the request.
 */
package com.vmware.appliance.recovery;

public interface RestoreSyncProvider extends com.vmware.vapi.bindings.Service, RestoreTypes {

    public RestoreTypes.Metadata validate(RestoreTypes.RestoreRequest piece, com.vmware.vapi.bindings.server.InvocationContext _ctx);
}
