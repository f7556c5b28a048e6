package com.vmware.appliance.recovery.backup.profile;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * Asynchronous server contract used by RetentionApiInterface. An implementation reports each
 * call's result or error through _context instead of returning or throwing.
 */
public interface RetentionProvider extends Service, RetentionTypes {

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
    public void set(String profile, RetentionTypes.Info info, AsyncContext<Void> _context);

    /**
     * Get backup retention settings
     * 
     * @param profile Profile name.
     * @param _context ApiProxy Context object
     * @throws NotFound when backup profile does not exist
     * @throws com.vmware.vapi.std.errors.Error 
     */
    public void get(String profile, AsyncContext<RetentionTypes.Info> _context);
}
