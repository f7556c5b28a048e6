// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface SessionManager extends ManagedObject {
   void loginByToken(String locale, Future<UserSession> result);

   void login(String userName, String password, String locale, Future<UserSession> result);

   void sessionIsActive(String sessionKey, String userName, Future<Boolean> result);

   UserSession getCurrentSession();

   String acquireCloneTicket();
}
