// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.client;

import com.vmware.vim.vmomi.core.Future;

public interface ClientFuture<T> extends Future<T> {
}
