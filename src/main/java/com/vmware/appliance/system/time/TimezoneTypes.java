package com.vmware.appliance.system.time;

/**
 * The {@code com.vmware.appliance.system.time.timezone} service declares no structure or
 * enumeration.
 */
public interface TimezoneTypes {
}
