package com.vmware.appliance.recovery.backup.system_name;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

/**
 * Interface for com.vmware.appliance.recovery.backup.system_name.archive.
 *
 * @see ArchiveTypes
 */
public interface ArchiveProvider extends Service, ArchiveTypes {
    /**
     * Get detailed information about an archive.
     */
    public void get(com.vmware.appliance.recovery.backup.LocationSpec spec, java.lang.String systemName, java.lang.String archive, AsyncContext<ArchiveTypes.Info> ac);

    /**
     * List the archives present on a backup location.
     */
    public void list(com.vmware.appliance.recovery.backup.LocationSpec locSpec, java.lang.String systemName, ArchiveTypes.FilterSpec filterSpec, AsyncContext<List<ArchiveTypes.Summary>> ac);

}
