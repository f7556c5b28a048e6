package com.vmware.vise.security;

/**
 * Service told when the session of a client ends at logout.
 */
public interface ClientSessionEndListener {

   void sessionEnded(String clientId);
}
