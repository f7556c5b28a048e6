package com.vmware.cis.data.service.session;

import com.vmware.cis.data.internal.provider.AuthenticationTokenSource;
import com.vmware.cis.data.service.exception.SessionCreationException;

/**
 * Manager for the internal sessions tracked by the CIS Data Service endpoint.
 *
 * @see Session
 */
public interface SessionPoolManager {

   public Session create(AuthenticationTokenSource authnData)
         throws SessionCreationException;

   /**
    * Callers treat null as an unknown or expired session and report it as unauthenticated.
    */
   public Session get(String sessionId);

   public void close(String sessionId);
}
