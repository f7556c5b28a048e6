/*
 * Server-side synchronous contract: list yields a list of Part values and get maps a part id to a
 * long, each receiving the call's InvocationContext.
 */
package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.Service;

public interface PartsSyncProvider extends Service, PartsTypes {
    public java.util.List<Part> list(com.vmware.vapi.bindings.server.InvocationContext context);
    public long get(String partId, com.vmware.vapi.bindings.server.InvocationContext context);
}
