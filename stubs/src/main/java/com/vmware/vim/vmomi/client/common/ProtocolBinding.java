// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.client.common;

public interface ProtocolBinding {
   Session getSession();

   Session createSession(String id);

   void setSession(Session session);
}
