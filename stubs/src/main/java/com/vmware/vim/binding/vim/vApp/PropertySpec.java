// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.vApp;

import com.vmware.vim.binding.vmodl.DynamicData;

/** A change of a vApp property. */
public class PropertySpec extends DynamicData {
}
