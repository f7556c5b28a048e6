package com.vmware.appliance.recovery.backup.system_name;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;

/**
 * Interface for com.vmware.appliance.recovery.backup.system_name.archive.
 *
 * @see ArchiveTypes
 */
public interface ArchiveSyncProvider extends Service, ArchiveTypes {
    /**
     * Get detailed information about an archive.
     */
    public ArchiveTypes.Info get(com.vmware.appliance.recovery.backup.LocationSpec spec, java.lang.String systemName, java.lang.String archive, InvocationContext ctx);

    /**
     * List the archives present on a backup location.
     */
    public List<ArchiveTypes.Summary> list(com.vmware.appliance.recovery.backup.LocationSpec locSpec, java.lang.String systemName, ArchiveTypes.FilterSpec filterSpec, InvocationContext ctx);

}
