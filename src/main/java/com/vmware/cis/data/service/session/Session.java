/*
 * Declares a session's identity, name, authentication data and creation, last-access and expiry
 * times, plus two accessors that each take a factory and return the session's query-service or
 * change-log connection.
 */
package com.vmware.cis.data.service.session;

import com.google.common.base.Supplier;
import com.vmware.cis.cdc.internal.adapters.vcenter.ChangeLogConnection;
import com.vmware.cis.data.internal.provider.AuthenticationTokenSource;
import com.vmware.cis.data.service.impl.QueryServiceProvider.Connection;
import com.vmware.vapi.security.AuthenticationHandler.AuthenticationResult;

public interface Session {

   String getId();

   String getName();

   AuthenticationTokenSource getAuthenticationData();

   AuthenticationResult getVApiAuthenticationResult();

   long getCreationTime();

   long getLastAccessTime();

   long getExpirationTime();

   /**
    * The factory is passed in by the caller, so a session holds no knowledge of how its
    * connections are built.
    */
   Connection getConnection(Supplier<Connection> connFactory);

   ChangeLogConnection getChangeLog(Supplier<ChangeLogConnection> connFactory);
}
