package com.vmware.appliance.infraprofile.vc.session.client;

import com.vmware.appliance.infraprofile.exception.VCManagementException;

import java.net.URI;

/**
 * Interface as client life cycle.
 */
public interface ClientLifeCycle<T> {

   /**
    * Create client and return the client handle.
    */
   T createClient(URI serviceUrl) throws VCManagementException;

   /**
    * Do the login by loginByUser/ loginByToken
    */
   void login(T client) throws VCManagementException;

   /**
    * Hook called after login.
    */
   void postLogin(T client) throws VCManagementException;

   /**
    * Shutdown the client.
    */
   void shutDown(T client) throws VCManagementException;

}
