// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.MethodFault;

public class TaskInfo extends DynamicData {
   public State state;
   // not read from the inventory: a fault is no data object
   public transient MethodFault error;

   public State getState() {
      return state;
   }

   public MethodFault getError() {
      return error;
   }

   public enum State {
      queued, running, success, error
   }
}
