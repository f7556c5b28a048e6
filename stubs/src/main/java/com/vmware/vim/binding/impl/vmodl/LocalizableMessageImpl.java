// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.impl.vmodl;

import com.vmware.vim.binding.vmodl.LocalizableMessage;

public class LocalizableMessageImpl extends LocalizableMessage {
}
