/*
 * Declares the client view of the schedule service for a backup profile: set stores a
 * ScheduleTypes.Info under a profile identifier, and get reads it back. Each operation comes in a
 * blocking form and a callback form, and each form has an overload that also takes an
 * InvocationConfig. ScheduleStub routes the shorter overloads to those fuller ones with a null
 * config.
 */
package com.vmware.appliance.recovery.backup.profile;

public interface Schedule extends com.vmware.vapi.bindings.Service,
        com.vmware.appliance.recovery.backup.profile.ScheduleTypes {


    /**
     * Blocking write with no return value; the profile is carried as the {profile} path variable
     * of the PUT mapping in ScheduleDefinitions.
     */
    public void set(
            java.lang.String profile,
            com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info info);


    public void set(
            java.lang.String profile,
            com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info info,
            com.vmware.vapi.bindings.client.InvocationConfig invocationConfig);


    /**
     * Callback form of set; the method returns nothing itself, and the Void type means completion
     * carries no payload.
     */
    public void set(
            java.lang.String profile,
            com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info info,
            com.vmware.vapi.bindings.client.AsyncCallback<java.lang.Void> callback);


    public void set(
            java.lang.String profile,
            com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info info,
            com.vmware.vapi.bindings.client.AsyncCallback<java.lang.Void> callback,
            com.vmware.vapi.bindings.client.InvocationConfig invocationConfig);


    public com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info get(
            java.lang.String profile);


    public com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info get(
            java.lang.String profile,
            com.vmware.vapi.bindings.client.InvocationConfig invocationConfig);


    /**
     * Callback form of get; the Info arrives through the callback instead of as a return value.
     */
    public void get(
            java.lang.String profile,
            com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info> callback);


    public void get(
            java.lang.String profile,
            com.vmware.vapi.bindings.client.AsyncCallback<com.vmware.appliance.recovery.backup.profile.ScheduleTypes.Info> callback,
            com.vmware.vapi.bindings.client.InvocationConfig invocationConfig);
}
