// Stand-in for the identity management (IDM) service of the management server, written from the project's callers.
package com.vmware.identity.idm;

/** Whether an identity source is the tenant's own domain or an external one added to it. */
public enum DomainType {
   SYSTEM_DOMAIN, EXTERNAL_DOMAIN
}
