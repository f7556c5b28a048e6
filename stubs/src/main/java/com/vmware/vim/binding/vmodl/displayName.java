// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The human-readable name of a version. */
@Retention(RetentionPolicy.RUNTIME)
public @interface displayName {
   String value();
}
