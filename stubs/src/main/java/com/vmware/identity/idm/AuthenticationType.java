// Stand-in for the identity management (IDM) service of the management server, written from the project's callers.
package com.vmware.identity.idm;

/** How the service binds to an identity source. */
public enum AuthenticationType {
   PASSWORD, USE_KERBEROS
}
