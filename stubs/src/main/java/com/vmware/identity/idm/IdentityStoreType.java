// Stand-in for the identity management (IDM) service of the management server, written from the project's callers.
package com.vmware.identity.idm;

public enum IdentityStoreType {
   IDENTITY_STORE_TYPE_LDAP, IDENTITY_STORE_TYPE_LDAP_WITH_AD_MAPPING, IDENTITY_STORE_TYPE_ACTIVE_DIRECTORY
}
