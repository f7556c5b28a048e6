// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.internal.provider;

/** Opens a data provider with the caller's credentials. */
public interface DataProviderConnector {
   DataProvider connect(AuthenticationTokenSource authn);
}
