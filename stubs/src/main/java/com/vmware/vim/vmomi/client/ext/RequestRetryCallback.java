// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.client.ext;

/** Decides whether a failed call is sent again. */
public interface RequestRetryCallback {
}
