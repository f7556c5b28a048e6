// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The API version that brought the type or member. */
@Retention(RetentionPolicy.RUNTIME)
public @interface versionClass {
   Class<?> value();
}
