// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.host;

import com.vmware.vim.binding.vmodl.ManagedObject;

/** The hardware health of a host: its sensors and its system event log. */
public interface HealthStatusSystem extends ManagedObject {
   void refresh();

   void resetSystemHealthInfo();

   void clearSystemEventLog();

   SystemEventInfo[] FetchSystemEventLog();
}
