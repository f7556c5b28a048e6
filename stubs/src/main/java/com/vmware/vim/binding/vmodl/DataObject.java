// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl;

/** A data object of the bindings: its properties are its getters. */
public interface DataObject {
}
