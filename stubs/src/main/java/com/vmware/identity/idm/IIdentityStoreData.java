// Stand-in for the identity management (IDM) service of the management server, written from the project's callers.
package com.vmware.identity.idm;

/** An identity source of a tenant. */
public interface IIdentityStoreData {
   String getName();

   DomainType getDomainType();

   IIdentityStoreDataEx getExtendedIdentityStoreData();
}
