// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a result or parameter that is an array. */
@Retention(RetentionPolicy.RUNTIME)
public @interface list {}
