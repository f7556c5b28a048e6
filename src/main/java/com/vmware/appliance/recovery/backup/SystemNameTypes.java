package com.vmware.appliance.recovery.backup;

/**
 * The {@code com.vmware.appliance.recovery.backup.system_name} service declares no structure or
 * enumeration.
 */
public interface SystemNameTypes {
}
