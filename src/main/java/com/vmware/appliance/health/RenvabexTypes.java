package com.vmware.appliance.health;

/**
 * The {@code RenvabexTypes} interface declares no structures of the
 * com.vmware.appliance.health.renvabex service.
 */
public interface RenvabexTypes {
}
