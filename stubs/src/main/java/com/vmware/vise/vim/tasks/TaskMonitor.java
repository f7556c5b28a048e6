// Stand-in for the web client framework's task monitor: waits for a task of the management server.
package com.vmware.vise.vim.tasks;

import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.vim.commons.ManagedObjectUtil;

public class TaskMonitor {
   private static final long POLL_MILLIS = 500;

   /** The information of the task once it has ended. */
   public TaskInfo monitorTask(ManagedObjectReference taskRef) throws Exception {
      Task task = (Task) ManagedObjectUtil.getManagedObject(taskRef);
      TaskInfo info = task.getInfo();
      while (info.state == TaskInfo.State.queued || info.state == TaskInfo.State.running) {
         Thread.sleep(POLL_MILLIS);
         info = task.getInfo();
      }
      return info;
   }
}
