// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.core;

/** Values sent along with the calls of a stub. */
public interface RequestContext {
   Object get(String key);

   void put(String key, Object value);
}
