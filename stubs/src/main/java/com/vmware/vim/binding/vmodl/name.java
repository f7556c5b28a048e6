// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The parameter's or property's name in the API. */
@Retention(RetentionPolicy.RUNTIME)
public @interface name {
   String value();
}
