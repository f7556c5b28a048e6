// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.client.common.impl;

import com.vmware.vim.vmomi.client.ClientFuture;
import com.vmware.vim.vmomi.core.impl.BlockingFuture;

public class ClientFutureImpl<T> extends BlockingFuture<T> implements ClientFuture<T> {
}
