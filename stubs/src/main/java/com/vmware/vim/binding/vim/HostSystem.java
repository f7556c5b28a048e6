// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.host.Summary;

public interface HostSystem extends ManagedEntity {
   Summary getSummary();

   com.vmware.vim.binding.vim.host.ConfigManager getConfigManager();

   com.vmware.vim.binding.vim.host.RuntimeInfo getRuntime();

   com.vmware.vim.binding.vim.host.HardwareInfo getHardware();

   enum ConnectionState {
      connected, notResponding, disconnected
   }
}
