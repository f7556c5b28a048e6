package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.Map;

/**
 * Interface that must be implemented by a service provider.
 */
public interface SchedulesProvider extends Service, SchedulesTypes {

    /**
     * List all configured schedules.
     *
     * @param ctx receives the configured schedules keyed by id
     * @throws com.vmware.vapi.std.errors.Error
     *     An error occurred creating concrete implementations of the Info
     *     structure
     */
    public void list(AsyncContext<Map<String, SchedulesTypes.Info>> ctx);


    /**
     * Manually start once the backup represented by the in parameter
     * {@code schedule}.
     *
     * @param schedule id of the schedule
     * @param comment create comment for the backup if configured
     * @param ctx receives the status of the started backup job
     * @throws com.vmware.vapi.std.errors.FeatureInUse
     *     If there is already a backup in progress
     * @throws com.vmware.vapi.std.errors.NotFound
     *     If the schedule can not be found
     * @throws com.vmware.vapi.std.errors.Error
     *     Specific arguments errors or unexpected errors
     */
    public void run(String schedule,
                    String comment,
                    AsyncContext<JobTypes.BackupJobStatus> ctx);


    /**
     * Get all information about a well known schedule
     *
     * @param schedule id of the schedule
     * @param ctx receives the information about the schedule
     * @throws com.vmware.vapi.std.errors.NotFound
     *     If the specified schedule can not be found
     */
    public void get(String schedule,
                    AsyncContext<SchedulesTypes.Info> ctx);


    /**
     * Create a new schedule with the specified parameters.
     *
     * @param schedule name of the schedule
     * @param spec information about the schedule
     * @throws com.vmware.vapi.std.errors.AlreadyExists
     *     If the schedule already exists
     * @throws com.vmware.vapi.std.errors.Error
     *     Specific arguments errors or unexpected errors
     */
    public void create(String schedule,
                       SchedulesTypes.CreateSpec spec,
                       AsyncContext<Void> ctx);


    /**
     * Update an already existing schedule with the specified parameters.
     *
     * @param schedule name of the schedule
     * @param spec information about the schedule
     * @throws com.vmware.vapi.std.errors.NotFound
     *     If the schedule can not be found
     * @throws com.vmware.vapi.std.errors.Error
     *     Specific parameter errors or unexpected errors
     */
    public void update(String schedule,
                       SchedulesTypes.UpdateSpec spec,
                       AsyncContext<Void> ctx);


    /**
     * Delete a configured schedule.
     *
     * @param schedule the name of the schedule to delete
     * @throws com.vmware.vapi.std.errors.NotFound
     *     If the schedule can not be found
     */
    public void delete(String schedule,
                       AsyncContext<Void> ctx);
}
