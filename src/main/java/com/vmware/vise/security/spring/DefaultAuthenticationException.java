package com.vmware.vise.security.spring;

import org.springframework.security.core.AuthenticationException;

/**
 * Authentication exception.
 * 
 */
public class DefaultAuthenticationException extends AuthenticationException {
   private static final long serialVersionUID = 1L;

   /**
    * Constructor.
    * @param msg
    *           - exception message
    * @param t
    *           - exception object
    */
   public DefaultAuthenticationException(String msg, Throwable t) {
      // The cause is kept so the underlying failure stays traceable.
      super(msg, t);
   }
}
