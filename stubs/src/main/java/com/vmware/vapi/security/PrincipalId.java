// Stand-in for the vAPI runtime security API, written from the project's callers.
package com.vmware.vapi.security;

/** A user or group: its name and domain. */
public interface PrincipalId {
    String getName();

    String getDomain();
}
