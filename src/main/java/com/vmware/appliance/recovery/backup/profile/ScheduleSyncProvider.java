/*
 * Blocking server contract used by ScheduleSyncApiInterface: get returns the Info and set returns
 * nothing, each also receiving the call's InvocationContext, and any RuntimeException thrown
 * becomes an error result.
 */
package com.vmware.appliance.recovery.backup.profile;

public interface ScheduleSyncProvider extends com.vmware.vapi.bindings.Service,
        com.vmware.appliance.recovery.backup.profile.ScheduleTypes {

    public void set(
        java.lang.String profile,
        com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info info,
        com.vmware.vapi.bindings.server.InvocationContext invocationContext
    );

    public com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info get(
        java.lang.String profile,
        com.vmware.vapi.bindings.server.InvocationContext invocationContext
    );
}
