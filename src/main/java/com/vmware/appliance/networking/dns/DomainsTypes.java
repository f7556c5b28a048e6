package com.vmware.appliance.networking.dns;

/**
 * The {@code DomainsTypes} interface declares no structures of the
 * com.vmware.appliance.networking.dns.domains service.
 */
public interface DomainsTypes {
}
