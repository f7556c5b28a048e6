// Stand-in for the identity management (IDM) service of the management server, written from the project's callers.
package com.vmware.identity.idm;

import java.util.List;
import java.util.Map;

/** The connection details of an external identity source. */
public interface IIdentityStoreDataEx {
   String getAlias();

   String getUserBaseDn();

   String getGroupBaseDn();

   String getUserName();

   String getPassword();

   IdentityStoreType getProviderType();

   String getServicePrincipalName();

   String getFriendlyName();

   List<String> getConnectionStrings();

   Map<String, String> getAttributeMap();

   Object getUpnSuffixes();

   Integer getFlags();
}
