// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl;

/** A managed object of the server; the client's stubs implement its interface. */
public interface ManagedObject {
}
