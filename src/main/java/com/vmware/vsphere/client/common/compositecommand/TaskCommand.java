package com.vmware.vsphere.client.common.compositecommand;

import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vim.TaskInfo;

/**
 * A step that starts a server task and waits for it to end.
 */
public abstract class TaskCommand extends BaseCommand {

   private static final long POLL_MILLIS = 500;

   /**
    * Starts the operation and returns its task.
    */
   protected abstract Task launch() throws Exception;

   @Override
   protected void execute() throws Exception {
      Task task = launch();
      TaskInfo info = task.getInfo();
      while (info.getState() == TaskInfo.State.queued || info.getState() == TaskInfo.State.running) {
         Thread.sleep(POLL_MILLIS);
         info = task.getInfo();
      }
      if (info.getState() == TaskInfo.State.error) {
         throw info.getError();
      }
   }
}
