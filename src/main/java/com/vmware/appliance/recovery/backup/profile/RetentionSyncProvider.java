package com.vmware.appliance.recovery.backup.profile;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * Synchronous server contract used by RetentionSyncApiInterface. Return the result or throw. The
 * skeleton reports a thrown RuntimeException to the client as an error.
 */
public interface RetentionSyncProvider extends Service, RetentionTypes {

    /**
     * Sets backup retention settings
     * 
     * @param profile Profile name.
     * @param info Retention options
     * @param _context ApiProxy Context object
     * @throws NotFound when backup profile does not exist
     * @throws InvalidArgument when value of maxCount is invalid
     * @throws com.vmware.vapi.std.errors.Error 
     */
    public void set(String profile, RetentionTypes.Info info, InvocationContext _context);

    /**
     * Get backup retention settings
     * 
     * @param profile Profile name.
     * @param _context ApiProxy Context object
     * @throws NotFound when backup profile does not exist
     * @throws com.vmware.vapi.std.errors.Error 
     */
    public RetentionTypes.Info get(String profile, InvocationContext _context);
}
