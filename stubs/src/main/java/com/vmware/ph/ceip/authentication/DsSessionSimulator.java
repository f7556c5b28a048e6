// Stand-in for the phone-home library's data-service session simulator: opens a session for a
// solution user (as if a user had logged in) and closes it again.
package com.vmware.ph.ceip.authentication;

import com.vmware.ph.ceip.authentication.solutionuser.SolutionUserAuthenticationConfig;

import javax.servlet.http.HttpServletRequest;

public interface DsSessionSimulator {
   HttpServletRequest simulate(SolutionUserAuthenticationConfig config, String actor)
         throws SessionSimulationException;

   void close(HttpServletRequest request);
}
