// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.version.internal;

/** The API versions a client can ask for. */
public final class versions {
   public static final Class<?> VIM_VERSION_NEWEST = versions.class;

   private versions() {
   }
}
