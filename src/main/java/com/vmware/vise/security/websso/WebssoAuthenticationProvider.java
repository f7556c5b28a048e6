/*
 * Authentication provider whose only change to DefaultAuthenticationProvider is limiting it to
 * WebssoAuthenticationToken.
 */
package com.vmware.vise.security.websso;

import com.vmware.vise.security.spring.DefaultAuthenticationProvider;
import com.vmware.vise.util.service.ServiceRegistry;

import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * DefaultAuthenticationProvider that handles WebssoAuthenticationToken
 * authentications.
 */

public class WebssoAuthenticationProvider extends
      DefaultAuthenticationProvider {

   public WebssoAuthenticationProvider(UserDetailsService userService, ServiceRegistry serviceRegistry) {
      super(userService, serviceRegistry);
   }

   @Override
   public boolean supports(Class<?> clazz) {
      // isAssignableFrom also accepts subclasses of the token; for any other token type this
      // returns false, so a provider manager skips this provider.
      return (WebssoAuthenticationToken.class.isAssignableFrom(clazz));
   }

}
