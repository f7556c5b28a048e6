// Stand-in for the vAPI runtime authorization API, written from the project's callers.
package com.vmware.vapi.authz;

import java.util.Map;
import java.util.Set;

/** Decides whether a user with its groups holds the privileges each resource asks for. */
public interface PermissionValidator {
    boolean validate(String user, Set<String> groups, Map<ResourceIdentifier, Set<String>> privileges);
}
