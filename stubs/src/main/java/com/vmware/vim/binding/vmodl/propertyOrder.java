// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The order of a data object's properties. */
@Retention(RetentionPolicy.RUNTIME)
public @interface propertyOrder {
   String[] value();
}
