package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.Map;

/**
 * Interface that must be implemented by a service provider.
 */
public interface SchedulesSyncProvider extends Service, SchedulesTypes {

    /**
     * List all configured schedules.
     *
     * @return the configured schedules keyed by id
     * @throws com.vmware.vapi.std.errors.Error
     *     An error occurred creating concrete implementations of the Info
     *     structure
     * @param ctx the {@link InvocationContext} associated with the method invocation.
     */
    public Map<String, SchedulesTypes.Info> list(InvocationContext ctx);


    /**
     * Manually start once the backup represented by the in parameter
     * {@code schedule}.
     *
     * @return BackupJobStatus structure {@link JobTypes.BackupJobStatus}
     * @throws com.vmware.vapi.std.errors.FeatureInUse
     *     If there is already a backup in progress
     * @throws com.vmware.vapi.std.errors.NotFound
     *     If the schedule can not be found
     * @throws com.vmware.vapi.std.errors.Error
     *     Specific arguments errors or unexpected errors
     * @param ctx the {@link InvocationContext} associated with the method invocation.
     * @param schedule id of the schedule
     * @param comment create comment for the backup if configured
     * {@link String}
     */
    public JobTypes.BackupJobStatus run(String schedule,
                                        String comment,
                                        InvocationContext ctx);


    /**
     * Get all information about a well known schedule
     *
     * @return Info structure {@link Info}
     * @throws com.vmware.vapi.std.errors.NotFound
     *     If the specified schedule can not be found
     * @param ctx the {@link InvocationContext} associated with the method invocation.
     * @param schedule id of the schedule
     * {@link String}
     */
    public SchedulesTypes.Info get(String schedule,
                                   InvocationContext ctx);


    /**
     * Create a new schedule with the specified parameters.
     *
     * @throws com.vmware.vapi.std.errors.AlreadyExists
     *     If the schedule already exists
     * @throws com.vmware.vapi.std.errors.Error
     *     Specific arguments errors or unexpected errors
     * @param ctx the {@link InvocationContext} associated with the method invocation.
     * @param schedule name of the schedule
     * {@link String}
     * @param spec information about the schedule
     * {@link SchedulesTypes.CreateSpec}
     */
    public void create(String schedule,
                       SchedulesTypes.CreateSpec spec,
                       InvocationContext ctx);


    /**
     * Update an already existing schedule with the specified parameters.
     *
     * @throws com.vmware.vapi.std.errors.NotFound
     *     If the schedule can not be found
     * @throws com.vmware.vapi.std.errors.Error
     *     Specific parameter errors or unexpected errors
     * @param ctx the {@link InvocationContext} associated with the method invocation.
     * @param schedule name of the schedule
     * {@link String}
     * @param spec information about the schedule
     * {@link SchedulesTypes.UpdateSpec}
     */
    public void update(String schedule,
                       SchedulesTypes.UpdateSpec spec,
                       InvocationContext ctx);


    /**
     * Delete a configured schedule.
     *
     * @throws com.vmware.vapi.std.errors.NotFound
     *     If the schedule can not be found
     * @param ctx the {@link InvocationContext} associated with the method invocation.
     * @param schedule the name of the schedule to delete
     * {@link String}
     */
    public void delete(String schedule,
                       InvocationContext ctx);
}
