// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl.version;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A version of the core API that other versions name as compatible. */
@Retention(RetentionPolicy.RUNTIME)
public @interface version2 {
}
