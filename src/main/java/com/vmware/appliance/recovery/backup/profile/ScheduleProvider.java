/*
 * Asynchronous server contract called by ScheduleApiInterface: each method gets decoded arguments
 * plus an AsyncContext, and reports its result or error through that context instead of returning
 * it.
 */
package com.vmware.appliance.recovery.backup.profile;

public interface ScheduleProvider extends com.vmware.vapi.bindings.Service,
        com.vmware.appliance.recovery.backup.profile.ScheduleTypes {

    public void set(
        java.lang.String profile,
        com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info info,
        com.vmware.vapi.bindings.server.AsyncContext<java.lang.Void> asyncContext
    );

    public void get(
        java.lang.String profile,
        com.vmware.vapi.bindings.server.AsyncContext<com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info> asyncContext
    );
}
