package com.vmware.appliance;

/**
 * The {@code HealthTypes} interface declares no structures of the com.vmware.appliance.health
 * service.
 */
public interface HealthTypes {
}
