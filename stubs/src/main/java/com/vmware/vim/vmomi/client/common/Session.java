// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.client.common;

/** The server session a client's calls run in. */
public interface Session {
   String getId();
}
