package com.vmware.appliance.access;

/**
 * The {@code SshTypes} interface declares no structures of the com.vmware.appliance.access.ssh
 * service.
 */
public interface SshTypes {
}
