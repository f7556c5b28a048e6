// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The type's or method's name on the wire. */
@Retention(RetentionPolicy.RUNTIME)
public @interface wsdlName {
   String value();
}
