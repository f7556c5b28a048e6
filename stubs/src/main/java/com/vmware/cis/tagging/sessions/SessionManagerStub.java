// Stand-in for the tagging service of the management server, written from the project's callers.
package com.vmware.cis.tagging.sessions;

import com.vmware.cis.tagging.TaggingStub;
import com.vmware.vapi.bindings.StubConfigurationBase;
import com.vmware.vapi.cis.authn.SecurityContextFactory;
import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.security.SessionSecurityContext;

import java.util.UUID;

/** The client stub of {@link SessionManager}. */
public class SessionManagerStub extends TaggingStub implements SessionManager {
   private final StubConfigurationBase config;

   public SessionManagerStub(ApiProvider provider, StubConfigurationBase config) {
      super(config);
      this.config = config;
   }

   @Override
   public char[] login() {
      // Any token that has not expired opens a session, with no check of its signature as the
      // server makes.
      token();
      String id = UUID.randomUUID().toString();
      SESSIONS.add(id);
      return id.toCharArray();
   }

   @Override
   public void logout() {
      SessionSecurityContext s = SecurityContextFactory.parseSessionSecurityContext(config.getSecurityContext());
      if (s != null) {
         SESSIONS.remove(new String(s.getSessionId()));
      }
   }
}
