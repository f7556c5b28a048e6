// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;

public class TaskInfo extends DynamicData {
   private State state;
   private Object error;

   public State getState() {
      return state;
   }

   public Object getError() {
      return error;
   }

   public enum State {
      queued, running, success, error
   }
}
