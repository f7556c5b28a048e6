package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;

import java.util.Map;

/**
 * Client view of the backup profile service. Each operation comes in four forms: blocking,
 * blocking with a per-call InvocationConfig, callback, and callback with config.
 */
public interface Profile extends Service, ProfileTypes {
    /**
     * Returns the list of configured profiles along with their configurations
     * 
     * @return Map of configured profiles
     */
    public Map<String, ProfileTypes.Info> list();
    /**
     * Same as list(), but this call uses the given InvocationConfig.
     */
    public Map<String, ProfileTypes.Info> list(InvocationConfig config);
    /**
     * Returns at once without a value. The map, or the failure, is delivered to the callback
     * instead.
     */
    public void list(AsyncCallback<Map<String, ProfileTypes.Info>> callback);
    /**
     * This is the callback form combined with a per-call InvocationConfig.
     */
    public void list(AsyncCallback<Map<String, ProfileTypes.Info>> callback, InvocationConfig config);
    /**
     * The running of a backup profile menas that it generates a backup bundle
     * which is then transmitted to the registered backup locations. The bundle
     * will be uploaded to each of the registered locations. Note that the
     * locations in the profile are not changed in any way as this as all other
     * similar operations are not updating the profile itself but rather
     * operating standalone from the profile.
     * 
     * @param profile Unique name for the backup profile.
     * @return The backup job status.
     * @throws com.vmware.vapi.std.errors.FeatureInUse Service is already
     * backing up the profile.
     * @throws com.vmware.vapi.std.errors.NotFound Requested profile is not
     * found.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public JobTypes.BackupJobStatus run(String profile);
    /**
     * The running of a backup profile menas that it generates a backup bundle
     * which is then transmitted to the registered backup locations. The bundle
     * will be uploaded to each of the registered locations. Note that the
     * locations in the profile are not changed in any way as this as all other
     * similar operations are not updating the profile itself but rather
     * operating standalone from the profile.
     * 
     * @param profile Unique name for the backup profile.
     * @return The backup job status.
     * @throws com.vmware.vapi.std.errors.FeatureInUse Service is already
     * backing up the profile.
     * @throws com.vmware.vapi.std.errors.NotFound Requested profile is not
     * found.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public JobTypes.BackupJobStatus run(String profile, InvocationConfig config);
    /**
     * The running of a backup profile menas that it generates a backup bundle
     * which is then transmitted to the registered backup locations. The bundle
     * will be uploaded to each of the registered locations. Note that the
     * locations in the profile are not changed in any way as this as all other
     * similar operations are not updating the profile itself but rather
     * operating standalone from the profile.
     * 
     * @param profile Unique name for the backup profile.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public void run(String profile, AsyncCallback<JobTypes.BackupJobStatus> callback);
    /**
     * The running of a backup profile menas that it generates a backup bundle
     * which is then transmitted to the registered backup locations. The bundle
     * will be uploaded to each of the registered locations. Note that the
     * locations in the profile are not changed in any way as this as all other
     * similar operations are not updating the profile itself but rather
     * operating standalone from the profile.
     * 
     * @param profile Unique name for the backup profile.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public void run(String profile, AsyncCallback<JobTypes.BackupJobStatus> callback, InvocationConfig config);
    /**
     * Returns the configured backup profile values for the selected profile.
     * 
     * @param profile Unique name for the backup profile.
     * @return The backup profile.
     * @throws com.vmware.vapi.std.errors.NotFound Requested profile is not
     * found.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public ProfileTypes.Info get(String profile);
    /**
     * Returns the configured backup profile values for the selected profile.
     * 
     * @param profile Unique name for the backup profile.
     * @return The backup profile.
     * @throws com.vmware.vapi.std.errors.NotFound Requested profile is not
     * found.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public ProfileTypes.Info get(String profile, InvocationConfig config);
    /**
     * Returns the configured backup profile values for the selected profile.
     * 
     * @param profile Unique name for the backup profile.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public void get(String profile, AsyncCallback<ProfileTypes.Info> callback);
    /**
     * Returns the configured backup profile values for the selected profile.
     * 
     * @param profile Unique name for the backup profile.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public void get(String profile, AsyncCallback<ProfileTypes.Info> callback, InvocationConfig config);
    /**
     * Creates a new backup profile with the provided configuration. 
     * 
     * @param profile Unique name for the backup profile.
     * @param spec Backup profile create specification.
     * @throws com.vmware.vapi.std.errors.InvalidArgument Specified backup
     * profile parameters are not valid.
     * @throws com.vmware.vapi.std.errors.AlreadyExists Requested profile
     * already exists.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public void create(String profile, ProfileTypes.CreateSpec spec);
    /**
     * Creates a new backup profile with the provided configuration. 
     * 
     * @param profile Unique name for the backup profile.
     * @param spec Backup profile create specification.
     * @throws com.vmware.vapi.std.errors.InvalidArgument Specified backup
     * profile parameters are not valid.
     * @throws com.vmware.vapi.std.errors.AlreadyExists Requested profile
     * already exists.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public void create(String profile, ProfileTypes.CreateSpec spec, InvocationConfig config);
    /**
     * Creates a new backup profile with the provided configuration. 
     * 
     * @param profile Unique name for the backup profile.
     * @param spec Backup profile create specification.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public void create(String profile, ProfileTypes.CreateSpec spec, AsyncCallback<Void> callback);
    /**
     * Creates a new backup profile with the provided configuration. 
     * 
     * @param profile Unique name for the backup profile.
     * @param spec Backup profile create specification.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public void create(String profile, ProfileTypes.CreateSpec spec, AsyncCallback<Void> callback, InvocationConfig config);
    /**
     * Updates a backup profile with the provided configuration. 
     * 
     * @param profile Unique name for the backup profile.
     * @param spec Backup profile update specification.
     * @throws com.vmware.vapi.std.errors.InvalidArgument Specified profile
     * parameters are not valid.
     * @throws com.vmware.vapi.std.errors.NotFound Requested profile is not
     * found.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public void update(String profile, ProfileTypes.UpdateSpec spec);
    /**
     * Updates a backup profile with the provided configuration. 
     * 
     * @param profile Unique name for the backup profile.
     * @param spec Backup profile update specification.
     * @throws com.vmware.vapi.std.errors.InvalidArgument Specified profile
     * parameters are not valid.
     * @throws com.vmware.vapi.std.errors.NotFound Requested profile is not
     * found.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public void update(String profile, ProfileTypes.UpdateSpec spec, InvocationConfig config);
    /**
     * Updates a backup profile with the provided configuration. 
     * 
     * @param profile Unique name for the backup profile.
     * @param spec Backup profile update specification.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public void update(String profile, ProfileTypes.UpdateSpec spec, AsyncCallback<Void> callback);
    /**
     * Updates a backup profile with the provided configuration. 
     * 
     * @param profile Unique name for the backup profile.
     * @param spec Backup profile update specification.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public void update(String profile, ProfileTypes.UpdateSpec spec, AsyncCallback<Void> callback, InvocationConfig config);
    /**
     * Deletes the configured backup profile values for the selected profile. None
     * scheduled backups will be done for the selected profile.
     * 
     * @param profile Unique name for the backup profile.
     * @throws com.vmware.vapi.std.errors.NotFound Requested profile is not
     * found.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public void delete(String profile);
    /**
     * Deletes the configured backup profile values for the selected profile. None
     * scheduled backups will be done for the selected profile.
     * 
     * @param profile Unique name for the backup profile.
     * @throws com.vmware.vapi.std.errors.NotFound Requested profile is not
     * found.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public void delete(String profile, InvocationConfig config);
    /**
     * Deletes the configured backup profile values for the selected profile. None
     * scheduled backups will be done for the selected profile.
     * 
     * @param profile Unique name for the backup profile.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public void delete(String profile, AsyncCallback<Void> callback);
    /**
     * Deletes the configured backup profile values for the selected profile. None
     * scheduled backups will be done for the selected profile.
     * 
     * @param profile Unique name for the backup profile.
     * @throws com.vmware.vapi.std.errors.Error if operation fail
     */
    public void delete(String profile, AsyncCallback<Void> callback, InvocationConfig config);
}
