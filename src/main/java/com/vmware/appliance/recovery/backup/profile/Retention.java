package com.vmware.appliance.recovery.backup.profile;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;

/**
 * Client-side view of the retention settings service. Each operation comes in four forms:
 * blocking, blocking with an InvocationConfig, and two callback forms that return at once. The
 * callback forms declare no exceptions, so their result or error reaches the callback. Extending
 * RetentionTypes makes Info reachable as Retention.Info.
 */
public interface Retention extends Service, RetentionTypes {

    /**
     * Sets backup retention settings
     * 
     * @param profile Profile name.
     * @param info Retention options
     * @throws NotFound when backup profile does not exist
     * @throws InvalidArgument when value of maxCount is invalid
     * @throws com.vmware.vapi.std.errors.Error 
     */
    public void set(String profile, RetentionTypes.Info info);

    /**
     * Sets backup retention settings
     * 
     * @param profile Profile name.
     * @param info Retention options
     * @param ctx
     * @throws NotFound when backup profile does not exist
     * @throws InvalidArgument when value of maxCount is invalid
     * @throws com.vmware.vapi.std.errors.Error 
     */
    public void set(String profile, RetentionTypes.Info info, InvocationConfig ctx);

    /**
     * Sets backup retention settings
     * 
     * @param profile Profile name.
     * @param info Retention options
     * @param callback Callback invoked on method completion
     */
    public void set(String profile, RetentionTypes.Info info, AsyncCallback<Void> callback);

    /**
     * Sets backup retention settings
     * 
     * @param profile Profile name.
     * @param info Retention options
     * @param callback Callback invoked on method completion
     * @param ctx
     */
    public void set(String profile, RetentionTypes.Info info, AsyncCallback<Void> callback, InvocationConfig ctx);

    /**
     * Get backup retention settings
     * 
     * @param profile Profile name.
     * @return com.vmware.appliance.recovery.backup.profile.retention.Info
     * @throws NotFound when backup profile does not exist
     * @throws com.vmware.vapi.std.errors.Error 
     */
    public RetentionTypes.Info get(String profile);

    /**
     * Get backup retention settings
     * 
     * @param profile Profile name.
     * @param ctx
     * @return com.vmware.appliance.recovery.backup.profile.retention.Info
     * @throws NotFound when backup profile does not exist
     * @throws com.vmware.vapi.std.errors.Error 
     */
    public RetentionTypes.Info get(String profile, InvocationConfig ctx);

    /**
     * Get backup retention settings
     * 
     * @param profile Profile name.
     * @param callback Callback invoked on method completion
     */
    public void get(String profile, AsyncCallback<RetentionTypes.Info> callback);

    /**
     * Get backup retention settings
     * 
     * @param profile Profile name.
     * @param callback Callback invoked on method completion
     * @param ctx
     */
    public void get(String profile, AsyncCallback<RetentionTypes.Info> callback, InvocationConfig ctx);
}
