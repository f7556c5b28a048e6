/*
 * Declares the six profile operations that ProfileSyncApiInterface dispatches to, each addressed
 * by a String profile name and given the caller's InvocationContext. That dispatcher turns any
 * RuntimeException thrown by an implementation into an error result.
 */
package com.vmware.appliance.recovery.backup;

public interface
        ProfileSyncProvider
        extends
        com.vmware.vapi.bindings.Service,
        com.vmware.appliance.recovery.backup.ProfileTypes {
    /**
     * The returned map is converted as a whole using the list output definition.
     */
    java.util.Map<String, com.vmware.appliance.recovery.backup.ProfileTypes.Info> list(
            com.vmware.vapi.bindings.server.InvocationContext ctx);
    /**
     * The returned BackupJobStatus becomes the run operation's response value.
     */
    com.vmware.appliance.recovery.backup.JobTypes.BackupJobStatus run(
            java.lang.String profile,
            com.vmware.vapi.bindings.server.InvocationContext ctx);
    com.vmware.appliance.recovery.backup.ProfileTypes.Info get(
            java.lang.String profile,
            com.vmware.vapi.bindings.server.InvocationContext ctx);
    void create(
            java.lang.String profile,
            com.vmware.appliance.recovery.backup.ProfileTypes.CreateSpec spec,
            com.vmware.vapi.bindings.server.InvocationContext ctx);
    void update(
            java.lang.String profile,
            com.vmware.appliance.recovery.backup.ProfileTypes.UpdateSpec spec,
            com.vmware.vapi.bindings.server.InvocationContext ctx);
    void delete(
            java.lang.String profile,
            com.vmware.vapi.bindings.server.InvocationContext ctx);
}
