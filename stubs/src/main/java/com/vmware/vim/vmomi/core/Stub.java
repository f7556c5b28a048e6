// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.core;

/** Implemented by the client's managed object stubs. */
public interface Stub {
   RequestContext _getRequestContext();

   void _setRequestContext(RequestContext context);
}
