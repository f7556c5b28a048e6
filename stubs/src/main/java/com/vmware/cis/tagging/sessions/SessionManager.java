// Stand-in for the tagging service of the management server, written from the project's callers.
package com.vmware.cis.tagging.sessions;

import com.vmware.vapi.bindings.Service;

/** Sessions of the tagging service. */
public interface SessionManager extends Service {
   char[] login();

   void logout();
}
