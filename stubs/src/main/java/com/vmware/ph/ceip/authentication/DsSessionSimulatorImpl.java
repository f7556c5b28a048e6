// Stand-in for the phone-home library's data-service session simulator: a simulated session is a
// request whose remote user is the actor named; the data service stand-in checks no session.
// Also holds its failure to reach a peer service.
package com.vmware.ph.ceip.authentication;

import com.vmware.ph.ceip.authentication.solutionuser.SolutionUserAuthenticationConfig;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

public class DsSessionSimulatorImpl implements DsSessionSimulator {

   @Override
   public HttpServletRequest simulate(SolutionUserAuthenticationConfig config, String actor) {
      return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
            new Class<?>[] {HttpServletRequest.class},
            (proxy, method, args) -> method.getName().equals("getRemoteUser") ? actor : null);
   }

   @Override
   public void close(HttpServletRequest request) {
   }

   public static class ServiceInitializationException extends RuntimeException {
      private static final long serialVersionUID = 1L;

      public ServiceInitializationException(String message, Throwable cause) {
         super(message, cause);
      }
   }
}
