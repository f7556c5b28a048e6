// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.sso.version;

/** The version of the sign-on administration API a client speaks. */
public @interface version2 {
}
